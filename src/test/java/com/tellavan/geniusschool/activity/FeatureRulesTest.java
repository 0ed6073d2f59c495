package com.tellavan.geniusschool.activity;

import static com.tellavan.geniusschool.activity.FeatureJobsTest.find;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.follow;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.pick;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.reportOf;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.shows;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.signIn;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.start;
import static com.tellavan.geniusschool.activity.FeatureJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StandInServer;

/** The rules and error paths the feature menus rest on. */
@RunWith(RobolectricTestRunner.class)
public class FeatureRulesTest {
    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void emptyListsSaySo() {
        start(BankSoal.class, open(BankSoal.class).putExtra("id_mapel", 3).putExtra("nama", "Matematika"));
        assertTrue(Host.waitFor(() -> "Maaf Bank soal belum tersedia".equals(Host.toast()), 5000));
        start(SuperGenius.class, open(SuperGenius.class).putExtra("id_mapel", 3).putExtra("nama", "Matematika"));
        assertTrue(Host.waitFor(() -> "Maaf Super Genius belum tersedia".equals(Host.toast()), 5000));
        start(PaketTryout.class, open(PaketTryout.class).putExtra("id_mapel", 3));
        assertTrue(Host.waitFor(() -> "Maaf Tryout belum tersedia".equals(Host.toast()), 5000));
        PojokLiterasi pojok = start(PojokLiterasi.class, open(PojokLiterasi.class));
        assertTrue(shows(pojok, "Sejarah Candi Borobudur"));
        ((EditText) pojok.findViewById(R.id.search_pl)).setText("dinosaurus");
        pojok.findViewById(R.id.btn_cariLiterasi).performClick();
        assertTrue(Host.waitFor(() -> find(pojok.getWindow().getDecorView(), "Sejarah Candi Borobudur") == null, 5000));
    }

    @Test
    public void questionBankWithoutAFileOrUnpaidSaysWhyAndShowsNoPdf() {
        signIn("sari@example.com", "siswa123");
        BankSoal bank = start(BankSoal.class, open(BankSoal.class).putExtra("id_mapel", 1).putExtra("nama", "Matematika"));
        tap(bank, "Bank Soal UAS Matematika 7");
        PdfBankSoal missing = follow(bank, PdfBankSoal.class);
        assertTrue(Host.waitFor(() -> "Maaf saat ini data belum tersedia".equals(Host.toast()), 5000));
        assertNull(missing.findViewById(R.id.pdfView).getContentDescription());

        tap(bank, "Bank Soal UTS Matematika 7");
        PdfBankSoal premium = follow(bank, PdfBankSoal.class);
        assertTrue(Host.waitFor(() -> "Silahkan berlangganan terlebih dahulu".equals(Host.toast()), 5000));
        assertNull(premium.findViewById(R.id.pdfView).getContentDescription());
    }

    @Test
    public void tryoutTimeOutScoresOnlyTheAnswersGiven() {
        signIn("dewi@example.com", "dewi123");
        StandInServer.state().getAsJsonArray("tryout").get(0).getAsJsonObject().addProperty("duration", 1);
        TryoutGenius tryout = start(TryoutGenius.class, open(TryoutGenius.class)
                .putExtra("id_paket", 1).putExtra("nama_paket", "Tryout Matematika Paket 1"));
        assertTrue(shows(tryout, "1/3"));
        tap(tryout, "Sebelumnya");
        assertEquals("Soal pertama", Host.toast());
        tap(tryout, "20");
        assertTrue(Host.texts(tryout).contains("00:01:00"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(Host.texts(tryout).contains("Time's up!"));
        tap(Host.dialog().getWindow().getDecorView(), "Oke");
        assertEquals("10", tryout.txtSkor.getText().toString().trim());
        assertTrue(Host.waitFor(() -> reportOf(4, "tryout") != null, 5000));
        assertEquals(10, reportOf(4, "tryout").get("grade").getAsInt());
        assertTrue(reportOf(4, "tryout").get("duration").getAsInt() >= 59);
        assertTrue(find(tryout.getWindow().getDecorView(), "Selesai") == null);
    }

    @Test
    public void rankingFiltersNeedTheirParentAndClearingWidensAgain() {
        Ranking ranking = start(Ranking.class, open(Ranking.class));
        assertTrue(shows(ranking, "Budi Santoso"));
        tap(ranking, "Pilih Kurikulum");
        assertEquals("Harus memilih kelas terlebih dahulu.", Host.toast());
        tap(ranking, "Pilih Kota");
        assertEquals("Harus memilih provinsi terlebih dahulu.", Host.toast());

        pick(ranking, R.id.btnPilihKelas, "Kelas 8");
        tap(ranking, "Lihat Ranking");
        assertTrue(Host.waitFor(() -> ranking.rv_ranking.getAdapter().getItemCount() == 0, 5000));
        assertEquals("-", ranking.nameRank[0].getText().toString());

        ranking.findViewById(R.id.btnPilihKelas).performClick();
        tap(Host.dialog().getWindow().getDecorView(), "Kosongkan Kelas");
        assertEquals("Pilih Kelas", ranking.btnPilihKelas.getText().toString());
        tap(ranking, "Lihat Ranking");
        assertTrue(Host.waitFor(() -> ranking.rv_ranking.getAdapter().getItemCount() == 3, 5000));
        assertEquals("Budi Santoso", ranking.nameRank[0].getText().toString());
        assertEquals("80", ranking.nilaiRank[0].getText().toString());
    }
}
