/*
 * Robolectric tests for the refusals and failure paths of the feature menus: empty lists, a
 * missing file or subscription, a try-out that times out or is left, a server that is down, and
 * ranking filters that depend on each other. They reuse FeatureJobsTest's static helpers and the
 * Host helpers. Some tests edit StandInServer's state directly to shorten a try-out to one minute.
 * The outage test stops the server and starts it again at its end.
 */
package com.tellavan.geniusschool.activity;

import static com.tellavan.geniusschool.Host.*;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.intent;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.pick;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.place;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.reportOf;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tellavan.geniusschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StandInServer;

/** The rules and error paths the feature menus rest on. */
@RunWith(RobolectricTestRunner.class)
public class FeatureRulesTest {
    @Before
    public void setUp() throws Exception {
        fresh();
    }

    @Test
    public void emptyListsSaySo() {
        // Subject 3 has no entries in any of the three lists, so each screen shows its own
        // not-available toast.
        open(BankSoal.class, intent(BankSoal.class).putExtra("id_mapel", 3).putExtra("nama", "Matematika"));
        awaitToast("Maaf Bank soal belum tersedia");
        open(SuperGenius.class, intent(SuperGenius.class).putExtra("id_mapel", 3).putExtra("nama", "Matematika"));
        awaitToast("Maaf Super Genius belum tersedia");
        open(PaketTryout.class, intent(PaketTryout.class).putExtra("id_mapel", 3));
        awaitToast("Maaf Tryout belum tersedia");
    }

    @Test
    public void questionBankWithoutAFileOrUnpaidSaysWhyAndShowsNoPdf() {
        login("sari@example.com", "siswa123");
        BankSoal bank = open(BankSoal.class, intent(BankSoal.class).putExtra("id_mapel", 1).putExtra("nama", "Matematika"));
        // The first title has no file and the second needs a subscription. Each has to toast its
        // reason instead of showing the PDF.
        String[][] cases = {{"Bank Soal UAS Matematika 7", "Maaf saat ini data belum tersedia"},
                {"Bank Soal UTS Matematika 7", "Silahkan berlangganan terlebih dahulu"}};
        for (String[] c : cases) {
            tap(bank, c[0]);
            PdfBankSoal pdf = follow(bank, PdfBankSoal.class);
            awaitToast(c[1]);
            // A pdfView content description that stays null is taken to mean no PDF was loaded.
            assertNull(pdf.findViewById(R.id.pdfView).getContentDescription());
        }
    }

    @Test
    public void tryoutTimeOutScoresOnlyTheAnswersGiven() {
        login("dewi@example.com", "dewi123");
        // The state is edited under the same class lock that the server's handlers take when they
        // read it.
        synchronized (StandInServer.class) { // as the server's handlers, which read it
            // A duration of 1 makes the try-out last one minute.
            StandInServer.state().getAsJsonArray("tryout").get(0).getAsJsonObject().addProperty("duration", 1);
        }
        TryoutGenius tryout = open(TryoutGenius.class, intent(TryoutGenius.class)
                .putExtra("id_paket", 1).putExtra("nama_paket", "Tryout Matematika Paket 1"));
        assertTrue(shows(tryout, "1/3"));
        // Going back from the first question is refused with a toast.
        tap(tryout, "Sebelumnya");
        assertEquals("Soal pertama", toast());
        tap(tryout, "20");
        // The countdown starts at the one minute the try-out lasts.
        assertTrue(tryout.txt_timer.getText().toString(),
                waitFor(() -> "00:01:00".equals(tryout.txt_timer.getText().toString()), 5000));

        // Advances the main looper by one minute, so the countdown that started at 00:01:00 runs
        // out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(texts(tryout).contains("Time's up!"));
        tap(dialogView(), "Oke");
        // Only one of the three questions was answered, and the score is 10.
        assertTrue(waitFor(() -> "10".equals(tryout.txtSkor.getText().toString().trim()), 5000));
        assertTrue(waitFor(() -> reportOf(4, "tryout") != null, 5000));
        assertEquals(10, reportOf(4, "tryout").get("grade").getAsInt());
        // The stored duration may be a second short of the full minute, so the check allows 59 or
        // more.
        assertTrue(reportOf(4, "tryout").get("duration").getAsInt() >= 59);
        // Once time is up, the finish button is no longer on screen.
        assertTrue(find(tryout.getWindow().getDecorView(), "Selesai") == null);
    }

    // A tryout left while its timer runs ends the timer (no time-up dialog later); one whose questions can't load
    // says why and closes.
    @Test
    public void tryoutLeftOrNotLoadedEndsCleanly() {
        login("dewi@example.com", "dewi123");
        StandInServer.state().getAsJsonArray("tryout").get(0).getAsJsonObject().addProperty("duration", 1);
        Intent paket = intent(TryoutGenius.class).putExtra("id_paket", 1).putExtra("nama_paket", "Tryout Matematika Paket 1");
        ActivityController<TryoutGenius> left = Robolectric.buildActivity(TryoutGenius.class, paket).setup();
        assertTrue(shows(left.get(), "1/3"));
        // Leaves through the back button before the lifecycle ends, as a user would.
        tap(left.get(), R.id.try_kembali);
        left.pause().stop().destroy();
        // A full minute passes after leaving, and neither the time-up text nor any dialog may
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(texts(left.get()).contains("Time's up!"));
        assertNull(dialog());

        // With the server stopped, loading the questions fails.
        StandInServer.stop();
        TryoutGenius down = open(TryoutGenius.class, paket);
        // The screen has to close itself and show a toast.
        assertTrue(waitFor(down::isFinishing, 5000));
        assertTrue(ShadowToast.getLatestToast() != null);
        // The server is started again so that later tests can reach it.
        StandInServer.start();
    }

    @Test
    public void rankingFiltersNeedTheirParentAndClearingWidensAgain() {
        Ranking ranking = open(Ranking.class, intent(Ranking.class));
        assertTrue(shows(ranking, "Budi Santoso"));
        // The curriculum and city choosers refuse to open until their parent (class or province)
        // is chosen.
        tap(ranking, "Pilih Kurikulum");
        assertEquals("Harus memilih kelas terlebih dahulu.", toast());
        tap(ranking, "Pilih Kota");
        assertEquals("Harus memilih provinsi terlebih dahulu.", toast());

        pick(ranking, R.id.btnPilihKelas, "Kelas 8");
        tap(ranking, "Lihat Ranking");
        // Class 8 has no entries, so the list empties and the podium shows "-".
        assertTrue(waitFor(() -> ranking.rv_ranking.getAdapter().getItemCount() == 0, 5000));
        assertEquals("-", ranking.nameRank[0].getText().toString());

        ranking.findViewById(R.id.btnPilihKelas).performClick();
        // The class chooser also offers a clear entry, which puts the button label back to its
        // default.
        tap(dialogView(), "Kosongkan Kelas");
        assertEquals("Pilih Kelas", ranking.btnPilihKelas.getText().toString());
        tap(ranking, "Lihat Ranking");
        // Without a class filter, the list widens to three entries.
        assertTrue(waitFor(() -> ranking.rv_ranking.getAdapter().getItemCount() == 3, 5000));
        assertEquals("Budi Santoso 80", place(ranking, 0));
    }
}
