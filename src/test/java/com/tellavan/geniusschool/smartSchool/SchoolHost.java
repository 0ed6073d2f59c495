package com.tellavan.geniusschool.smartSchool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tellavan.geniusschool.DB.AppDatabase;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.LoginResponse;
import com.tellavan.geniusschool.util.SPHelper;
import com.tellavan.geniusschool.util.UserDataHalper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StandInServer;

/** Helpers of the school tests: a pupil logged in as the app leaves one, rows, dialogs, the server's tables. */
class SchoolHost {
    static Context app() { return RuntimeEnvironment.getApplication(); }

    /** Logs in as LoginActivity does (token, stored user) and holds the user as MainActivity does. */
    static void login(String email, String password) throws Exception {
        LoginResponse d = RetrofitClient.getClient(app()).create(RequestInterface.class).login(email, password).blockingFirst().data;
        SPHelper.putToken(app(), d.token);
        Thread t = new Thread(() -> AppDatabase.getDatabase(app()).userDao().insert(d.user));
        t.start();
        t.join();
        UserDataHalper.user = d.user;
    }

    static void pupil() throws Exception {
        Host.fresh();
        login("sari@example.com", "siswa123");
    }

    /** Builds and sets up a screen; tests wait for what they need instead of a fixed settle time. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
        Host.settle(50);
        return a;
    }

    /** Starts the screen that the given intent (as its caller built it) names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("no screen was started", intent);
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static <T extends Activity> T open(Class<T> type) { return start(type, new Intent()); }

    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        assertTrue("waited for " + what, Host.waitFor(condition, 8000));
    }

    static boolean shows(Activity a, String text) { return Host.texts(a).contains(text); }

    static void waitShows(Activity a, String text) { waitFor(text + " in " + Host.texts(a), () -> shows(a, text)); }

    static RecyclerView list(Activity a, int id) { return a.findViewById(id); }

    static int count(Activity a, int id) {
        RecyclerView rv = list(a, id);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Taps the row at pos of a list, scrolled into view first. */
    static void tapRow(Activity a, int id, int pos) { tapRow(a, id, pos, 0); }

    /** Taps the view of the given id (0: the whole row) in the row at pos of a list, scrolled into view first. */
    static void tapRow(Activity a, int id, int pos, int child) {
        RecyclerView rv = list(a, id);
        rv.scrollToPosition(pos);
        Host.settle(100);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        (child == 0 ? row : row.findViewById(child)).performClick();
    }

    static void tap(Activity a, int id) { a.findViewById(id).performClick(); }

    static List<String> dialogTexts() { return Host.texts(Host.dialog().getWindow().getDecorView()); }

    static void tapDialog(int id) {
        Dialog d = Host.dialog();
        assertTrue(d.isShowing());
        d.findViewById(id).performClick();
    }

    static void yes() {
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static Intent next(Activity a, Class<?> expected) {
        Intent i = Host.next(a);
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static JsonObject row(String table, int n) { return StandInServer.state().getAsJsonArray(table).get(n).getAsJsonObject(); }

    static int rows(String table) {
        return StandInServer.state().has(table) ? StandInServer.state().getAsJsonArray(table).size() : 0;
    }

    /** The attempt of the logged-in pupil at a task, as the server stored it. */
    static JsonObject attempt(int task) {
        for (int n = 0; n < rows("task_attempts"); n++) if (row("task_attempts", n).get("task_id").getAsInt() == task) return row("task_attempts", n);
        return null;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the file picker the screen opened with a file of the given name and text. */
    static java.io.File pick(Activity a, String name, String text) throws Exception {
        java.io.File f = new java.io.File(a.getCacheDir(), name);
        java.nio.file.Files.write(f.toPath(), text.getBytes());
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        Host.settle(100);
        return f;
    }

    static View view(Activity a, int id) { return a.findViewById(id); }
}
