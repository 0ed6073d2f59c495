// Stand-in for the Qiscus chat core SDK (not served): the EventBus event for a comment that reached a room.
package com.qiscus.sdk.chat.core.event;

import com.qiscus.sdk.chat.core.data.model.QiscusComment;

public class QiscusCommentReceivedEvent {
    private final QiscusComment qiscusComment;

    public QiscusCommentReceivedEvent(QiscusComment qiscusComment) { this.qiscusComment = qiscusComment; }

    public QiscusComment getQiscusComment() { return qiscusComment; }
}
