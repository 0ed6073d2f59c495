// Stand-in for the Qiscus chat core SDK (not served): the chat session and the service's accounts, kept in memory
// (the session also in the app's SharedPreferences, as a signed-in chat user survives a restart).
package com.qiscus.sdk.chat.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Accounts, keys and device tokens live only in this process, with no server. A key is checked
 * against the one first saved for that id here. Only the signed-in account goes to
 * SharedPreferences, so after a restart any other id signs in with any key.
 */
public class QiscusCore {
    private static Application app;
    private static String appId;
    private static final ChatConfig config = new ChatConfig();
    private static final Map<String, QiscusAccount> accounts = new HashMap<>();
    private static final Map<String, String> keys = new HashMap<>(), deviceTokens = new HashMap<>();
    private static QiscusAccount current;

    public static synchronized void setup(Application application, String qiscusAppId) {
        app = application;
        appId = qiscusAppId;
        String saved = prefs().getString("account", null);
        current = saved == null ? null : new Gson().fromJson(saved, QiscusAccount.class);
        if (current != null) accounts.putIfAbsent(current.getEmail(), current);
    }

    public static Application getApps() { return app; }

    public static ChatConfig getChatConfig() { return config; }

    public static SetUserBuilder setUser(String userId, String userKey) { return new SetUserBuilder(userId, userKey); }

    public static synchronized boolean hasSetupUser() { return current != null; }

    public static synchronized QiscusAccount getQiscusAccount() { return current; }

    /**
     * The token is only kept in a map, under the signed-in id and only while FCM is enabled; the
     * SDK registers it with the Qiscus server instead.
     */
    public static synchronized void registerDeviceToken(String token) {
        if (current != null && config.fcm) deviceTokens.put(current.getEmail(), token);
    }

    public static synchronized void clearUser() {
        current = null;
        if (app != null) prefs().edit().remove("account").apply();
    }

    /** Changes the avatar and extras of the account with this id. */
    public static void updateUser(String userId, String avatarUrl, JSONObject extras, SetUserListener listener) {
        QiscusAccount a = null;
        synchronized (QiscusCore.class) {
            QiscusAccount old = accounts.get(userId);
            if (old != null) {
                a = new QiscusAccount(userId, old.getUsername(), avatarUrl, extras == null ? old.getExtras() : extras.toString());
                accounts.put(userId, a);
                if (current != null && current.getEmail().equals(userId)) keep(a);
            }
        }
        deliver(listener, a, a == null ? new IllegalArgumentException("Unknown chat user " + userId) : null);
    }

    private static SharedPreferences prefs() { return app.getSharedPreferences("qiscus_core_" + appId, Context.MODE_PRIVATE); }

    private static void keep(QiscusAccount a) {
        current = a;
        if (app != null) prefs().edit().putString("account", new Gson().toJson(a)).apply();
    }

    private static void deliver(SetUserListener l, QiscusAccount a, Throwable e) {
        new Handler(Looper.getMainLooper()).post(() -> { if (e == null) l.onSuccess(a); else l.onError(e); });
    }

    public static class SetUserBuilder {
        private final String userId, userKey;
        private String username;
        private JSONObject extras;

        SetUserBuilder(String userId, String userKey) { this.userId = userId; this.userKey = userKey; }

        public SetUserBuilder withUsername(String name) { username = name; return this; }

        public SetUserBuilder withExtras(JSONObject json) { extras = json; return this; }

        /** Signs in as userId, making the account on first use; a known account needs its own key. */
        public void save(SetUserListener listener) {
            QiscusAccount a = null;
            Throwable error = null;
            synchronized (QiscusCore.class) {
                if (userId == null || userId.isEmpty()) error = new IllegalArgumentException("Chat user id is empty");
                else if (keys.containsKey(userId) && !Objects.equals(keys.get(userId), userKey))
                    error = new SecurityException("Wrong user key for " + userId);
                else {
                    QiscusAccount old = accounts.get(userId);
                    a = new QiscusAccount(userId, username != null ? username : old != null ? old.getUsername() : userId,
                            old == null ? null : old.getAvatar(),
                            extras != null ? extras.toString() : old != null ? old.getExtras() : "{}");
                    keys.put(userId, userKey);
                    accounts.put(userId, a);
                    keep(a);
                }
            }
            deliver(listener, a, error);
        }
    }

    public interface SetUserListener {
        void onSuccess(QiscusAccount qiscusAccount);

        void onError(Throwable throwable);
    }

    public static class ChatConfig {
        private volatile boolean fcm;

        public ChatConfig setEnableFcmPushNotification(boolean enable) { fcm = enable; return this; }
    }

    /** Name shown for a chat user id: its account's username, or the id itself for a user never signed in. */
    public static synchronized String usernameOf(String userId) {
        QiscusAccount a = accounts.get(userId);
        return a == null ? userId : a.getUsername();
    }
}
