/*
 * Straightens a JPEG according to its EXIF orientation tag. correctImage reads the rotation angle,
 * and when it is non-zero decodes and rotates the bitmap. It writes the result to a new file from
 * FileHelper.makeImageUrl, leaving the source file untouched, and returns either that new path or
 * the original one.
 */
package com.welderia.library.takephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageRotateHelper {

    /**
     * Stateless; each call returns a new instance.
     */
    public static ImageRotateHelper of() {
        return new ImageRotateHelper();
    }

    private ImageRotateHelper() {
    }

    public String correctImage(Context context, String url) {
        String rotateUrl;
        int degree = getBitmapDegree(url);
        // Zero covers a normal tag, an unreadable file and mirrored orientations, none of which
        // trigger a rewrite.
        if (degree != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap == null) {
                return null;
            }
            Bitmap rotateBitmap = rotateBitmapByDegree(bitmap, degree);
            if (rotateBitmap == null) {
                return null;
            }
            FileOutputStream fos;
            try {
                // save rotate image
                rotateUrl = FileHelper.makeImageUrl(context);
                fos = new FileOutputStream(new File(rotateUrl));
                // Re-encoded at quality 100; an I/O failure or OOM here falls back to returning
                // the original unrotated path.
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                return rotateUrl;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
            return url;
        } else {
            return url;
        }
    }

    private int getBitmapDegree(String imagePath) {
        ExifInterface exifInterface;
        int degree = 0;
        try {
            exifInterface = new ExifInterface(imagePath);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations map to an angle; flipped and transposed values keep
            // degree 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * rotate a bitmap by degree
     */
    private Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Bitmap returnBitmap = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // filter=true smooths the resampled pixels; on OOM the original, unrotated bitmap is
            // returned instead.
            returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
        if (returnBitmap == null) {
            returnBitmap = bitmap;
        }
        // The source is recycled only when a new bitmap was produced, so the returned one is never
        // a recycled bitmap.
        if (bitmap != returnBitmap) {
            bitmap.recycle();
        }
        return returnBitmap;
    }
}
