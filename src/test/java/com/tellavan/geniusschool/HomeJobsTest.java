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
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.daimajia.slider.library.SliderLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;
import com.qiscus.sdk.chat.core.data.model.QiscusChatRoom;
import com.qiscus.sdk.chat.core.data.remote.QiscusApi;
import com.tellavan.geniusschool.DB.AppDatabase;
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
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.LoginResponse;
import com.tellavan.geniusschool.smartSchool.activity.PencarianMateriActivity;
import com.tellavan.geniusschool.smartSchool.activity.WelcomeSekolahActivity;
import com.tellavan.geniusschool.util.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StandInServer;

/** Issue 6: the home screen's jobs, push token and notifications, downloads and the search screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        dropViewModelFactory();
    }

    /** Robolectric keeps AndroidViewModelFactory's static across tests, with an earlier test's Application (and its database) in it. */
    @After
    public void dropViewModelFactory() throws Exception {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /** Logs in as Host.login does, with the user stored on a worker thread as VMUser does (Room refuses the main thread). */
    private void login(String email, String password) {
        LoginResponse data = RetrofitClient.getClient(app).create(RequestInterface.class).login(email, password).blockingFirst().data;
        Thread insert = new Thread(() -> AppDatabase.getDatabase(app).userDao().insert(data.user));
        insert.start();
        try {
            insert.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        SPHelper.putToken(app, data.token);
        QiscusCore.setUser(data.user.profile.phone_number, data.user.id.toString()).withUsername(data.user.profile.name)
                .save(new QiscusCore.SetUserListener() {
                    @Override
                    public void onSuccess(QiscusAccount account) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throw new AssertionError(throwable);
                    }
                });
        Host.settle(200);
    }

    private MainActivity home() {
        return open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Builds and sets up a screen; the tests wait for what they look at. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first visible view under root whose text is exactly text, or null. */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    private static View await(View root, String text) {
        assertTrue("no " + text, Host.waitFor(() -> find(root, text) != null, 5000));
        return find(root, text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View pickerRoot(MainActivity home) {
        return home.dialogPopKelas.getWindow().getDecorView();
    }

    private static JsonObject serverUser(String email) {
        for (JsonElement u : StandInServer.state().getAsJsonArray("users"))
            if (email.equals(u.getAsJsonObject().get("email").getAsString())) return u.getAsJsonObject();
        throw new AssertionError(email);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // Job 1: the picker's class and curriculum choose the subjects and what the tiles open.
    @Test
    public void pickedClassAndCurriculumShowTheirSubjectsAndOpenTheTiles() {
        login("sari@example.com", "siswa123");
        MainActivity home = home();
        home.findViewById(R.id.btnKelasKur).performClick();
        await(pickerRoot(home), "Kelas 7").performClick();
        await(home.findViewById(R.id.rv_menu), "IPA");
        Host.settle(1000); // as a user takes a moment to tap: both curriculum requests of the class tap have answered
        await(pickerRoot(home), "Kurikulum Merdeka").performClick();

        assertTrue(Host.waitFor(() -> text(home, R.id.txtKelasKurikulum).equals("Kelas 7 - Kurikulum Merdeka"), 3000));
        ViewGroup grid = home.findViewById(R.id.rv_menu);
        assertTrue(Host.waitFor(() -> Host.texts(grid).equals(List.of("Matematika")), 3000));
        home.findViewById(R.id.btnBankSoal).performClick();
        Intent bank = Host.next(home);
        assertEquals(MapelBank.class.getName(), bank.getComponent().getClassName());
        assertEquals(2, bank.getIntExtra("id_kurikulum", 0));

        grid.getChildAt(0).performClick();
        MapelActivity mapel = open(MapelActivity.class, Host.next(home));
        assertTrue(Host.texts(mapel).contains("Matematika"));
    }

    // Job 2: a paid package shows its name and picks its class.
    @Test
    public void paidPackageShowsItsNameAndItsClass() {
        login("andi@example.com", "rahasia123");
        MainActivity home = home();
        assertTrue(Host.waitFor(() -> text(home, R.id.txt_paket).equals("Kamu berlanganan pada : Paket Kelas 7"), 5000));
        assertEquals(View.GONE, home.findViewById(R.id.btnLangganan).getVisibility());
        assertTrue(Host.waitFor(() -> text(home, R.id.txtKelasKurikulum).equals("Kelas 7 - Kurikulum 2013"), 3000));
    }

    // Rules of job 2: no package, a class outside the package, a package for a whole level (jenjang).
    @Test
    public void subscriptionLabelFollowsTheChosenClass() throws Exception {
        login("sari@example.com", "siswa123");
        MainActivity home = home();
        assertTrue(Host.waitFor(() -> home.ap != null, 5000));
        assertEquals("Saat ini kamu belum berlangganan", text(home, R.id.txt_paket));
        home.findViewById(R.id.btnLangganan).performClick();
        assertEquals(LanggananActivity.class.getName(), Host.next(home).getComponent().getClassName());

        Host.fresh();
        login("andi@example.com", "rahasia123");
        MainActivity andi = home();
        assertTrue(Host.waitFor(() -> text(andi, R.id.txtKelasKurikulum).equals("Kelas 7 - Kurikulum 2013"), 5000));
        andi.findViewById(R.id.btnKelasKur).performClick();
        await(pickerRoot(andi), "Kelas 10").performClick();
        assertTrue(Host.waitFor(() -> text(andi, R.id.txt_paket).equals("Saat ini kamu belum berlangganan "), 5000));
        assertEquals(View.VISIBLE, andi.findViewById(R.id.btnLangganan).getVisibility());

        Host.fresh();
        login("budi@example.com", "budi123");
        MainActivity budi = home();
        assertTrue(Host.waitFor(() -> text(budi, R.id.txt_paket).equals("Kamu berlanganan pada : Paket SMP"), 5000));
    }

    // Job 3: the promos fill the slider.
    @Test
    public void promoSliderShowsThePromo() {
        MainActivity home = home();
        SliderLayout slider = home.findViewById(R.id.slider);
        assertTrue(Host.waitFor(() -> slider.getCurrentSlider() != null, 5000));
        assertEquals("Diskon Awal Tahun", slider.getCurrentSlider().getDescription());
    }

    // Job 4: each tile opens its screen with the curriculum it reads.
    @Test
    public void tilesOpenTheirScreens() {
        login("andi@example.com", "rahasia123");
        MainActivity home = home();
        assertTrue(Host.waitFor(() -> home.idKurikulum == 1, 5000));
        home.findViewById(R.id.btnSmartSchool).performClick();
        assertEquals("Anda tidak terdaftar pada Smart School!", Host.toast());
        Object[][] tiles = {
                {R.id.btnKilatGs, MapelSuper.class}, {R.id.btnBankSoal, MapelBank.class}, {R.id.btnTryout, MapelTryout.class},
                {R.id.btnPendamping, MentorGenius.class}, {R.id.btnLatihan, Ranking.class}, {R.id.btnBaca, PojokLiterasi.class},
                {R.id.btnGames, EventActivity.class}, {R.id.btnSmart, SmartGenius.class}, {R.id.btnMotifasi, MotivasiGenius.class},
                {R.id.btnKelompok, KelompokGenius.class}, {R.id.btnMengaji, GeniusMengaji.class}, {R.id.btnToko, SekolahOnline.class}};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById((Integer) tiles[i][0]).performClick();
            Intent next = Host.next(home);
            assertEquals(((Class<?>) tiles[i][1]).getName(), next.getComponent().getClassName());
            assertEquals(i < 4 ? 1 : 0, next.getIntExtra("id_kurikulum", 0)); // the first four screens read the curriculum
        }
    }

    // Rules of job 4: no curriculum yet, a guest, a pupil's Smart School.
    @Test
    public void tilesAskForAClassOrALoginFirst() throws Exception {
        MainActivity guest = home();
        guest.findViewById(R.id.btnKelompok).performClick();
        assertEquals(LoginActivity.class.getName(), Host.next(guest).getComponent().getClassName());

        login("sari@example.com", "siswa123");
        MainActivity home = home();
        assertTrue(Host.waitFor(() -> text(home, R.id.tx_nama).equals("Sari Lestari"), 5000));
        home.findViewById(R.id.btnTryout).performClick();
        assertEquals("Silahkan pilih kelas terlebih dahulu!", Host.toast());
        home.findViewById(R.id.btnSmartSchool).performClick();
        assertEquals(WelcomeSekolahActivity.class.getName(), Host.next(home).getComponent().getClassName());
    }

    // Job 5: the bottom navigation.
    @Test
    public void bottomNavigationOpensNewsSettingAndAccount() {
        login("andi@example.com", "rahasia123");
        MainActivity home = home();
        home.findViewById(R.id.news_menu).performClick();
        Intent news = Host.next(home);
        assertTrue(home.isFinishing());
        home.findViewById(R.id.setting_menu).performClick();
        assertEquals(SettingActivity.class.getName(), Host.next(home).getComponent().getClassName());
        home.findViewById(R.id.account_menu).performClick();
        assertEquals(AccountActivity.class.getName(), Host.next(home).getComponent().getClassName());

        NewsActivity page = open(NewsActivity.class, news);
        assertTrue(Host.texts(page).contains("Berita"));
        page.findViewById(R.id.btn_news_home).performClick();
        assertEquals(MainActivity.class.getName(), Host.next(page).getComponent().getClassName());
    }

    // Job 6: the push token reaches the server once.
    @Test
    public void pushTokenIsSentOnce() {
        login("andi@example.com", "rahasia123");
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        home();
        assertTrue(Host.waitFor(() -> token.equals(FCMHelper.gettokenFCM(app)), 5000));
        assertEquals(token, serverUser("andi@example.com").get("fcm_token").getAsString());

        serverUser("andi@example.com").addProperty("fcm_token", "lama");
        home();
        Host.settle(1000);
        assertEquals("lama", serverUser("andi@example.com").get("fcm_token").getAsString());
    }

    // Rule of job 6: a token the server refuses (a guest's) is not kept, so it is sent after login.
    @Test
    public void refusedPushTokenIsSentAgainAfterLogin() {
        home();
        Host.settle(1000); // the guest's token request is refused
        login("sari@example.com", "siswa123");
        home();
        assertTrue(Host.waitFor(() -> serverUser("sari@example.com").has("fcm_token"), 5000));
    }

    private void deliver(String action, String payload) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()).putExtra("qiscus_sdk", action);
        if (payload != null) message.putExtra("payload", payload);
        Robolectric.buildService(AppFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    // Job 7: a chat message notifies, and the notification opens its room.
    @Test
    public void chatMessageNotificationOpensTheRoom() throws Exception {
        login("andi@example.com", "rahasia123");
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(AppFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        QiscusChatRoom room = QiscusApi.getInstance().chatUser("628000000002", null).toBlocking().first();
        deliver("post_comment", "{\"username\":\"Sari\",\"message\":\"Halo kak\",\"room_id\":\"" + room.getId() + "\"}");

        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Sari", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Halo kak", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatView.class.getName(), open.getComponent().getClassName());
        ChatView chat = open(ChatView.class, open);
        assertTrue(Host.waitFor(() -> Host.texts(chat).contains("Sari"), 3000));
    }

    // Rules of job 7: other actions, other messages and a signed-out chat user show nothing.
    @Test
    public void onlyChatPostsForASignedInUserNotify() {
        login("andi@example.com", "rahasia123");
        String post = "{\"username\":\"Sari\",\"message\":\"Halo\",\"room_id\":\"1\"}";
        deliver("delete_message", post);
        deliver("post_comment", null);
        QiscusCore.clearUser();
        deliver("post_comment", post);
        assertTrue(notifications().isEmpty());
    }

    // Job 8: a finished download of the app's stored id notifies; another id doesn't.
    @Test
    public void finishedDownloadNotifies() {
        SPHelper.putDownloadId(app, 42L);
        for (long id : new long[]{41L, 42L})
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertTrue(Host.waitFor(() -> !notifications().isEmpty(), 3000));
        assertEquals(1, notifications().size());
        assertEquals("Download Complete", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    // Job 8: the search field opens CariActivity; the declared notification and school search screens open.
    @Test
    public void searchAndNotificationScreensOpen() {
        MainActivity home = home();
        home.findViewById(R.id.search).performClick();
        assertTrue(Host.texts(open(CariActivity.class, Host.next(home))).contains("Cari"));
        for (Class<? extends Activity> c : List.of(NotifikasiActivity.class, PencarianMateriActivity.class)) {
            Intent open = new Intent().setClassName(app, c.getName());
            assertNotNull(app.getPackageManager().resolveActivity(open, 0));
            assertFalse(Host.texts(open(c, open)).isEmpty());
        }
    }
}
