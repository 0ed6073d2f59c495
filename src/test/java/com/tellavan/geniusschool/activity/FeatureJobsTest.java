/*
 * Robolectric tests that drive each feature menu from the screen its tile opens to the content it
 * shows. Each test opens a screen with the intent its tile would build, taps through to the next
 * screen with the Host helpers, and asserts on visible text, PDF page labels, video state or rows
 * the server recorded. Host.fresh runs before every test, and the tests that need an account call
 * login first. FeatureRulesTest imports the static helpers intent, shows, reportOf, place and
 * pick, so changing their signatures changes both classes.
 */
package com.tellavan.geniusschool.activity;

import static com.tellavan.geniusschool.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.games.PeraturanGame;
import com.tellavan.geniusschool.games.PeringkatGame;
import com.tellavan.geniusschool.games.StartGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The feature menus, each from the screen MainActivity's tile opens (with its extras). */
@RunWith(RobolectricTestRunner.class)
public class FeatureJobsTest {
    @Before
    public void setUp() throws Exception {
        // Every test here starts from whatever state Host.fresh sets up.
        fresh();
    }

    /**
     * Builds an explicit intent with no extras, for menus that open without a curriculum.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The intent MainActivity's tile makes for a menu that needs the picked curriculum. */
    static Intent tile(Class<?> screen, int idKurikulum) {
        // The extra key has to match the one the menu screen reads; every test in this class
        // passes curriculum 1.
        return intent(screen).putExtra("id_kurikulum", idKurikulum);
    }

    static boolean shows(Activity a, String text) {
        // Searches from the window's decor view and polls for up to 8 seconds. It returns false on
        // timeout instead of throwing, so callers wrap it in assertTrue.
        return waitFor(() -> find(a.getWindow().getDecorView(), text) != null, 8000);
    }

