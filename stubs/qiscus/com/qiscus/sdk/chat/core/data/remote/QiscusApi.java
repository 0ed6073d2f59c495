// Stand-in for the Qiscus chat core SDK (not served): the chat service, in memory for the whole process. Rooms
// (one-to-one rooms once per pair, groups with members and options), comments with increasing ids, read marks and
// uploaded files. Answers are RxJava 1 Observables that do their work when subscribed.
package com.qiscus.sdk.chat.core.data.remote;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;
import com.qiscus.sdk.chat.core.data.model.QiscusChatRoom;
import com.qiscus.sdk.chat.core.data.model.QiscusComment;
import com.qiscus.sdk.chat.core.data.model.QiscusRoomMember;
import com.qiscus.sdk.chat.core.event.QiscusCommentReceivedEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Every call is answered from maps in this process, where the SDK sends it to the Qiscus server.
 * Rooms, comments, read marks and uploads are therefore shared by every user who signs in on this
 * device and are lost when the process ends.
 */
public class QiscusApi {
    private static final QiscusApi INSTANCE = new QiscusApi();
    private static final int PAGE = 20;
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private long lastRoomId, lastCommentId, lastUploadId;

    private static class Room {
        final long id;
        final boolean group;
        String name, options;
        final Set<String> members = new LinkedHashSet<>();
        final List<QiscusComment> comments = new ArrayList<>();
        final Map<String, Long> readUpTo = new HashMap<>();
        final long created = System.currentTimeMillis();

        Room(long id, boolean group, String name, String options) {
            this.id = id;
            this.group = group;
            this.name = name;
            this.options = options;
        }

        long lastActive() { return comments.isEmpty() ? created : comments.get(comments.size() - 1).getTime().getTime(); }
    }

    public interface ProgressListener {
        /** Percentage of the file copied so far. */
        void onProgress(long total);
    }

    public static QiscusApi getInstance() { return INSTANCE; }

    public Observable<QiscusChatRoom> chatUser(String userId, JSONObject extras) {
        return call(me -> {
            for (Room r : rooms.values())
                if (!r.group && r.members.contains(me) && r.members.contains(userId) && r.members.size() == (me.equals(userId) ? 1 : 2))
                    return view(r, me, true);
            Room r = newRoom(false, null, extras == null ? "{}" : extras.toString());
            r.members.add(me);
            r.members.add(userId);
            return view(r, me, true);
        });
    }

    /**
     * avatarUrl is ignored here, while the SDK sends it to the server as the new group's avatar.
     */
    public Observable<QiscusChatRoom> createGroupChat(String name, List<String> userIds, String avatarUrl, JSONObject options) {
        return call(me -> {
            Room r = newRoom(true, name, options == null ? "{}" : options.toString());
            r.members.add(me);
            r.members.addAll(userIds);
            return view(r, me, true);
        });
    }

    /** The signed-in user's rooms, the most recently active first; page counts from 1. */
    public Observable<List<QiscusChatRoom>> getAllChatRooms(boolean showParticipants, boolean showRemoved, boolean showEmpty,
                                                            int page, int limit) {
        // showRemoved changes nothing here, as no room is ever taken out of the map; the SDK
        // passes it on to the server.
        return call(me -> {
            List<Room> mine = new ArrayList<>();
            for (Room r : rooms.values())
                if (r.members.contains(me) && (showEmpty || !r.comments.isEmpty())) mine.add(r);
            mine.sort(Comparator.comparingLong(Room::lastActive).reversed());
            List<QiscusChatRoom> out = new ArrayList<>();
            for (int i = Math.max(0, (page - 1) * limit); i < mine.size() && out.size() < limit; i++)
                out.add(view(mine.get(i), me, showParticipants));
            return out;
        });
    }

    /** The rooms with these ids that the signed-in user is a member of. */
    public Observable<List<QiscusChatRoom>> getChatRooms(List<Long> roomIds, boolean showRemoved, boolean showParticipants) {
        return call(me -> {
            List<QiscusChatRoom> out = new ArrayList<>();
            for (Long id : roomIds) {
                Room r = rooms.get(id);
                if (r != null && r.members.contains(me)) out.add(view(r, me, showParticipants));
            }
            return out;
        });
    }

    /** The room and its latest comments, newest first. */
    public Observable<Pair<QiscusChatRoom, List<QiscusComment>>> getChatRoomWithMessages(long roomId) {
        return call(me -> {
            Room r = room(roomId, me);
            return Pair.create(view(r, me, true), before(r, Long.MAX_VALUE, PAGE));
        });
    }

    /** Up to limit comments older than messageId, one by one, newest first. */
    public Observable<QiscusComment> getPreviousMessagesById(long roomId, int limit, long messageId) {
        return call(me -> before(room(roomId, me), messageId, limit)).concatMap(Observable::from);
    }

