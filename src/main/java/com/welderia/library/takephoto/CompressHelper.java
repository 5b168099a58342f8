/*
 * Shrinks an image file on a background thread and reports the result on the main thread. compress
 * runs compressTo on a new thread and posts onCompressSuccess or onCompressFailed through a
 * main-looper Handler. compressTo checks the image size and decodes the orientation-corrected file
 * at a power-of-two sample size. It then scales the image to the configured longest edge and
 * writes a JPEG at quality 80.
 */
package com.welderia.library.takephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;

/**
 * 把图片缩小到最长边不超过 maxPixel，写到新的缓存文件，回调给出新路径
 */
public class CompressHelper {

    private final Context context;
    private final CompressConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CompressHelper(Context context, CompressConfig config) {
        // Keeps the application context, so a running compression holds no activity.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void compress(final String imagePath, final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String outputPath = compressTo(imagePath);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompressSuccess(outputPath);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompressFailed(imagePath, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private String compressTo(String imagePath) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // A bounds-only decode leaves the size unset when the file can't be decoded as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new Exception("不是图片");
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while half the current size would still reach the limit. A
        // longest edge of 4000 with limit 1200 gives 4000/2 = 2000 ≥ 1200, so the size becomes 2;
        // then 4000/4 = 1000 stops it. The decode comes out about 2000 wide, and the scale step
        // below brings it to 1200.
        while (longest / (options.inSampleSize * 2) >= config.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        // A null result means there is no corrected copy, so the original file is decoded.
        String rotated = ImageRotateHelper.of().correctImage(context, imagePath);
        Bitmap bitmap = BitmapFactory.decodeFile(rotated == null ? imagePath : rotated, options);
        float scale = Math.min(1f, (float) config.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        String outputPath = FileHelper.makeImageUrl(context);
        FileOutputStream fos = new FileOutputStream(outputPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            fos.close();
        }
        return outputPath;
    }

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }
}
