/*
 * Converts between photo files and uris. getUriForFile gives a FileProvider content uri from
 * Android N on and a file uri before it. parse turns a returned uri back into a file path, copying
 * the content into a cache file when the provider has no path.
 */
package com.welderia.library.takephoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class UriParse {

    public static Uri getUriForFile(Context context, String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority, the package name plus ".fileprovider", must match a provider declared
            // in the manifest, or FileProvider throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 根据 uri 获取文件路径
     */
    public static String parse(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the DATA column is asked for. A null cursor or no rows gives null, while a row that
        // lacks that column or value is copied instead.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return null;
            }
            String path = column >= 0 ? cursor.getString(column) : null;
            return path != null ? path : copyToCache(context, uri);
        } finally {
            cursor.close();
        }
    }

    /**
     * 没有文件路径的 uri（FileProvider、文档提供者）：把内容复制到缓存文件
     */
    private static String copyToCache(Context context, Uri uri) {
        // The extension follows the provider's MIME type, with jpg when it is unknown, and the
        // file gets a random UUID name.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        String path = FileHelper.makeImageUrl(context, UUID.randomUUID() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
