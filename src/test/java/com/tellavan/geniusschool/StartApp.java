package com.tellavan.geniusschool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host: the stand-in server, then the Application and the launcher activity as
 * the manifest declares them. Prints what the screen shows and writes target/start-screen.png.
 * Not named like a test; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.server();
        Context context = RuntimeEnvironment.getApplication();
        // The package manager returns the manifest's launcher intent, so the activity is found
        // without naming its class here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName returns Class<?>, so an unchecked cast is needed to pass the class to
        // Host.start.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Host.start(launcher, launch);
        // Lets the asynchronous loads finish for up to 3000 ms before the screen is read.
        Host.settle(3000);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : Host.texts(activity)) System.out.println("  " + text);
        Dialog dialog = Host.dialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== its dialog shows:");
            for (String text : Host.texts(dialog.getWindow().getDecorView())) System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured 0×0 root still gets
        // a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }
}
