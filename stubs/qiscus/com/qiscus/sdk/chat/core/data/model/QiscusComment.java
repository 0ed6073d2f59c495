// Stand-in for the Qiscus chat core SDK (not served): a chat message.
package com.qiscus.sdk.chat.core.data.model;

import com.qiscus.sdk.chat.core.QiscusCore;

import java.util.Date;

/**
 * Carries only id, room, text, sender, time, payload and type, without the unique id and delivery
 * state that the SDK's comment has.
 */
public class QiscusComment {
    private final long id, roomId;
    private final String message, sender, senderEmail;
    private final Date time;
    private String extraPayload, rawType;

    public QiscusComment(long id, long roomId, String message, String sender, String senderEmail, Date time,
                         String extraPayload, String rawType) {
        this.id = id;
        this.roomId = roomId;
        this.message = message;
        this.sender = sender;
        this.senderEmail = senderEmail;
        this.time = time;
        this.extraPayload = extraPayload;
        this.rawType = rawType;
    }

    /** A plain text message from the signed-in user, not sent yet (id 0). */
    public static QiscusComment generateMessage(long roomId, String message) {
        QiscusAccount me = QiscusCore.getQiscusAccount();
        return new QiscusComment(0, roomId, message, me == null ? null : me.getUsername(),
                me == null ? null : me.getEmail(), new Date(), "{}", "text");
    }

    public long getId() { return id; }

    public long getRoomId() { return roomId; }

    public String getMessage() { return message; }

    /** The sender's username. */
    public String getSender() { return sender; }

    /** The sender's chat user id. */
    public String getSenderEmail() { return senderEmail; }

    public Date getTime() { return time; }

    public String getExtraPayload() { return extraPayload; }

    public void setExtraPayload(String extraPayload) { this.extraPayload = extraPayload; }

    public String getRawType() { return rawType; }

    public void setRawType(String rawType) { this.rawType = rawType; }
}
