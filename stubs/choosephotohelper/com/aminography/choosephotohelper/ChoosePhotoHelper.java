// Stand-in for ChoosePhotoHelper (com.aminography, not served): asks the system picker for an image and hands the
// path of a readable copy of it (in the app's cache dir) to the callback.
package com.aminography.choosephotohelper;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.aminography.choosephotohelper.callback.ChoosePhotoCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChoosePhotoHelper {
    public static final Companion Companion = new Companion();
    private static final int REQUEST_PICK = 7711;
    private static Application app;
    private final Activity activity;
    private final ChoosePhotoCallback<String> callback;

    private ChoosePhotoHelper(Activity activity, ChoosePhotoCallback<String> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static Builder with(Activity activity) { return new Builder(activity); }

    /**
     * Starts only the system image picker through ACTION_GET_CONTENT, whereas the library's
     * showChooser offers a dialog that also lets a photo be taken with the camera.
     */
    public void showChooser() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        String path;
        try {
            path = copy(data.getData());
        } catch (IOException | RuntimeException e) {
            Log.w("ChoosePhotoHelper", "Cannot read " + data.getData(), e);
            return;
        }
        callback.onChoose(path);
    }

    /** The picker needs no permission: the granted Uri is read through the ContentResolver. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private String copy(Uri uri) throws IOException {
        Context context = app != null ? app : activity;
        ContentResolver resolver = context.getContentResolver();
        String name = uri.getLastPathSegment();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) name = c.getString(0);
            }
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1)
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File out = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) throw new IOException("No stream for " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        }
        return out.getAbsolutePath();
    }

    public static class Companion {
        public void setApp(Application application) { app = application; }
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) { this.activity = activity; }

        /**
         * Ignored in this stub, where the callback always gets a file path; in the library,
         * asFilePath is one of several output choices.
         */
        public Builder asFilePath() { return this; }

        public ChoosePhotoHelper build(ChoosePhotoCallback<String> callback) { return new ChoosePhotoHelper(activity, callback); }
    }
}
