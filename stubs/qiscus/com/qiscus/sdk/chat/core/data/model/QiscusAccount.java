// Stand-in for the Qiscus chat core SDK (not served): a chat user's account.
package com.qiscus.sdk.chat.core.data.model;

public class QiscusAccount {
    private final String email, username, avatar, extras;

    public QiscusAccount(String email, String username, String avatar, String extras) {
        this.email = email;
        this.username = username;
        this.avatar = avatar;
        this.extras = extras;
    }

    /** The chat user id. */
    public String getEmail() { return email; }

    public String getUsername() { return username; }

    public String getAvatar() { return avatar; }

    public String getExtras() { return extras; }
}
