package com.tellavan.geniusschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;
import com.tellavan.geniusschool.DB.AppDatabase;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.LoginResponse;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.util.SPHelper;
import com.tellavan.geniusschool.util.UserDataHalper;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StandInServer;

/** Helpers of the account and subscription tests: finding, tapping and filling views, following intents. */
final class AccountUi {
    private AccountUi() {}

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Home screen as the launcher starts it, once it has shown the stored user or the guest. */
    static MainActivity home() {
        MainActivity m = open(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertTrue(Host.waitFor(() -> !text(m, R.id.tx_nama).isEmpty(), 8000));
        return m;
    }

    /**
     * A guest, as after logging out: the Room file outlives a test (as it outlives a process) and
     * Host.fresh leaves it, so each test here starts and ends with no stored user, token or chat user.
     */
    static void guest() throws Exception {
        Thread clear = new Thread(() -> AppDatabase.getDatabase(app()).userDao().deleteAll());
        clear.start();
        clear.join();
        SPHelper.putToken(app(), "");
        QiscusCore.clearUser();
        UserDataHalper.user = null;
    }

    /** Logs in as LoginActivity does (as Host.login, with the Room write off the main thread, which Room requires). */
    static ModelUser login(String email, String password) throws Exception {
        LoginResponse data = RetrofitClient.getClient(app()).create(RequestInterface.class)
                .login(email, password).blockingFirst().data;
        Thread insert = new Thread(() -> AppDatabase.getDatabase(app()).userDao().insert(data.user));
        insert.start();
        insert.join();
        SPHelper.putToken(app(), data.token);
        QiscusCore.setUser(data.user.profile.phone_number, data.user.id.toString())
                .withUsername(data.user.profile.name).save(new QiscusCore.SetUserListener() {
                    @Override
                    public void onSuccess(QiscusAccount account) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throw new AssertionError(throwable);
                    }
                });
        Host.settle(100);
        return data.user;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle(300);
        return a;
    }

    /** The screen that `from` started last, checked to be `type` and opened with its Intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent i = Host.next(from);
        assertNotNull("nothing started from " + from, i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits for a visible view with this text under root (a list row once its answer came) and taps it or the row holding it. */
    static void tap(View root, String text) {
        assertTrue("no " + text, Host.waitFor(() -> find(root, text) != null, 8000));
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View dialogView() {
        return Host.dialog().getWindow().getDecorView();
    }

    /** Waits for a toast with exactly this text. */
    static void toast(String text) {
        Host.waitFor(() -> text.equals(Host.toast()), 8000);
        assertEquals(text, Host.toast());
    }

    /** Picks province, city and district in the three picker dialogs that the given buttons open. */
    static void region(Activity a, int prov, int kota, int kec, String... names) {
        tap(a, prov);
        tap(dialogView(), names[0]);
        tap(a, kota);
        tap(dialogView(), names[1]);
        tap(a, kec);
        tap(dialogView(), names[2]);
    }

    /** Taps the pick button (storage allowed) and answers the image picker with a content:// Uri of a small PNG. */
    static void choose(Activity a, int button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(a, button);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + System.nanoTime());
        shadowOf(app().getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/server/files/gs/img/hijau.png"))));
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static JsonObject row(String table, String key, Object value) {
        for (JsonElement e : StandInServer.state().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }
}
