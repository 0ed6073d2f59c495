package com.tellavan.geniusschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusComment;
import com.qiscus.sdk.chat.core.data.remote.QiscusApi;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterChatMentor;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.MentorChat;
import com.tellavan.geniusschool.model.ModelUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Issue 9: tutors, customer service and study groups, on the stand-in server and chat service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ChatJobsTest {
    /**
     * The application context used to build intents and to reach the notification and download
     * services.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The logged-in user. Its profile phone number is its chat identity, and `as` uses it with the
     * id to sign the chat account back in.
     */
    private ModelUser andi;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        andi = Host.login("andi@example.com", "rahasia123");
    }

    // Job 1: tutor list (sorted, searched), a tutor's schedule, a reminder, and a subject's tutors.
    @Test
    public void tutorListSearchScheduleReminderAndSubject() {
        MentorGenius list = Host.start(MentorGenius.class, new Intent(app, MentorGenius.class).putExtra("id_kurikulum", 1));
        RecyclerView rv = list.findViewById(R.id.rv);
        // Tutors are listed sorted by name. column only reads rows currently laid out.
        assertEquals(List.of("Rahmat Hidayat", "Siti Aminah", "Yusuf Maulana"), column(rv, R.id.tv_name));

        // Tapping a tutor's day opens a dialog with the full schedule entry: day, hours, subject
        // and school level.
        row(rv, "Siti Aminah").findViewById(R.id.tv_jadwal_hari).performClick();
        Host.settle(100);
        List<String> schedule = Host.texts(Host.dialog().getWindow().getDecorView());
        assertTrue(schedule.toString(), schedule.containsAll(List.of("Selasa", "09:00-17:00", "IPA", "SMP")));
        // Dismissed so that later dialog lookups do not find the schedule dialog.
        Host.dialog().dismiss();

        // The loop keeps overwriting, so it picks the last row whose button reads "Ingatkan Saya";
        // the seeded list must contain at least one such offline tutor.
        View offline = null;
        for (int i = 0; i < rv.getChildCount(); i++)
            if ("Ingatkan Saya".equals(text(rv.getChildAt(i), R.id.btn_ingatkan))) offline = rv.getChildAt(i);
        offline.findViewById(R.id.btn_ingatkan).performClick();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The reminder notification's text starts with the tutor's name followed by ", online pada
        // ".
        assertTrue(String.valueOf(posted.get(0).extras.get(Notification.EXTRA_TEXT))
                .startsWith(text(offline, R.id.tv_name) + ", online pada "));

        ((EditText) list.findViewById(R.id.et_search)).setText("yus");
        assertTrue(Host.waitFor(() -> column(rv, R.id.tv_name).equals(List.of("Yusuf Maulana")), 5000));

        RecyclerView subjects = list.findViewById(R.id.rv_guru_lain);
        // The second list shows the subjects, and tapping one opens the tutors of that subject.
        assertEquals(List.of("Matematika", "IPA"), column(subjects, R.id.txt_mapel_bank));
        row(subjects, "Matematika").findViewById(R.id.btnItemMapelBank).performClick();
        MentorMapel mapel = Host.start(MentorMapel.class, Host.next(list, MentorMapel.class));
        assertTrue(Host.texts(mapel).contains("Mentor Mata Pelajaran Matematika"));
        assertEquals(List.of("Rahmat Hidayat"), column(mapel.findViewById(R.id.rv_mentorMapel), R.id.tv_name));
    }

    // Job 1, reminder: its notification opens the tutor list again (immutable, explicit); a tutor with no coming
    // online time (next_online null) gets no reminder and no crash.
    @Test
    public void reminderOpensTheTutorListAndNeedsAComingOnlineTime() {
        MentorGenius list = Host.start(MentorGenius.class, new Intent(app, MentorGenius.class).putExtra("id_kurikulum", 1));
        RecyclerView rv = list.findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++)
            if ("Ingatkan Saya".equals(text(rv.getChildAt(i), R.id.btn_ingatkan))) rv.getChildAt(i).findViewById(R.id.btn_ingatkan).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowPendingIntent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent);
        // The notification's PendingIntent must be immutable and must explicitly name MentorGenius
        // with the same curriculum id 1.
        assertTrue(tap.isImmutable());
        assertEquals(MentorGenius.class.getName(), tap.getSavedIntent().getComponent().getClassName());
        assertEquals(1, tap.getSavedIntent().getIntExtra("id_kurikulum", 0));

        // Rahmat's only online time is on a day the server doesn't know, so it sends no next_online.
        Host.row("mentors", "name", "Rahmat Hidayat").add("schedule",
                JsonParser.parseString("[{\"id\": 1, \"mentor_id\": 1, \"day\": \"Ahad\", \"start\": \"00:00\", \"end\": \"00:00\"}]"));
        // Counts the notifications first, so the check below proves this reminder posted none.
        int posted = shadowOf(nm).getAllNotifications().size();
        row(list.findViewById(R.id.rv_guru_lain), "Matematika").findViewById(R.id.btnItemMapelBank).performClick();
        MentorMapel mapel = Host.start(MentorMapel.class, Host.next(list, MentorMapel.class));
        row(mapel.findViewById(R.id.rv_mentorMapel), "Rahmat Hidayat").findViewById(R.id.btn_ingatkan).performClick();
        // A tutor without a next online time gets a toast and no notification.
        assertEquals("Mentor belum memiliki jadwal online", Host.toast());
        assertEquals(posted, shadowOf(nm).getAllNotifications().size());
    }

    // Job 1, rows: a row bound again to a tutor with no rating and no schedule shows no stars and no day, not the
    // previous tutor's (and doesn't crash).
    @Test
    public void aReusedTutorRowShowsNoRatingForAnUnratedTutor() {
        MentorGenius list = Host.start(MentorGenius.class, new Intent(app, MentorGenius.class).putExtra("id_kurikulum", 1));
        RecyclerView rv = list.findViewById(R.id.rv);
        AdapterChatMentor adapter = (AdapterChatMentor) rv.getAdapter();
        // Takes the laid-out holder of position 0, which shows a rated tutor.
        AdapterChatMentor.ViewHolder rated = (AdapterChatMentor.ViewHolder) rv.findViewHolderForAdapterPosition(0);
        RatingBar stars = rated.itemView.findViewById(R.id.rating_star);
        assertTrue(stars.getRating() > 0);
        // Clears the rating and schedule of the item at position 1, then rebinds position 0's
        // holder to it, as RecyclerView does when reusing a row.
        adapter.rvData.get(1).rating = null;
        adapter.rvData.get(1).schedule.clear();
        adapter.bindViewHolder(rated, 1);
        // The stars must reset to 0 and the day text to empty, not keep the previous tutor's
        // values.
        assertEquals(0f, stars.getRating(), 0);
        assertEquals("", text(rated.itemView, R.id.tv_jadwal_hari));
    }

    // Job 2, images: an image tapped while the list waits for its next layout (older comments just added) is let go.
    @Test
    public void anImageTappedBeforeTheListIsLaidOutAgainIsLetGo() {
        long room = roomWith("mentor.rahmat@example.com");
        String url = "https://school.example/gs/img/hijau.png";
        QiscusComment[] images = new QiscusComment[2];
        for (int i = 0; i < 2; i++) {
            // Each image is built as a file_attachment comment whose payload gives the url, an
            // empty caption and the file name.
            images[i] = QiscusComment.generateMessage(room, "[file] " + url + " [/file]");
            images[i].setExtraPayload("{\"url\":\"" + url + "\",\"caption\":\"\",\"file_name\":\"hijau.png\"}");
            images[i].setRawType("file_attachment");
        }
        // One image is sent as the tutor and the other as the logged-in user, so images show on
        // both sides of the room.
        as("mentor.rahmat@example.com", () -> QiscusApi.getInstance().sendMessage(images[0]).toBlocking().first());
        QiscusApi.getInstance().sendMessage(images[1]).toBlocking().first();
        ChatView chat = Host.start(ChatView.class, tutorChat(room, 201, "Rahmat Hidayat"));
        RecyclerView messages = chat.findViewById(R.id.rv_chat_list);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++)
            if (messages.getChildAt(i).findViewById(R.id.iv) != null) shown.add(messages.getChildAt(i).findViewById(R.id.iv));
        assertTrue(shown.size() >= 2);

        // Adding an older comment changes the adapter's data before the list is laid out again, so
        // the positions held by the visible rows are stale.
        chat.getAdapterChat().addMoreComment(QiscusComment.generateMessage(room, "Pesan lama"));
        for (View image : shown) image.performClick();
        // Clicks on those stale rows must start no activity.
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }

    // Job 2: a tutor's chat row opens the room; a text and a picked image are sent and shown.
    @Test
    public void chatWithATutorSendsTextAndImage() throws Exception {
        MentorGenius list = Host.start(MentorGenius.class, new Intent(app, MentorGenius.class).putExtra("id_kurikulum", 1));
        row(list.findViewById(R.id.rv), "Rahmat Hidayat").findViewById(R.id.btn_chat).performClick();
        Intent open = Host.next(list, ChatView.class);
        // The chat intent carries the tutor's id, 201, and that extra is what later lets a tutor
        // room be rated.
        assertEquals(201, open.getIntExtra("mentor_id", 0));
        ChatView chat = Host.start(ChatView.class, open);
        assertEquals("Rahmat Hidayat", text(chat.getWindow().getDecorView(), R.id.tv_room_name));
        RecyclerView messages = chat.findViewById(R.id.rv_chat_list);

        ((EditText) chat.findViewById(R.id.et_chat)).setText("Kak, cara membagi pecahan?");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(Host.waitFor(() -> Host.texts(messages).contains("Kak, cara membagi pecahan?"), 5000));
        // The input is cleared after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat)).getText().toString());
        // Reads the room back through the chat API to confirm the server stored the text.
        QiscusComment stored = QiscusApi.getInstance().getChatRoomWithMessages(chat.getRoom().getId()).toBlocking().first().second.get(0);
        assertEquals("Kak, cara membagi pecahan?", stored.getMessage());

        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/gs/img/biru.png"));
        // Host.pick answers the picker started by the attach button with that file. The picker
        // must use ACTION_GET_CONTENT.
        Intent picker = Host.pick(chat, Host.file("soal.png", png), () -> chat.findViewById(R.id.iv_file).performClick());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The list shows the newest message first, so the just-sent image is child 0 once its
        // drawable has loaded.
        assertTrue(Host.waitFor(() -> messages.getChildCount() > 0 && shows(messages.getChildAt(0)), 5000));
        messages.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent detail = Host.next(chat, ImageDetailActivity.class);
        // The detail screen gets a file URI whose file is as long as the picked bytes, so the
        // local copy is passed rather than a remote URL.
        assertEquals(png.length, new File(Uri.parse(detail.getStringExtra("url")).getPath()).length());
        ImageDetailActivity image = Host.start(ImageDetailActivity.class, detail);
        assertTrue(Host.waitFor(() -> shows(image.getWindow().getDecorView()), 5000));
    }

    // Job 2, paging: the newest 20 comments load first, older ones when the list is scrolled to its end.
    @Test
    public void olderMessagesPageInOnScroll() {
        long room = roomWith("mentor.yusuf@example.com");
        as("mentor.yusuf@example.com", () -> {
            // Sends 25 messages numbered 1 to 25 from the tutor's side.
            for (int i = 1; i <= 25; i++)
                QiscusApi.getInstance().sendMessage(QiscusComment.generateMessage(room, "Pesan " + i)).toBlocking().first();
        });
        ChatView chat = Host.start(ChatView.class, tutorChat(room, 203, "Yusuf Maulana"));
        // Only the newest 20 load when the room opens.
        assertEquals(20, chat.getAdapterChat().data.size());
        RecyclerView messages = chat.findViewById(R.id.rv_chat_list);
        // Scrolling to position 19, the last loaded item, triggers the next page with the
        // remaining 5.
        messages.scrollToPosition(19);
        assertTrue(Host.waitFor(() -> chat.getAdapterChat().data.size() == 25, 5000));
        // Data runs from newest to oldest, so index 24 holds the first message sent.
        assertEquals("Pesan 1", chat.getAdapterChat().data.get(24).getMessage());
    }

    // Job 2, files: a file from the tutor shows by name and its Download button hands it to DownloadManager.
    @Test
    public void aFileFromTheTutorDownloads() {
        long room = roomWith("mentor.rahmat@example.com");
        String url = "https://school.example/gs/pdf/dokumen.pdf";
        as("mentor.rahmat@example.com", () -> {
            QiscusComment file = QiscusComment.generateMessage(room, "[file] " + url + " [/file]");
            file.setExtraPayload("{\"url\":\"" + url + "\",\"caption\":\"\",\"file_name\":\"dokumen.pdf\"}");
            file.setRawType("file_attachment");
            QiscusApi.getInstance().sendMessage(file).toBlocking().first();
        });
        ChatView chat = Host.start(ChatView.class, tutorChat(room, 201, "Rahmat Hidayat"));
        // A file message is found by its file name, which comes from the payload's file_name.
        View row = row(chat.findViewById(R.id.rv_chat_list), "dokumen.pdf");
        row.findViewById(R.id.btn_download).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Download must enqueue exactly one request for the payload URL.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(url, shadowOf(downloads.getRequest(0)).getUri().toString());
        // getRequest(0) looked the request up by id 0, and the completion broadcast names that
        // same id before the toast is checked.
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Host.settle(100);
        assertEquals("Download Complete", Host.toast());
    }

    // Job 3: the finish button asks for a rating; the server stores it, the tutor's rating changes, and the tutor
    // then shows among the recent contacts, whose tap opens the same chat.
    @Test
    public void ratingATutorIsStored() {
        ChatView chat = Host.start(ChatView.class, tutorChat(roomWith("mentor.siti@example.com"), 202, "Siti Aminah"));
        Dialog rating = openRating(chat);
        assertTrue(Host.texts(rating.getWindow().getDecorView()).contains("Kamu sudah belajar bersama Genius,\nBeri Penilaianmu untuk Siti Aminah"));
        ((RatingBar) rating.findViewById(R.id.rb)).setRating(5);
        rating.findViewById(R.id.tv_selesai).performClick();
        assertTrue(Host.waitFor(chat::isFinishing, 5000));
        assertEquals("Terima kasih atas penilaianmu", Host.toast());
        // Siti's rating starts at 4.0, as the next test checks, and a 5-star rating moves it to
        // 4.3.
        assertEquals(4.3f, mentor("Siti").rating, 0.001);

        MentorGenius list = Host.start(MentorGenius.class, new Intent(app, MentorGenius.class).putExtra("id_kurikulum", 1));
        // After the rating the tutor appears in the rv_sering list, and tapping that row reopens
        // the same room with mentor id 202.
        row(list.findViewById(R.id.rv_sering), "Siti Aminah").performClick();
        Intent again = Host.next(list, ChatView.class);
        assertEquals(chat.getRoom().getId(), again.getLongExtra("room_id", 0));
        assertEquals(202, again.getIntExtra("mentor_id", 0));
    }

    // Job 3, rules: rating 0 is refused on the screen; a refusal by the server is shown and the chat stays.
    @Test
    public void ratingZeroIsRefusedAndServerErrorsAreShown() {
        ChatView chat = Host.start(ChatView.class, tutorChat(roomWith("mentor.siti@example.com"), 202, "Siti Aminah"));
        Dialog rating = openRating(chat);
        // The rating bar was never set, so the value 0 is refused on the screen and the dialog
        // stays open.
        rating.findViewById(R.id.tv_selesai).performClick();
        assertEquals("Rating minimal 1", Host.toast());
        assertTrue(rating.isShowing());
        // After 300 ms the server-side rating is still 4.0, so nothing was sent.
        Host.settle(300);
        assertEquals(4.0f, mentor("Siti").rating, 0.001);

        // Mentor id 999 is unknown to the server, so its refusal message is shown as a toast and
        // the chat is not finished.
        ChatView unknown = Host.start(ChatView.class, tutorChat(roomWith("mentor.siti@example.com"), 999, "Siti Aminah"));
        Dialog again = openRating(unknown);
        ((RatingBar) again.findViewById(R.id.rb)).setRating(3);
        again.findViewById(R.id.tv_selesai).performClick();
        assertTrue(Host.waitFor(() -> String.valueOf(Host.toast()).contains("Mentor tidak ditemukan"), 5000));
        assertFalse(unknown.isFinishing());
    }

    // Job 4: customer service agents are listed; a tap opens a chat with that agent, without the tutor's finish button.
    @Test
    public void customerServiceChatOpensWithTheAgent() {
        SmartGenius cs = Host.start(SmartGenius.class, new Intent(app, SmartGenius.class));
        RecyclerView rv = cs.findViewById(R.id.rv);
        assertEquals(List.of("CS Genius Nina", "CS Genius Dimas"), column(rv, R.id.tv_name));
        row(rv, "CS Genius Dimas").performClick();
        Intent open = Host.next(cs, ChatView.class);
        // A customer service chat carries no mentor_id, and ChatView then hides the finish button.
        assertFalse(open.hasExtra("mentor_id"));
        ChatView chat = Host.start(ChatView.class, open);
        assertEquals("CS Genius Dimas", text(chat.getWindow().getDecorView(), R.id.tv_room_name));
        assertEquals(View.GONE, chat.findViewById(R.id.tv_selesai).getVisibility());
        // The room's members are the logged-in user's phone number and the agent's email, in that
        // order.
        assertEquals(List.of(andi.profile.phone_number, "cs.dimas@example.com"), members(chat));
    }

    // Job 5: create a group, open it, and as its admin rename it, add a member and remove them.
    @Test
    public void studyGroupIsCreatedRenamedAndItsMembersManaged() {
        KelompokGenius groups = Host.start(KelompokGenius.class, new Intent(app, KelompokGenius.class));
        groups.findViewById(R.id.btn_create).performClick();
        // fill types the name into the dialog and presses its create button.
        fill(Host.dialog(), "Belajar IPA");
        RecyclerView rv = groups.findViewById(R.id.rv);
        assertTrue(Host.waitFor(() -> Host.texts(rv).contains("Belajar IPA"), 5000));
        assertEquals("Berhasil Membuat Room", Host.toast());
        // A new group holds only its creator.
        assertEquals("1 Member", text(row(rv, "Belajar IPA"), R.id.tv_member_count));

        row(rv, "Belajar IPA").performClick();
        ChatView chat = Host.start(ChatView.class, Host.next(groups, ChatView.class));
        assertEquals("Belajar IPA", text(chat.getWindow().getDecorView(), R.id.tv_room_name));
        // The creator is the admin, so the group settings icon is visible.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_setting_group).getVisibility());
        chat.findViewById(R.id.iv_setting_group).performClick();
        ChatSettingGroup settings = Host.start(ChatSettingGroup.class, Host.next(chat, ChatSettingGroup.class));
        RecyclerView members = settings.findViewById(R.id.rv);
        assertEquals(List.of(andi.profile.phone_number), column(members, R.id.tv_name));

        settings.findViewById(R.id.iv_edit_name).performClick();
        fill(Host.dialog(), "IPA Seru");
        assertTrue(Host.waitFor(() -> "IPA Seru".equals(text(settings.getWindow().getDecorView(), R.id.tv_name_room)), 5000));

        settings.findViewById(R.id.btn_add).performClick();
        fill(Host.dialog(), "081200000004");
        assertTrue(Host.waitFor(() -> column(members, R.id.tv_name).contains("081200000004"), 5000));
        // The admin's own row hides its delete icon, so the admin cannot remove themself.
        assertEquals(View.INVISIBLE, row(members, andi.profile.phone_number).findViewById(R.id.iv_delete).getVisibility());

        row(members, "081200000004").findViewById(R.id.iv_delete).performClick();
        // Removing a member asks for confirmation first.
        Host.yes();
        assertTrue(Host.waitFor(() -> column(members, R.id.tv_name).equals(List.of(andi.profile.phone_number)), 5000));
        assertEquals("Berhasil Menghapus Member", Host.toast());
    }

    // Job 5, rules: a member sees only group rooms, and no settings in a group someone else administers.
    @Test
    public void aMemberSeesTheGroupButNotItsSettings() throws Exception {
        String dewiPhone = "081200000004";
        // The group is created while the first user is logged in, with that user's phone number as
        // admin in the extras and the second user's phone number as the only other member.
        org.json.JSONObject admin = new org.json.JSONObject().put("admin", andi.profile.phone_number);
        QiscusApi.getInstance().createGroupChat("Kelompok Andi", List.of(dewiPhone), null, admin).toBlocking().first();
        Host.fresh(); // andi logs out, dewi logs in
        Host.login("dewi@example.com", "dewi123");
        // Opening a one-to-one customer service room gives the group list a non-group room that it
        // must leave out.
        roomWith("cs.nina@example.com");

        KelompokGenius groups = Host.start(KelompokGenius.class, new Intent(app, KelompokGenius.class));
        RecyclerView rv = groups.findViewById(R.id.rv);
        assertTrue(column(rv, R.id.tv_name).contains("Kelompok Andi"));
        assertFalse(column(rv, R.id.tv_name).contains("CS Genius Nina"));
        row(rv, "Kelompok Andi").performClick();
        ChatView chat = Host.start(ChatView.class, Host.next(groups, ChatView.class));
        assertEquals("Kelompok Andi", text(chat.getWindow().getDecorView(), R.id.tv_room_name));
        // A member who is not the group's admin gets no settings icon.
        assertEquals(View.GONE, chat.findViewById(R.id.iv_setting_group).getVisibility());
    }

    // Empty inputs are refused: a group with no name, and an empty chat message.
    @Test
    public void emptyGroupNameAndEmptyMessageAreRefused() {
        KelompokGenius groups = Host.start(KelompokGenius.class, new Intent(app, KelompokGenius.class));
        groups.findViewById(R.id.btn_create).performClick();
        Dialog create = Host.dialog();
        // An empty name is refused with a toast, and the create dialog stays open.
        fill(create, "");
        assertEquals("Masukkan nama room", Host.toast());
        assertTrue(create.isShowing());

        ChatView chat = Host.start(ChatView.class, new Intent(app, ChatView.class).putExtra("room_id", roomWith("cs.nina@example.com")).putExtra("title", "CS Genius Nina"));
        // The message count before the empty send is kept so the check below proves nothing was
        // added.
        int before = chat.getAdapterChat().data.size();
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("Silahkan isi message", Host.toast());
        Host.settle(300);
        assertEquals(before, chat.getAdapterChat().data.size());
    }

    /**
     * Checks that the finish button is visible before pressing it, then returns the rating dialog
     * it opens.
     */
    private Dialog openRating(ChatView chat) {
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_selesai).getVisibility());
        chat.findViewById(R.id.tv_selesai).performClick();
        return Host.dialog();
    }

    /**
     * Builds the extras ChatView needs for a tutor room: room id, mentor id and title.
     */
    private Intent tutorChat(long room, int mentorId, String title) {
        return new Intent(app, ChatView.class).putExtra("room_id", room).putExtra("mentor_id", mentorId).putExtra("title", title);
    }

    /**
     * Asks the server through Retrofit for tutors matching the name and returns the first match.
     * blockingFirst waits for the response.
     */
    private MentorChat mentor(String name) {
        return RetrofitClient.getClient(app).create(RequestInterface.class).getMentorChat(Map.of("name", name)).blockingFirst().data.get(0);
    }

    /**
     * Opens, or returns, the one-to-one room with the given chat user and gives back its id.
     */
    private static long roomWith(String chatId) {
        return QiscusApi.getInstance().chatUser(chatId, null).toBlocking().first().getId();
    }

    /** Does the work as another chat user (the other side of a room), then signs andi's chat account in again. */
    private void as(String chatId, Runnable work) {
        // The other user's chat id serves as both user id and key. The restore below signs the
        // logged-in user in again with phone number and id, so later calls act as that user.
        QiscusCore.setUser(chatId, chatId).save(Host.CHAT_SAVED);
        work.run();
        QiscusCore.setUser(andi.profile.phone_number, andi.id.toString()).save(Host.CHAT_SAVED);
    }

    /**
     * True only when the view holds an image view with a loaded drawable.
     */
    private static boolean shows(View root) {
        ImageView iv = root.findViewById(R.id.iv);
        return iv != null && iv.getDrawable() != null;
    }

    /**
     * Collects member emails in the room's own order; for app users this is the phone number they
     * chat under.
     */
    private static List<String> members(ChatView chat) {
        List<String> out = new ArrayList<>();
        chat.getRoom().getMember().forEach(m -> out.add(m.getEmail()));
        return out;
    }

    private static void fill(Dialog dialog, String value) {
        ((EditText) dialog.findViewById(R.id.et_nama)).setText(value);
        dialog.findViewById(R.id.btn_buat).performClick();
    }

    /**
     * Returns null rather than throwing when the id is not found in that view.
     */
    private static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Only rows currently laid out as children are read; rows scrolled off the list are missed.
     */
    private static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), id));
        return out;
    }

    /**
     * Returns the first laid-out row containing the exact text, or fails with all texts of the
     * list to show what was there.
     */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++)
            if (Host.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError("No row with " + text + " in " + Host.texts(rv));
    }

    // MentorChat: a tutor on schedule now is online even when an earlier entry of the schedule falls on a later weekday.
    @Test
    public void aTutorOnScheduleTodayAfterAnEntryOfALaterDayIsOnline() {
        String[] days = {"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
        // Calendar.DAY_OF_WEEK counts Sunday as 1, so subtracting 1 indexes the days array, which
        // starts with "Minggu".
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1;
        com.google.gson.JsonArray schedule = new com.google.gson.JsonArray();
        // The entry for tomorrow comes before today's. For example, on a Saturday (index 6), (6 +
        // 1) % 7 = 0 puts "Minggu" before "Sabtu".
        for (String day : new String[]{days[(today + 1) % 7], days[today]}) {
            com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
            entry.addProperty("day", day);
            entry.addProperty("start", "00:00");
            // 00:00 to 24:00 covers the whole day, so the tutor is on schedule whatever the test's
            // clock reads.
            entry.addProperty("end", "24:00");
            schedule.add(entry);
        }
        Host.row("mentors", "name", "Rahmat Hidayat").add("schedule", schedule);
        MentorGenius list = Host.start(MentorGenius.class, new Intent(app, MentorGenius.class).putExtra("id_kurikulum", 1));
        assertEquals("Online", text(row(list.findViewById(R.id.rv), "Rahmat Hidayat"), R.id.btn_ingatkan));
    }
}
