/*
 * Drives the home screen through Robolectric with one test per job: picking a class and
 * curriculum, the subscription label, the promo slider, the tiles, the bottom navigation, the push
 * token, chat and download notifications, and the search screens. Each test begins with
 * Host.fresh, which reloads the server's tables and drops the Room database and the helpers'
 * statics. Most tests then log in through Host.login and open the launcher's screen with
 * Host.home. Requests answer on real background threads, so checks on what they bring go through
 * Host.waitFor, which idles the main looper until the condition holds or time runs out. Host.row
 * reads back what reached the server.
 */
package com.tellavan.geniusschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusChatRoom;
import com.qiscus.sdk.chat.core.data.remote.QiscusApi;
import com.tellavan.geniusschool.FCM.AppFirebaseMessagingService;
import com.tellavan.geniusschool.FCM.FCMHelper;
import com.tellavan.geniusschool.activity.ChatView;
import com.tellavan.geniusschool.activity.EventActivity;
import com.tellavan.geniusschool.activity.GeniusMengaji;
import com.tellavan.geniusschool.activity.KelompokGenius;
import com.tellavan.geniusschool.activity.LanggananActivity;
import com.tellavan.geniusschool.activity.MapelBank;
import com.tellavan.geniusschool.activity.MapelSuper;
import com.tellavan.geniusschool.activity.MapelTryout;
import com.tellavan.geniusschool.activity.MentorGenius;
import com.tellavan.geniusschool.activity.MotivasiGenius;
import com.tellavan.geniusschool.activity.PojokLiterasi;
import com.tellavan.geniusschool.activity.Ranking;
import com.tellavan.geniusschool.activity.SekolahOnline;
import com.tellavan.geniusschool.activity.SmartGenius;
import com.tellavan.geniusschool.smartSchool.activity.PencarianMateriActivity;
import com.tellavan.geniusschool.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Issue 6: the home screen's jobs, push token and notifications, downloads and the search screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The application these helpers use; notifications and broadcasts go through its system
     * services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so a token, a cached database or a stored user from one test never
     * reaches the next.
     */
    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    /**
     * The class and curriculum picker is a dialog held by MainActivity, so its options live under
     * that dialog window's decor view, not the activity's.
     */
    private static View pickerRoot(MainActivity home) {
        return home.dialogPopKelas.getWindow().getDecorView();
    }

    /**
     * The newest users row with this email, read under the server's lock; its fields show what the
     * app sent, such as fcm_token.
     */
    private static JsonObject serverUser(String email) {
        return Host.row("users", "email", email);
    }

    /**
     * Every notification posted so far through the shadowed NotificationManager, in posting order.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // Job 1: the picker's class and curriculum choose the subjects and what the tiles open.
    @Test
    public void pickedClassAndCurriculumShowTheirSubjectsAndOpenTheTiles() {
        Host.login("sari@example.com", "siswa123");
        MainActivity home = Host.home();
        // Opens the picker; its class options come from a request, and Host.tap waits for the
        // option text before tapping.
        home.findViewById(R.id.btnKelasKur).performClick();
        Host.tap(pickerRoot(home), "Kelas 7");
        // The grid reloads for the picked class; a subject such as IPA appearing shows that the
        // class tap's answers have arrived.
        assertTrue(Host.waitFor(() -> Host.find(home.findViewById(R.id.rv_menu), "IPA") != null, 5000));
        Host.settle(1000); // as a user takes a moment to tap: both curriculum requests of the class tap have answered
        Host.tap(pickerRoot(home), "Kurikulum Merdeka");

        // The label joins class and curriculum with " - " and changes only once the curriculum
        // answer is handled.
        assertTrue(Host.waitFor(() -> Host.text(home, R.id.txtKelasKurikulum).equals("Kelas 7 - Kurikulum Merdeka"), 3000));
        ViewGroup grid = home.findViewById(R.id.rv_menu);
        // With a curriculum picked, the grid narrows to that curriculum's subjects, here a single
        // one.
        assertTrue(Host.waitFor(() -> Host.texts(grid).equals(List.of("Matematika")), 3000));
        home.findViewById(R.id.btnBankSoal).performClick();
        Intent bank = Host.next(home, MapelBank.class);
        // The tile passes the picked curriculum's id, 2 here, as id_kurikulum; getIntExtra would
        // return 0 if the extra were missing.
        assertEquals(2, bank.getIntExtra("id_kurikulum", 0));

        // Tapping the only subject row starts MapelActivity; Host.next without a type takes
        // whatever intent was started.
        grid.getChildAt(0).performClick();
        MapelActivity mapel = Host.open(MapelActivity.class, Host.next(home));
        assertTrue(Host.texts(mapel).contains("Matematika"));
    }

    // Job 2: a paid package shows its name and picks its class.
    @Test
    public void paidPackageShowsItsNameAndItsClass() {
        Host.login("andi@example.com", "rahasia123");
        MainActivity home = Host.home();
        // The subscribed account's package name arrives with a request, so the label is waited
        // for.
        assertTrue(Host.waitFor(() -> Host.text(home, R.id.txt_paket).equals("Kamu berlanganan pada : Paket Kelas 7"), 5000));
        // A subscriber is not offered the subscribe button.
        assertEquals(View.GONE, home.findViewById(R.id.btnLangganan).getVisibility());
        // The package also sets the starting class and curriculum without the picker being used.
        assertTrue(Host.waitFor(() -> Host.text(home, R.id.txtKelasKurikulum).equals("Kelas 7 - Kurikulum 2013"), 3000));
    }

    // Rules of job 2: no package, a class outside the package, a package for a whole level (jenjang).
    @Test
    public void subscriptionLabelFollowsTheChosenClass() throws Exception {
        Host.login("sari@example.com", "siswa123");
        MainActivity home = Host.home();
        // paketAktif is set once the package answer arrives, even for an account with no package,
        // so the label read after it is settled.
        assertTrue(Host.waitFor(() -> home.paketAktif != null, 5000));
        assertEquals("Saat ini kamu belum berlangganan", Host.text(home, R.id.txt_paket));
        // Without a package, the subscribe button leads to LanggananActivity.
        home.findViewById(R.id.btnLangganan).performClick();
        Host.next(home, LanggananActivity.class);

        // A second account needs a new start, because fresh drops the first login's stored user
        // and token.
        Host.fresh();
        Host.login("andi@example.com", "rahasia123");
        MainActivity andi = Host.home();
        assertTrue(Host.waitFor(() -> Host.text(andi, R.id.txtKelasKurikulum).equals("Kelas 7 - Kurikulum 2013"), 5000));
        andi.findViewById(R.id.btnKelasKur).performClick();
        // Picking a class the package doesn't cover turns the label back to the unsubscribed text,
        // compared exactly, trailing space included.
        Host.tap(pickerRoot(andi), "Kelas 10");
        assertTrue(Host.waitFor(() -> Host.text(andi, R.id.txt_paket).equals("Saat ini kamu belum berlangganan "), 5000));
        // The subscribe button returns for a class outside the package.
        assertEquals(View.VISIBLE, andi.findViewById(R.id.btnLangganan).getVisibility());

        Host.fresh();
        Host.login("budi@example.com", "budi123");
        MainActivity budi = Host.home();
        // A package for a whole level shows that level's name rather than a class.
        assertTrue(Host.waitFor(() -> Host.text(budi, R.id.txt_paket).equals("Kamu berlanganan pada : Paket SMP"), 5000));
    }

    // Job 3: the promos fill the slider.
    @Test
    public void promoSliderShowsThePromo() {
        // No login: the promos load for a guest too.
        MainActivity home = Host.home();
        SliderLayout slider = home.findViewById(R.id.slider);
        // The slider divides by its slide count, so it is asked only once the promos have come.
        assertTrue(Host.waitFor(() -> {
            try {
                // An ArithmeticException means the slide count is still zero, so the lambda
                // answers false and waitFor keeps idling the looper.
                return slider.getCurrentSlider() != null;
            } catch (ArithmeticException noSlidesYet) {
                return false;
            }
        }, 5000));
        // The current slide's description carries the promo's title from the server.
        assertEquals("Diskon Awal Tahun", slider.getCurrentSlider().getDescription());
    }

    // Job 4: each tile opens its screen with the curriculum it reads.
    @Test
    public void tilesOpenTheirScreens() {
        Host.login("andi@example.com", "rahasia123");
        MainActivity home = Host.home();
        // idKurikulum becomes 1 once the account's curriculum has loaded; the tiles read it when
        // tapped, so tapping earlier would pass 0.
        assertTrue(Host.waitFor(() -> home.idKurikulum == 1, 5000));
        home.findViewById(R.id.btnSmartSchool).performClick();
        // This account gets a refusal toast from the Smart School tile instead of a new screen.
        assertEquals("Anda tidak terdaftar pada Smart School!", Host.toast());
        // Each row pairs a tile's view id with the screen it must start; the order matters,
        // because the check below uses the row index.
        Object[][] tiles = {
                {R.id.btnKilatGs, MapelSuper.class}, {R.id.btnBankSoal, MapelBank.class}, {R.id.btnTryout, MapelTryout.class},
                {R.id.btnPendamping, MentorGenius.class}, {R.id.btnLatihan, Ranking.class}, {R.id.btnBaca, PojokLiterasi.class},
                {R.id.btnGames, EventActivity.class}, {R.id.btnSmart, SmartGenius.class}, {R.id.btnMotifasi, MotivasiGenius.class},
                {R.id.btnKelompok, KelompokGenius.class}, {R.id.btnMengaji, GeniusMengaji.class}, {R.id.btnToko, SekolahOnline.class}};
        for (int i = 0; i < tiles.length; i++) {
            // Host.next consumes each started intent, so every tile's check sees only the intent
            // it started.
            home.findViewById((Integer) tiles[i][0]).performClick();
            Intent next = Host.next(home, (Class<?>) tiles[i][1]);
            // For rows 0 to 3 the extra must be 1, the account's curriculum; from row 4 on the
            // screens get no such extra, and getIntExtra returns its default 0.
            assertEquals(i < 4 ? 1 : 0, next.getIntExtra("id_kurikulum", 0)); // the first four screens read the curriculum
        }
    }

    // Rules of job 4: a guest, no curriculum yet (a pupil's Smart School: SchoolJobsTest).
    @Test
    public void tilesAskForAClassOrALoginFirst() throws Exception {
        // With no login the home screen shows the guest, and a tile that needs an account starts
        // LoginActivity instead.
        MainActivity guest = Host.home();
        guest.findViewById(R.id.btnKelompok).performClick();
        Host.next(guest, LoginActivity.class);

        Host.login("sari@example.com", "siswa123");
        MainActivity home = Host.home();
        // The shown name proves the stored user has loaded; this account has no class picked yet.
        assertTrue(Host.waitFor(() -> Host.text(home, R.id.tx_nama).equals("Sari Lestari"), 5000));
        home.findViewById(R.id.btnTryout).performClick();
        // Without a class there is no curriculum, so the tryout tile only shows a toast.
        assertEquals("Silahkan pilih kelas terlebih dahulu!", Host.toast());
    }

    // Job 5: the bottom navigation.
    @Test
    public void bottomNavigationOpensNewsSettingAndAccount() {
        Host.login("andi@example.com", "rahasia123");
        MainActivity home = Host.home();
        home.findViewById(R.id.news_menu).performClick();
        // The news intent is kept to be opened later; starting it leaves the home screen
        // finishing.
        Intent news = Host.next(home);
        assertTrue(home.isFinishing());
        home.findViewById(R.id.setting_menu).performClick();
        Host.next(home, SettingActivity.class);
        home.findViewById(R.id.account_menu).performClick();
        Host.next(home, AccountActivity.class);

        // Opening the saved intent checks the news page itself, whose home button starts
        // MainActivity again.
        NewsActivity page = Host.open(NewsActivity.class, news);
        assertTrue(Host.texts(page).contains("Berita"));
        page.findViewById(R.id.btn_news_home).performClick();
        Host.next(page, MainActivity.class);
    }

    // Job 6: the push token reaches the server once.
    @Test
    public void pushTokenIsSentOnce() {
        Host.login("andi@example.com", "rahasia123");
        // The token from the same FirebaseMessaging instance the app asks.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Host.home();
        // The token must be stored on the device by FCMHelper and also reach the account's server
        // row.
        assertTrue(Host.waitFor(() -> token.equals(FCMHelper.gettokenFCM(app)), 5000));
        assertEquals(token, serverUser("andi@example.com").get("fcm_token").getAsString());

        // The server row is changed without the app knowing; a second home start must send
        // nothing, because the token stored on the device already matches.
        serverUser("andi@example.com").addProperty("fcm_token", "lama");
        Host.home();
        // A second of looper time lets any request arrive; the row still holding "lama" shows that
        // none was sent.
        Host.settle(1000);
        assertEquals("lama", serverUser("andi@example.com").get("fcm_token").getAsString());
    }

    // Rule of job 6: a token the server refuses (a guest's) is not kept, so it is sent after login.
    @Test
    public void refusedPushTokenIsSentAgainAfterLogin() {
        // As a guest, the token request is refused, so nothing is kept on the device.
        Host.home();
        Host.settle(1000); // the guest's token request is refused
        Host.login("sari@example.com", "siswa123");
        Host.home();
        // After login, the next home start finds no kept token and sends it, this time for the
        // account.
        assertTrue(Host.waitFor(() -> serverUser("sari@example.com").has("fcm_token"), 5000));
    }

    /**
     * Builds the intent Firebase uses to hand a push to the app, with the chat action in
     * qiscus_sdk and the message JSON in payload; a null payload leaves that extra out.
     * Robolectric creates the messaging service and runs one start command, so the message is
     * handled without a real push.
     */
    private void deliver(String action, String payload) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()).putExtra("qiscus_sdk", action);
        if (payload != null) message.putExtra("payload", payload);
        Robolectric.buildService(AppFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    // Job 7: a chat message notifies, and the notification opens its room.
    @Test
    public void chatMessageNotificationOpensTheRoom() throws Exception {
        Host.login("andi@example.com", "rahasia123");
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving the event's action shows the manifest routes Firebase messages to this
        // service.
        assertEquals(AppFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // A real room is fetched, so the payload carries an id the chat screen can open.
        QiscusChatRoom room = QiscusApi.getInstance().chatUser("628000000002", null).toBlocking().first();
        deliver("post_comment", "{\"username\":\"Sari\",\"message\":\"Halo kak\",\"room_id\":\"" + room.getId() + "\"}");

        // One post gives one notification, titled with the sender and holding the message text.
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Sari", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Halo kak", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The intent saved inside the PendingIntent is what a tap on the notification would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatView.class.getName(), open.getComponent().getClassName());
        ChatView chat = Host.open(ChatView.class, open);
        // The opened chat shows the sender's name once the room has loaded.
        assertTrue(Host.waitFor(() -> Host.texts(chat).contains("Sari"), 3000));

        // A later message from another room leaves the first notification opening its own room.
        QiscusChatRoom other = QiscusApi.getInstance().chatUser("628000000003", null).toBlocking().first();
        deliver("post_comment", "{\"username\":\"Budi\",\"message\":\"Halo juga\",\"room_id\":\"" + other.getId() + "\"}");
        assertEquals(2, notifications().size());
        // Each notification's PendingIntent must keep its own extras; had the second post's intent
        // replaced the first's, this would read the other room's id.
        assertEquals(room.getId(), shadowOf(n.contentIntent).getSavedIntent().getLongExtra("room_id", 0));
    }

    // Rules of job 7: other actions, other messages and a signed-out chat user show nothing.
    @Test
    public void onlyChatPostsForASignedInUserNotify() {
        Host.login("andi@example.com", "rahasia123");
        // A well-formed post; each of the deliveries below lacks one thing the service needs.
        String post = "{\"username\":\"Sari\",\"message\":\"Halo\",\"room_id\":\"1\"}";
        // A different action, then the right action with no payload.
        deliver("delete_message", post);
        deliver("post_comment", null);
        // With the chat user cleared, even a full post has no one to notify.
        QiscusCore.clearUser();
        deliver("post_comment", post);
        // None of the three deliveries posted anything.
        assertTrue(notifications().isEmpty());
    }

    // Job 8: a finished download of the app's stored id notifies; another id doesn't.
    @Test
    public void finishedDownloadNotifies() {
        // The app keeps the id of the download it started, and the receiver compares each
        // broadcast's id with it.
        SPHelper.putDownloadId(app, 42L);
        // Id 41 goes first and must be ignored; 42 matches the kept id and must notify.
        for (long id : new long[]{41L, 42L})
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertTrue(Host.waitFor(() -> !notifications().isEmpty(), 3000));
        // Exactly one, so the broadcast for 41 posted nothing.
        assertEquals(1, notifications().size());
        assertEquals("Download Complete", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // The notification's content PendingIntent must be immutable.
        assertTrue(shadowOf(notifications().get(0).contentIntent).isImmutable());
    }

    // Job 8: the search field opens CariActivity; the declared notification and school search screens open.
    @Test
    public void searchAndNotificationScreensOpen() {
        MainActivity home = Host.home();
        home.findViewById(R.id.search).performClick();
        // The search field's target is opened from its intent, and its "Cari" title proves the
        // screen came up.
        assertTrue(Host.texts(Host.open(CariActivity.class, Host.next(home))).contains("Cari"));
        for (Class<? extends Activity> c : List.of(NotifikasiActivity.class, PencarianMateriActivity.class)) {
            // These two screens are started by class name; resolveActivity returning non-null
            // shows they are declared in the manifest.
            Intent open = new Intent().setClassName(app, c.getName());
            assertNotNull(app.getPackageManager().resolveActivity(open, 0));
            assertFalse(Host.texts(Host.open(c, open)).isEmpty());
        }
    }
}
