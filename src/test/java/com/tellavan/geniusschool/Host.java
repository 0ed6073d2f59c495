package com.tellavan.geniusschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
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
                .save(new QiscusCore.SetUserListener() {
                    @Override
                    public void onSuccess(QiscusAccount account) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throw new AssertionError(throwable);
                    }
                });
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
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle(1500);
        return controller.get();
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

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
