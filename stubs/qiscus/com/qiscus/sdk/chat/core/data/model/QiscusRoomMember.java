// Stand-in for the Qiscus chat core SDK (not served): a member of a chat room.
package com.qiscus.sdk.chat.core.data.model;

public class QiscusRoomMember {
    private final String email;

    public QiscusRoomMember(String email) { this.email = email; }

    /** The member's chat user id. */
    public String getEmail() { return email; }
}
