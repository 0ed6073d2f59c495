package com.tellavan.geniusschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;
import com.tellavan.geniusschool.DB.AppDatabase;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.event.util.EventHelper;
import com.tellavan.geniusschool.model.LoginResponse;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.util.ProfilSekolahHelper;
import com.tellavan.geniusschool.util.SPHelper;
import com.tellavan.geniusschool.util.UserDataHalper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/** The host's part for tests and the start: the stand-in server, the main looper, what the screen shows. */
public final class Host {
    private Host() {}

    public static void server() {
        StandInServer.start();
    }

    /**
     * A new start: the server's data reloaded, and the app's process-wide state that Robolectric keeps
     * between tests (the Room instance, the helpers' statics) dropped, as a new process would have it.
     */
    public static void fresh() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        Field db = AppDatabase.class.getDeclaredField("INSTANCE");
        db.setAccessible(true);
        AppDatabase open = (AppDatabase) db.get(null);
        if (open != null) open.close();
        db.set(null, null);
        RuntimeEnvironment.getApplication().deleteDatabase("genius_db");
        // The view-model factory keeps the first Application it was given, and VMUser its database.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        SPHelper.putToken(RuntimeEnvironment.getApplication(), "");
        UserDataHalper.user = null;
        UserDataHalper.userSekolah = null;
        ProfilSekolahHelper.ProfilSekolah = null;
        EventHelper.sponmod = null;
    }

    /** Listens to a chat account's save; an error fails the test. */
    public static final QiscusCore.SetUserListener CHAT_SAVED = new QiscusCore.SetUserListener() {
        @Override
        public void onSuccess(QiscusAccount account) {
        }

        @Override
        public void onError(Throwable throwable) {
            throw new AssertionError(throwable);
        }
    };

    /** Logs in as LoginActivity does (token, stored user, chat account), for jobs that begin logged in. */
    public static ModelUser login(String email, String password) {
        Context app = RuntimeEnvironment.getApplication();
        LoginResponse data = RetrofitClient.getClient(app).create(RequestInterface.class)
                .login(email, password).blockingFirst().data;
        Thread insert = new Thread(() -> AppDatabase.getDatabase(app).userDao().insert(data.user));
        insert.start();
        try {
            insert.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        SPHelper.putToken(app, data.token);
        QiscusCore.setUser(data.user.profile.phone_number, data.user.id.toString())
                .withUsername(data.user.profile.name)
                .save(CHAT_SAVED);
        settle(200);
        return data.user;
    }

    /** Runs the main looper until the condition holds; requests run on real background threads. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the requests in flight finish: the main looper is run for the given time. */
    public static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = open(type, intent);
        settle(1500);
        return a;
    }

    /** Builds and sets up a screen; the caller waits for what its requests bring. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The home screen as the launcher starts it, once it shows the stored user or the guest. */
    public static MainActivity home() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity m = open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(waitFor(() -> !text(m, R.id.tx_nama).isEmpty(), 8000));
        return m;
    }

    /** The next screen that `from` starts (waited for), checked to be `type`. */
    public static Intent next(Activity from, Class<?> type) {
        assertTrue("nothing started from " + from, waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        Intent i = next(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens the next screen that `from` starts, with its Intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, next(from, type));
    }

    /** Texts of the visible TextViews (buttons and fields included) under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The n-th shown row of a list, once the list has it. */
    public static View item(Activity a, int list, int n) {
        RecyclerView rv = a.findViewById(list);
        assertTrue(waitFor(() -> rv.getChildCount() > n, 5000));
        return rv.getChildAt(n);
    }

    /** The page a PDF view shows ("1 / 2") once it shows one, or null. */
    public static String page(View pdf) {
        waitFor(() -> pdf.getContentDescription() != null, 8000);
        return pdf.getContentDescription() == null ? null : pdf.getContentDescription().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first visible view under root whose text is exactly text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Waits for a visible view with this text under root (a list row once its answer came) and taps it or the row holding it. */
    public static void tap(View root, String text) {
        assertTrue("no " + text, waitFor(() -> find(root, text) != null, 8000));
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    /** Confirms the latest AlertDialog. */
    public static void yes() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with exactly this text, then forgets the toasts so far (a next wait needs a new one). */
    public static void awaitToast(String text) {
        waitFor(() -> text.equals(toast()), 8000);
        assertEquals(text, toast());
        ShadowToast.reset();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Storage allowed, `open` run (the taps that open a picker), and the picker answered with the Uri; returns the picker's Intent. */
    public static Intent pick(Activity a, Uri uri, Runnable open) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open.run();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return picker;
    }

    /** A gallery image as pickers hand it out: a content Uri of a small PNG. */
    public static Uri image() throws IOException {
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/gs/img/hijau.png"));
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }

    /** A file Uri of a new file with this name and content in the app's cache. */
    public static Uri file(String name, byte[] content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content);
        return Uri.fromFile(f);
    }

    /** The last row of a server table whose fields have these values (key, value, key, value...), or null. */
    public static JsonObject row(String table, Object... keyValues) {
        JsonObject last = null;
        synchronized (StandInServer.class) { // as the server's handlers, which change the tables
            if (StandInServer.state().has(table))
                rows: for (JsonElement e : StandInServer.state().getAsJsonArray(table)) {
                    JsonObject o = e.getAsJsonObject();
                    for (int k = 0; k < keyValues.length; k += 2)
                        if (!o.has((String) keyValues[k]) || !o.get((String) keyValues[k]).getAsString().equals(String.valueOf(keyValues[k + 1]))) continue rows;
                    last = o;
                }
        }
        return last;
    }
}
