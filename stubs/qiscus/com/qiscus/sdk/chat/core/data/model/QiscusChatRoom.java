// Stand-in for the Qiscus chat core SDK (not served): a chat room as one user sees it (plain fields, so Gson can
// write and read it back).
package com.qiscus.sdk.chat.core.data.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class QiscusChatRoom {
    private final long id;
    private final String name, options;
    private final boolean group;
    private final List<QiscusRoomMember> member;
    private final int unreadCount;
    private final QiscusComment lastComment;

    public QiscusChatRoom(long id, String name, boolean group, String options, List<QiscusRoomMember> member,
                          int unreadCount, QiscusComment lastComment) {
        this.id = id;
        this.name = name;
        this.group = group;
        this.options = options;
        this.member = member;
        this.unreadCount = unreadCount;
        this.lastComment = lastComment;
    }

    public long getId() { return id; }

    public String getName() { return name; }

    public boolean isGroup() { return group; }

    public JSONObject getOptions() throws JSONException { return new JSONObject(options == null ? "{}" : options); }

    public List<QiscusRoomMember> getMember() { return member; }

    public int getUnreadCount() { return unreadCount; }

    public QiscusComment getLastComment() { return lastComment; }
}
