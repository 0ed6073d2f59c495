package com.tellavan.geniusschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.games.PeraturanGame;
import com.tellavan.geniusschool.games.PeringkatGame;
import com.tellavan.geniusschool.games.StartGameActivity;
import com.tellavan.geniusschool.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.StandInServer;

/** The feature menus, each from the screen MainActivity's tile opens (with its extras). */
@RunWith(RobolectricTestRunner.class)
public class FeatureJobsTest {
    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    /** The token LoginActivity stores (Host.login's Room insert refuses the main thread). */
    static void signIn(String email, String password) {
        Context app = RuntimeEnvironment.getApplication();
        SPHelper.putToken(app, RetrofitClient.getClient(app).create(RequestInterface.class).login(email, password).blockingFirst().data.token);
    }

    /** The intent MainActivity's tile makes for a menu that needs the picked curriculum. */
    static Intent tile(Class<?> screen, int idKurikulum) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id_kurikulum", idKurikulum);
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return Host.waitFor(() -> find(a.getWindow().getDecorView(), text) != null, 8000);
    }

    /** Taps the view showing the text, or the nearest parent that listens for taps (a list row). */
    static void tap(View root, String text) {
        assertTrue("no view shows " + text, Host.waitFor(() -> find(root, text) != null, 8000));
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Host.settle(100);
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Creates and shows the screen; the callers wait for what its requests bring. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the last tap asked for, with the Intent it made. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = Host.next(from);
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    static String page(Activity a, int pdfId) {
        Host.waitFor(() -> a.findViewById(pdfId).getContentDescription() != null, 8000);
        CharSequence d = a.findViewById(pdfId).getContentDescription();
        return d == null ? null : d.toString();
    }

    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void questionBankShowsThePdfAndResumesAtTheLastPageRead() {
        signIn("andi@example.com", "rahasia123");
        MapelBank mapel = start(MapelBank.class, tile(MapelBank.class, 1));
        tap(mapel, "Matematika");
        BankSoal bank = follow(mapel, BankSoal.class);
        assertTrue(shows(bank, "Bank Soal UAS Matematika 7"));
        tap(bank, "Bank Soal UTS Matematika 7");
        Intent open = Host.next(bank);
        ActivityController<PdfBankSoal> first = Robolectric.buildActivity(PdfBankSoal.class, open).setup();
        assertEquals("1 / 2", page(first.get(), R.id.pdfView));
        swipeLeft(first.get().findViewById(R.id.pdfView));
        assertEquals("2 / 2", page(first.get(), R.id.pdfView));
        first.pause().stop().destroy();

        PdfBankSoal again = start(PdfBankSoal.class, open);
        assertTrue(Host.texts(again).contains("Bank Soal UTS Matematika 7"));
        assertEquals("2 / 2", page(again, R.id.pdfView));
    }

    @Test
    public void superGeniusShowsThePdfOfTheSubject() {
        MapelSuper mapel = start(MapelSuper.class, tile(MapelSuper.class, 1));
        tap(mapel, "IPA");
        SuperGenius list = follow(mapel, SuperGenius.class);
        tap(list, "Ringkasan Wujud Zat");
        PdfSuper pdf = follow(list, PdfSuper.class);
        assertTrue(Host.texts(pdf).contains("Ringkasan Wujud Zat"));
        assertEquals("1 / 2", page(pdf, R.id.pdfView));
    }

    @Test
    public void tryoutIsScoredStoredAndReviewedWithTheKey() {
        signIn("sari@example.com", "siswa123");
        MapelTryout mapel = start(MapelTryout.class, tile(MapelTryout.class, 1));
        tap(mapel, "Matematika");
        PaketTryout paket = follow(mapel, PaketTryout.class);
        tap(paket, "Tryout Matematika Paket 1");
        TryoutGenius tryout = follow(paket, TryoutGenius.class);
        assertTrue(shows(tryout, "1/3"));
        tap(tryout, "20");
        tap(tryout, "Berikutnya");
        tap(tryout, "5");
        tap(tryout, "Berikutnya");
        tap(tryout, "4");
        tap(tryout, "Selesai");
        tap(Host.dialog().getWindow().getDecorView(), "Yakin, Selesai");

        assertEquals("20", tryout.txtSkor.getText().toString().trim());
        assertTrue(Host.waitFor(() -> reportOf(2, "tryout") != null, 5000));
        assertEquals(20, reportOf(2, "tryout").get("grade").getAsInt());
        assertEquals("Tryout Matematika Paket 1", reportOf(2, "tryout").get("report_name").getAsString());
        assertTrue(tryout.txtPembahasan.getText().toString().contains("Kunci Jawaban : C"));
        assertTrue(Host.texts(tryout).contains("Ada tiga anggota"));

        tryout.findViewById(R.id.try_rank).performClick();
        assertEquals(Ranking.class.getName(), Host.next(tryout).getComponent().getClassName());
    }

    static JsonObject reportOf(int userId, String type) {
        for (var r : StandInServer.state().getAsJsonArray("reports")) {
            JsonObject o = r.getAsJsonObject();
            if (o.get("user_id").getAsInt() == userId && type.equals(o.get("type").getAsString())) return o;
        }
        return null;
    }

    static void pick(Ranking ranking, int button, String choice) {
        ranking.findViewById(button).performClick();
        Dialog d = Host.dialog();
        tap(d.getWindow().getDecorView(), choice);
        assertFalse(d.isShowing());
    }

    @Test
    public void rankingListsTheTotalsOfTheChosenClassCurriculumAndRegion() {
        Ranking ranking = start(Ranking.class, new Intent(RuntimeEnvironment.getApplication(), Ranking.class));
        assertTrue(shows(ranking, "Budi Santoso"));
        pick(ranking, R.id.btnPilihKelas, "Kelas 7");
        pick(ranking, R.id.btnPilihKurikulum, "Kurikulum 2013");
        pick(ranking, R.id.btnPilihProv, "Jawa Barat");
        pick(ranking, R.id.btnPilihKota, "Bandung");
        tap(ranking, "Lihat Ranking");
        assertTrue(Host.waitFor(() -> find(ranking.getWindow().getDecorView(), "Budi Santoso") == null, 5000));
        assertEquals("Andi Pratama", ranking.nameRank[0].getText().toString());
        assertEquals("70", ranking.nilaiRank[0].getText().toString());
        assertEquals("Sari Lestari", ranking.nameRank[1].getText().toString());
        assertEquals("60", ranking.nilaiRank[1].getText().toString());
        assertEquals("-", ranking.nameRank[2].getText().toString());
        assertEquals(2, ranking.rv_ranking.getAdapter().getItemCount());
    }

    @Test
    public void literacyCornerSearchesAndShowsThePdf() {
        PojokLiterasi pojok = start(PojokLiterasi.class, new Intent(RuntimeEnvironment.getApplication(), PojokLiterasi.class));
        assertTrue(shows(pojok, "Cerita Rakyat Malin Kundang"));
        ((EditText) pojok.findViewById(R.id.search_pl)).setText("candi");
        pojok.findViewById(R.id.btn_cariLiterasi).performClick();
        assertTrue(Host.waitFor(() -> find(pojok.getWindow().getDecorView(), "Cerita Rakyat Malin Kundang") == null, 5000));
        tap(pojok, "Sejarah Candi Borobudur");
        PdfLiterasi pdf = follow(pojok, PdfLiterasi.class);
        assertTrue(Host.texts(pdf).contains("Sejarah Candi Borobudur"));
        assertEquals("1 / 2", page(pdf, R.id.pdfView));
    }

    static ShadowVideoView playing(Activity a) {
        ShadowVideoView v = shadowOf((VideoView) a.findViewById(R.id.videoView));
        Host.waitFor(() -> v.getVideoURIString() != null, 5000);
        return v;
    }

    @Test
    public void motivationPlaysTheChosenVideo() {
        MotivasiGenius list = start(MotivasiGenius.class, new Intent(RuntimeEnvironment.getApplication(), MotivasiGenius.class));
        tap(list, "Atur Waktu Belajarmu");
        VideoMotivasi video = follow(list, VideoMotivasi.class);
        ShadowVideoView v = playing(video);
        assertEquals("https://video-host.example/gs/video/materi.mp4", v.getVideoURIString());
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        assertTrue(Host.texts(video).contains("Atur Waktu Belajarmu"));
    }

    @Test
    public void recitationSearchesAndPlaysTheVideo() {
        GeniusMengaji list = start(GeniusMengaji.class, new Intent(RuntimeEnvironment.getApplication(), GeniusMengaji.class));
        assertTrue(shows(list, "Iqro Jilid 1"));
        ((EditText) list.findViewById(R.id.search_gm)).setText("tajwid");
        list.findViewById(R.id.btn_cariNgajji).performClick();
        assertTrue(Host.waitFor(() -> find(list.getWindow().getDecorView(), "Iqro Jilid 1") == null, 5000));
        tap(list, "Tajwid Dasar");
        VideoMengaji video = follow(list, VideoMengaji.class);
        assertEquals("https://video-host.example/gs/video/materi.mp4", playing(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, playing(video).getCurrentVideoState());
        assertTrue(Host.texts(video).contains("Tajwid Dasar"));
    }

    @Test
    public void gamesMenuOpensItsScreensAndTheShopOpens() {
        GamesGenius games = start(GamesGenius.class, new Intent(RuntimeEnvironment.getApplication(), GamesGenius.class));
        tap(games, "Start Game");
        assertTrue(Host.texts(follow(games, StartGameActivity.class)).size() > 0);
        tap(games, "Peraturan Game");
        assertTrue(Host.texts(follow(games, PeraturanGame.class)).size() > 0);
        tap(games, "Peringkat Game");
        assertTrue(Host.texts(follow(games, PeringkatGame.class)).size() > 0);
        assertTrue(Host.texts(start(TokoGenius.class, new Intent(RuntimeEnvironment.getApplication(), TokoGenius.class))).contains("Toko Genius"));
    }
}