    static void swipeLeft(View v) {
        // Sends a 300 px right-to-left drag at y=300 in three events: down at x=400, a move to 250
        // after 10 ms, and up at 100 after 20 ms. The PDF tests expect it to turn "1 / 2" into "2
        // / 2".
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void questionBankShowsThePdfAndResumesAtTheLastPageRead() {
        login("andi@example.com", "rahasia123");
        MapelBank mapel = open(MapelBank.class, tile(MapelBank.class, 1));
        tap(mapel, "Matematika");
        BankSoal bank = follow(mapel, BankSoal.class);
        assertTrue(shows(bank, "Bank Soal UAS Matematika 7"));
        tap(bank, "Bank Soal UTS Matematika 7");
        // The started intent is kept so that the same screen can be opened a second time with
        // identical extras.
        Intent open = next(bank);
        // A controller is used instead of open so that the test can drive pause, stop and destroy
        // on this instance itself.
        ActivityController<PdfBankSoal> first = Robolectric.buildActivity(PdfBankSoal.class, open).setup();
        assertEquals("1 / 2", page(first.get().findViewById(R.id.pdfView)));
        swipeLeft(first.get().findViewById(R.id.pdfView));
        assertEquals("2 / 2", page(first.get().findViewById(R.id.pdfView)));
        // The first instance is fully torn down before the reopen, so "2 / 2" on the second
        // instance shows that the last page read outlives the activity.
        first.pause().stop().destroy();

        PdfBankSoal again = open(PdfBankSoal.class, open);
        assertTrue(texts(again).contains("Bank Soal UTS Matematika 7"));
        assertEquals("2 / 2", page(again.findViewById(R.id.pdfView)));
    }

    @Test
    public void superGeniusShowsThePdfOfTheSubject() {
        MapelSuper mapel = open(MapelSuper.class, tile(MapelSuper.class, 1));
        tap(mapel, "IPA");
        SuperGenius list = follow(mapel, SuperGenius.class);
        tap(list, "Ringkasan Wujud Zat");
        PdfSuper pdf = follow(list, PdfSuper.class);
        assertTrue(texts(pdf).contains("Ringkasan Wujud Zat"));
        assertEquals("1 / 2", page(pdf.findViewById(R.id.pdfView)));
    }

    @Test
    public void tryoutIsScoredStoredAndReviewedWithTheKey() {
        login("sari@example.com", "siswa123");
        MapelTryout mapel = open(MapelTryout.class, tile(MapelTryout.class, 1));
        tap(mapel, "Matematika");
        PaketTryout paket = follow(mapel, PaketTryout.class);
        tap(paket, "Tryout Matematika Paket 1");
        TryoutGenius tryout = follow(paket, TryoutGenius.class);
        // "1/3" is the question counter, so this try-out has three questions.
        assertTrue(shows(tryout, "1/3"));
        tap(tryout, "20");
        tap(tryout, "Berikutnya");
        tap(tryout, "5");
        tap(tryout, "Berikutnya");
        tap(tryout, "4");
        tap(tryout, "Selesai");
        // The finish button asks for confirmation, and the scoring only happens after the confirm
        // in the dialog.
        tap(dialogView(), "Yakin, Selesai");

        assertEquals("20", tryout.txtSkor.getText().toString().trim());
        // The report row arrives asynchronously, so the test polls for it before reading its grade
        // and name.
        assertTrue(waitFor(() -> reportOf(2, "tryout") != null, 5000));
        assertEquals(20, reportOf(2, "tryout").get("grade").getAsInt());
        assertEquals("Tryout Matematika Paket 1", reportOf(2, "tryout").get("report_name").getAsString());
        // After finishing, the explanation area shows the answer key of the question on screen.
        assertTrue(tryout.txtPembahasan.getText().toString().contains("Kunci Jawaban : C"));
        assertTrue(texts(tryout).contains("Ada tiga anggota"));

        // The rank button on the finished try-out has to start the Ranking screen.
        tryout.findViewById(R.id.try_rank).performClick();
        next(tryout, Ranking.class);
    }

    static JsonObject reportOf(int userId, String type) {
        // Returns the reports row with this user_id and type. Callers treat null as "not written
        // yet".
        return row("reports", "user_id", userId, "type", type);
    }

    /** Name and total shown at this place of the podium. */
    static String place(Ranking ranking, int i) {
        // Joins the podium name and total with one space, e.g. a name followed by " 70".
        return ranking.nameRank[i].getText() + " " + ranking.nilaiRank[i].getText();
    }

    /** Searches a list screen and waits until a title it showed before is gone. */
    static void search(Activity a, int field, int button, String query, String gone) {
        // Waiting for the title first means its later disappearance shows the search ran, not that
        // the list was still empty.
        assertTrue(shows(a, gone));
        ((EditText) a.findViewById(field)).setText(query);
        a.findViewById(button).performClick();
        // The search is checked by the old title vanishing within 5 seconds.
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), gone) == null, 5000));
    }

    static void pick(Ranking ranking, int button, String choice) {
        ranking.findViewById(button).performClick();
        // The filter button opens a chooser dialog.
        Dialog d = dialog();
        tap(d.getWindow().getDecorView(), choice);
        // Picking an entry has to close the chooser by itself.
        assertFalse(d.isShowing());
    }

    @Test
    public void rankingListsTheTotalsOfTheChosenClassCurriculumAndRegion() {
        Ranking ranking = open(Ranking.class, intent(Ranking.class));
        // Before any filter is applied, the unfiltered ranking is on screen.
        assertTrue(shows(ranking, "Budi Santoso"));
        pick(ranking, R.id.btnPilihKelas, "Kelas 7");
        pick(ranking, R.id.btnPilihKurikulum, "Kurikulum 2013");
        pick(ranking, R.id.btnPilihProv, "Jawa Barat");
        pick(ranking, R.id.btnPilihKota, "Bandung");
        tap(ranking, "Lihat Ranking");
        // The entry that headed the unfiltered list has to disappear once the four filters apply.
        assertTrue(waitFor(() -> find(ranking.getWindow().getDecorView(), "Budi Santoso") == null, 5000));
        assertEquals("Andi Pratama 70", place(ranking, 0));
        assertEquals("Sari Lestari 60", place(ranking, 1));
        // With only two results, the third podium place shows "-".
        assertEquals("-", ranking.nameRank[2].getText().toString());
        // The list holds the same two entries as the podium.
        assertEquals(2, ranking.rv_ranking.getAdapter().getItemCount());
    }

    @Test
    public void literacyCornerSearchesAndShowsThePdf() {
        PojokLiterasi pojok = open(PojokLiterasi.class, intent(PojokLiterasi.class));
        search(pojok, R.id.search_pl, R.id.btn_cariLiterasi, "candi", "Cerita Rakyat Malin Kundang");
        tap(pojok, "Sejarah Candi Borobudur");
        PdfLiterasi pdf = follow(pojok, PdfLiterasi.class);
        assertTrue(texts(pdf).contains("Sejarah Candi Borobudur"));
        assertEquals("1 / 2", page(pdf.findViewById(R.id.pdfView)));
    }

    /** The video screen plays the stand-in's video under the chosen title. */
    static void assertPlays(Activity a, String title) {
        ShadowVideoView v = shadowOf((VideoView) a.findViewById(R.id.videoView));
        // The video URI is set after the screen's load answers, so the test polls for it before
        // comparing.
        waitFor(() -> v.getVideoURIString() != null, 5000);
        // Both video screens are expected to load this same URI.
        assertEquals("https://video-host.example/gs/video/materi.mp4", v.getVideoURIString());
        // START shows that playback was begun, not only that a URI was set.
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        assertTrue(texts(a).contains(title));
    }

    @Test
    public void motivationPlaysTheChosenVideo() {
        MotivasiGenius list = open(MotivasiGenius.class, intent(MotivasiGenius.class));
        tap(list, "Atur Waktu Belajarmu");
        assertPlays(follow(list, VideoMotivasi.class), "Atur Waktu Belajarmu");
    }

    @Test
    public void recitationSearchesAndPlaysTheVideo() {
        GeniusMengaji list = open(GeniusMengaji.class, intent(GeniusMengaji.class));
        search(list, R.id.search_gm, R.id.btn_cariNgajji, "tajwid", "Iqro Jilid 1");
        tap(list, "Tajwid Dasar");
        assertPlays(follow(list, VideoMengaji.class), "Tajwid Dasar");
    }

    @Test
    public void gamesMenuOpensItsScreensAndTheShopOpens() {
        GamesGenius games = open(GamesGenius.class, intent(GamesGenius.class));
        tap(games, "Start Game");
        // Only checks that each game screen shows some text, not its content.
        assertTrue(texts(follow(games, StartGameActivity.class)).size() > 0);
        tap(games, "Peraturan Game");
        assertTrue(texts(follow(games, PeraturanGame.class)).size() > 0);
        tap(games, "Peringkat Game");
        assertTrue(texts(follow(games, PeringkatGame.class)).size() > 0);
        // The shop is opened directly with no extras rather than from the games menu.
        assertTrue(texts(open(TokoGenius.class, intent(TokoGenius.class))).contains("Toko Genius"));
    }
}