    /** Stores the comment under a new id with the server's time and the signed-in sender, and posts it on the EventBus. */
    public Observable<QiscusComment> sendMessage(QiscusComment comment) {
        return call(me -> {
            Room r = room(comment.getRoomId(), me);
            QiscusComment sent = new QiscusComment(++lastCommentId, r.id, comment.getMessage(), QiscusCore.usernameOf(me), me,
                    new Date(), comment.getExtraPayload(), comment.getRawType());
            r.comments.add(sent);
            r.readUpTo.put(me, sent.getId());
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new QiscusCommentReceivedEvent(sent)));
            return sent;
        });
    }

    /** Keeps a copy of the file among the service's uploads and hands back its Uri. */
    public Observable<Uri> upload(File file, ProgressListener listener) {
        // The file is only copied under the app's files directory and a file Uri comes back, where
        // the SDK uploads it and answers with the address it has on the server.
        return Observable.fromCallable(() -> {
            long n;
            synchronized (this) { n = ++lastUploadId; }
            File dir = new File(QiscusCore.getApps().getFilesDir(), "qiscus_uploads/" + n);
            File copy = new File(dir, file.getName());
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("Cannot store " + file);
            long total = Math.max(1, file.length()), done = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int len; (len = in.read(buf)) > 0; ) {
                    out.write(buf, 0, len);
                    done += len;
                    if (listener != null) listener.onProgress(done * 100 / total);
                }
            }
            return Uri.fromFile(copy);
        });
    }

    public Observable<QiscusChatRoom> addParticipants(long roomId, List<String> userIds) {
        return call(me -> {
            Room r = room(roomId, me);
            r.members.addAll(userIds);
            return view(r, me, true);
        });
    }

    public Observable<QiscusChatRoom> removeParticipants(long roomId, List<String> userIds) {
        return call(me -> {
            Room r = room(roomId, me);
            r.members.removeAll(userIds);
            return view(r, me, true);
        });
    }

    /**
     * avatarUrl is ignored here, while the SDK sends it to the server as the room's new avatar.
     */
    public Observable<QiscusChatRoom> updateChatRoom(long roomId, String name, String avatarUrl, JSONObject options) {
        return call(me -> {
            Room r = room(roomId, me);
            if (name != null) r.name = name;
            if (options != null) r.options = options.toString();
            return view(r, me, true);
        });
    }

    synchronized void markAsRead(long roomId, long commentId) {
        QiscusAccount a = QiscusCore.getQiscusAccount();
        Room r = rooms.get(roomId);
        if (a != null && r != null) r.readUpTo.merge(a.getEmail(), commentId, Math::max);
    }

    private interface Work<T> { T run(String me) throws Exception; }

    private <T> Observable<T> call(Work<T> work) {
        return Observable.fromCallable((Callable<T>) () -> {
            QiscusAccount a = QiscusCore.getQiscusAccount();
            if (a == null) throw new IllegalStateException("No chat user is set");
            synchronized (this) { return work.run(a.getEmail()); }
        });
    }

    private Room newRoom(boolean group, String name, String options) {
        Room r = new Room(++lastRoomId, group, name, options);
        rooms.put(r.id, r);
        return r;
    }

    private Room room(long roomId, String me) {
        Room r = rooms.get(roomId);
        if (r == null || !r.members.contains(me)) throw new IllegalArgumentException("No room " + roomId + " for " + me);
        return r;
    }

    private List<QiscusComment> before(Room r, long messageId, int limit) {
        List<QiscusComment> out = new ArrayList<>();
        for (int i = r.comments.size() - 1; i >= 0 && out.size() < limit; i--)
            if (r.comments.get(i).getId() < messageId) out.add(r.comments.get(i));
        return out;
    }

    /** The room as this user sees it: a one-to-one room is named after the other member. */
    private QiscusChatRoom view(Room r, String me, boolean withMembers) {
        List<QiscusRoomMember> members = new ArrayList<>();
        String other = me;
        for (String m : r.members) {
            if (withMembers) members.add(new QiscusRoomMember(m));
            if (!m.equals(me)) other = m;
        }
        long read = r.readUpTo.getOrDefault(me, 0L);
        int unread = 0;
        for (QiscusComment c : r.comments) if (c.getId() > read && !me.equals(c.getSenderEmail())) unread++;
        QiscusComment last = r.comments.isEmpty() ? new QiscusComment(0, r.id, "", "", "", new Date(r.created), "{}", "text")
                : r.comments.get(r.comments.size() - 1);
        return new QiscusChatRoom(r.id, r.group ? r.name : QiscusCore.usernameOf(other), r.group, r.options, members, unread, last);
    }
}
