// Stand-in for the Qiscus chat core SDK (not served): read marks, sent to the in-memory chat service (QiscusApi).
package com.qiscus.sdk.chat.core.data.remote;

public class QiscusPusherApi {
    private static final QiscusPusherApi INSTANCE = new QiscusPusherApi();

    public static QiscusPusherApi getInstance() { return INSTANCE; }

    /** Marks the signed-in user's comments in the room as read up to commentId, which clears its unread count. */
    public void markAsRead(long roomId, long commentId) { QiscusApi.getInstance().markAsRead(roomId, commentId); }
}
