/*
 * Resolves a picked Uri to a java.io.File that upload code can read. A file Uri is used directly.
 * A content Uri is queried for a readable data path, and if it has none, its bytes are copied into
 * the cache directory.
 */
package com.tellavan.geniusschool.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A readable file for a file:// Uri or a content:// Uri (picker, camera, MediaStore): the
     * content's own path when it has one, else a copy in the cache dir under its display name.
     * null for a null Uri, any other scheme, or content that can't be read.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri == null) return null;
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                return file.canRead() ? file : null;
            }
            if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
            ContentResolver resolver = context.getContentResolver();
            String name = null;
            try (Cursor c = resolver.query(uri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    // Providers that expose no DATA column give -1 here, which skips straight to
                    // the display name.
                    int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    String path = i >= 0 ? c.getString(i) : null;
                    if (path != null && new File(path).canRead()) return new File(path);
                    i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (i >= 0) name = c.getString(i);
                }
            }
            // With no display name the copy is named from the time and the MIME type, e.g.
            // image/png gives "berkas_<millis>.png".
            if (name == null) name = "berkas_" + System.currentTimeMillis() + ekstensi(resolver, uri);
            // getName drops any directory part of the display name, so the copy always lands
            // directly in the cache dir; a second file with the same name overwrites the first.
            File copy = new File(context.getCacheDir(), new File(name).getName());
            try (InputStream in = resolver.openInputStream(uri)) {
                // A null stream returns before the output file is opened, so no empty copy is
                // made.
                if (in == null) return null;
                try (OutputStream out = new FileOutputStream(copy)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
            return copy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String ekstensi(ContentResolver resolver, Uri uri) {
        try {
            // An unknown or null type yields no extension, so the fallback name just ends in the
            // millis.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            return ext != null ? "." + ext : "";
        } catch (Exception e) {
            return "";
        }
    }
}
