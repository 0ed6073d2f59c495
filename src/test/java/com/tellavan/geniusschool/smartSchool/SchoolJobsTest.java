package com.tellavan.geniusschool.smartSchool;

import static com.tellavan.geniusschool.smartSchool.SchoolHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneId;
import java.time.ZonedDateTime;

/** The school area's jobs, each from the screen where it begins, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {
    @Before
    public void setUp() throws Exception {
        pupil();
    }

    /** The teacher whose lesson in VII A goes on now (data: Rina until 11:59, Agus from 12:00, Jakarta time). */
    static int teacherNow() { return ZonedDateTime.now(ZoneId.of("Asia/Jakarta")).getHour() < 12 ? 1 : 2; }

    static void waitPdf(android.app.Activity a) {
        PDFView pdf = a.findViewById(R.id.pdfView);
        waitFor("the PDF", () -> pdf.getContentDescription() != null);
        assertTrue(pdf.getContentDescription().toString().matches("1 / [1-9][0-9]*"));
    }

    @Test
    public void pupilEntersTheSchoolAreaFromTheHomeScreen() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity home = start(MainActivity.class, launch);
        waitShows(home, "Sari Lestari");
        tap(home, R.id.btnSmartSchool);
        WelcomeSekolahActivity welcome = open(next(home, WelcomeSekolahActivity.class));
        tap(welcome, R.id.btnMasukSekolah);
        next(welcome, DashSekolahActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void schoolHomeShowsTheSchoolItsTeachersAndWallMagazines() throws Exception {
        DashSekolahActivity dash = open(DashSekolahActivity.class);
        waitShows(dash, "SMP Negeri 1 Contoh");
        assertEquals("Selamat datang di SMP Negeri 1 Contoh", Host.toast());
        assertTrue(shows(dash, "Rina Wati") && shows(dash, "Agus Salim"));
        tapRow(dash, R.id.rvRuangGuru, 1);
        assertEquals("2", next(dash, ProfilGuruActivity.class).getStringExtra("id"));
        tapRow(dash, R.id.rvMadingSekolah, 0);
        assertEquals("Mading Edisi Januari", next(dash, MateriPdfSekolahActivity.class).getStringExtra("nama"));
        tap(dash, R.id.btnJadwalBottom);
        next(dash, JadwalSekolahActivity.class);
        tap(dash, R.id.btnProgresBottom);
        next(dash, ProgressSekolahActivity.class);
    }

    @Test
    public void schoolProfileShowsWhatTheHomeLoaded() throws Exception {
        DashSekolahActivity dash = open(DashSekolahActivity.class);
        waitShows(dash, "SMP Negeri 1 Contoh");
        tap(dash, R.id.btnProfilSekolah);
        ProfilSekolahActivity profil = open(next(dash, ProfilSekolahActivity.class));
        assertEquals("Jl. Merdeka No. 1, Coblong, Kota Bandung, Jawa Barat 40132", ((TextView) view(profil, R.id.txtAlamat)).getText().toString());
        assertEquals("2", ((TextView) view(profil, R.id.txtTotalSiswa)).getText().toString());
        assertEquals("2", ((TextView) view(profil, R.id.txtTotalGuru)).getText().toString());
        assertEquals("3", ((TextView) view(profil, R.id.txtTotalBuku)).getText().toString());
    }

    @Test
    public void classroomShowsTodaysLessonsAndTheClassmates() throws Exception {
        DashSekolahActivity dash = open(DashSekolahActivity.class);
        tap(dash, R.id.btnRuangKelas);
        RuangKelasSekolahActivity kelas = open(next(dash, RuangKelasSekolahActivity.class));
        waitFor("lessons and pupils", () -> shows(kelas, "Dewi Anggraini") && count(kelas, R.id.rvGuru) == 2);
        assertTrue(shows(kelas, "di VII A") && shows(kelas, "Sari Lestari") && shows(kelas, "Rina Wati"));
        tapRow(kelas, R.id.rvGuru, 0);
        Intent guru = next(kelas, ProfilGuruActivity.class);
        assertEquals("1", guru.getStringExtra("id"));
        assertEquals("Matematika", guru.getStringExtra("mapelGuru"));
    }

    @Test
    public void timetableShowsEachDaysLessonsAndTheTaskCounters() throws Exception {
        // IPA is taught on every day but Saturday here.
        row("schedules", 1).getAsJsonArray("hari").remove(new com.google.gson.JsonPrimitive("SABTU"));
        JadwalSekolahActivity jadwal = open(JadwalSekolahActivity.class);
        TextView belum = jadwal.findViewById(R.id.txtTotalBelum);
        waitFor("lessons and counters", () -> shows(jadwal, "Matematika") && belum.getText().toString().equals("3"));
        assertEquals("0", ((TextView) view(jadwal, R.id.txtTotalProses)).getText().toString());
        assertEquals(2, count(jadwal, R.id.rvGuru));
        tap(jadwal, R.id.btnSabtu);
        assertEquals(1, count(jadwal, R.id.rvGuru));
        tapRow(jadwal, R.id.rvGuru, 0);
        Intent guru = next(jadwal, ProfilGuruActivity.class);
        assertEquals("1", guru.getStringExtra("id"));
        assertEquals("00:00 - 11:59", guru.getStringExtra("jam"));
    }

    @Test
    public void announcementsListOpensTheMessage() throws Exception {
        DashSekolahActivity dash = open(DashSekolahActivity.class);
        tap(dash, R.id.btnPesanBottom);
        PengumumanSekolahActivity list = open(next(dash, PengumumanSekolahActivity.class));
        waitShows(list, "Pentas Seni");
        tapRow(list, R.id.rvPengumuman, 0);
        DetailPengumumanSekolahActivity detail = open(next(list, DetailPengumumanSekolahActivity.class));
        assertTrue(shows(detail, "Libur Semester"));
        String html = shadowOf((WebView) view(detail, R.id.webPengumuman)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Libur semester dimulai tanggal 20 Desember."));
    }

    @Test
    public void libraryListsBooksByCategoryAndKeywordAndOpensOne() throws Exception {
        DashSekolahActivity dash = open(DashSekolahActivity.class);
        tap(dash, R.id.btnPerpus);
        PerpusSekolahActivity perpus = open(next(dash, PerpusSekolahActivity.class));
        waitShows(perpus, "IPA Terpadu");
        assertEquals(2, count(perpus, R.id.rvBukuPerpus));
        tapRow(perpus, R.id.rvKategoriBuku, 1, R.id.txtNamaKategori);
        waitShows(perpus, "Kumpulan Cerita Rakyat");
        assertEquals(1, count(perpus, R.id.rvBukuPerpus));
        tapRow(perpus, R.id.rvKategoriBuku, 0, R.id.txtNamaKategori);
        waitShows(perpus, "Matematika Kelas VII");
        ((TextView) view(perpus, R.id.inpKeyCari)).setText("ipa");
        tap(perpus, R.id.btnCari);
        waitFor("one book", () -> count(perpus, R.id.rvBukuPerpus) == 1 && !shows(perpus, "Matematika Kelas VII"));
        tapRow(perpus, R.id.rvBukuPerpus, 0);
        MateriPdfSekolahActivity buku = open(next(perpus, MateriPdfSekolahActivity.class));
        assertTrue(shows(buku, "IPA Terpadu"));
        waitPdf(buku);
    }

    @Test
    public void reportCardShowsThePupilsPdf() throws Exception {
        DashSekolahActivity dash = open(DashSekolahActivity.class);
        tap(dash, R.id.btnRapot);
        RaporSekolahActivity rapor = open(next(dash, RaporSekolahActivity.class));
        waitPdf(rapor);
        assertEquals("https://school.example/gs/pdf/rapor.pdf", Host.toast());
    }

    @Test
    public void teacherPageShowsTheTeacherMaterialsAndAssessments() throws Exception {
        JadwalSekolahActivity jadwal = open(JadwalSekolahActivity.class);
        waitShows(jadwal, "Rina Wati");
        tapRow(jadwal, R.id.rvGuru, 0);
        ProfilGuruActivity guru = open(next(jadwal, ProfilGuruActivity.class));
        waitFor("the teacher", () -> shows(guru, "rina@example.com") && count(guru, R.id.rvMateri) == 2 && count(guru, R.id.rvPenilaian) == 2);
        assertTrue(shows(guru, "Rina Wati") && shows(guru, "Modul Bilangan Bulat") && shows(guru, "Foto Catatan Bilangan"));
        tapRow(guru, R.id.rvMateri, 0);
        assertEquals("https://video-host.example/gs/video/materi.mp4", next(guru, MateriVideoSekolahActivity.class).getStringExtra("urlVideo"));
        tapRow(guru, R.id.rvMateri, 1);
        assertEquals("Modul Bilangan Bulat", next(guru, MateriPdfSekolahActivity.class).getStringExtra("nama"));
        tapRow(guru, R.id.rvPenilaian, 1);
        assertEquals(3, next(guru, TugasFileSekolahActivity.class).getIntExtra("idTugas", 0));
    }

    @Test
    public void pupilJoinsTheLessonGoingOnAndSendsALeaveLetter() throws Exception {
        int id = teacherNow();
        ProfilGuruActivity guru = start(ProfilGuruActivity.class, new Intent().putExtra("id", "" + id));
        waitShows(guru, "Sedang mengajar");
        tap(guru, R.id.btnMasuk);
        waitFor("the room", () -> shadowOf(guru).peekNextStartedActivity() != null);
        RoomSekolahActivity room = open(next(guru, RoomSekolahActivity.class));
        assertEquals("https://app-server.example/room/kelas-1-" + id, shadowOf((WebView) view(room, R.id.webRoom)).getLastLoadedUrl());
        assertEquals("kelas-1-" + id, row("room_joins", 0).get("room").getAsString());

        grantStorage();
        tap(guru, R.id.btnIjin);
        ((Spinner) Host.dialog().findViewById(R.id.spIjin)).setSelection(0);
        tapDialog(R.id.btnPilihFile);
        pick(guru, "surat.txt", "Surat ijin sakit");
        assertTrue(dialogTexts().stream().anyMatch(t -> t.endsWith("surat.txt")));
        tapDialog(R.id.btnKirimIjin);
        waitFor("the answer", () -> rows("leave_letters") == 1 && dialogTexts().stream().anyMatch(t -> t.startsWith("Izin Sakit")));
        JsonObject surat = row("leave_letters", 0);
        assertEquals("Sakit", surat.get("alasan").getAsString());
        assertEquals(id, surat.get("schedule_id").getAsInt());
        assertTrue(surat.get("file").getAsString().endsWith("surat.txt"));
    }

    @Test
    public void materialVideoPlaysThroughTheControllerLayout() throws Exception {
        MateriVideoSekolahActivity video = start(MateriVideoSekolahActivity.class, new Intent()
                .putExtra("urlVideo", "https://video-host.example/gs/video/materi.mp4"));
        com.google.android.exoplayer2.ui.PlayerView player = video.findViewById(R.id.player);
        waitFor("the video", () -> player.getPlayer() != null && player.getPlayer().getDuration() > 0);
        assertTrue(player.getPlayer().getPlayWhenReady());
        tap(video, R.id.exo_fullscreen_icon);
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
    }

    @Test
    public void multipleChoiceTaskIsAnsweredSubmittedAndScored() throws Exception {
        ProgressSekolahActivity progress = open(ProgressSekolahActivity.class);
        waitShows(progress, "Ulangan Harian Bilangan Bulat");
        assertTrue(shows(progress, "di VII A"));
        tapRow(progress, R.id.rvPenilaian, 0);
        TugasPilganSekolahActivity tugas = open(next(progress, TugasPilganSekolahActivity.class));
        waitShows(tugas, "Soal No. 1");
        tapDialog(R.id.btnKembali);
        tap(tugas, R.id.btnJawabA);
        tap(tugas, R.id.btnSimpan);
        yes();
        waitFor("the saved answer", () -> "Jawaban berhasil disimpan".equals(Host.toast()) && tugas.tugasEs.get(0).your_answer != null);
        tap(tugas, R.id.btnSelanjutnya);
        waitShows(tugas, "Soal No. 2");
        tap(tugas, R.id.btnJawabC);
        tap(tugas, R.id.btnSimpan);
        yes();
        waitFor("the second answer", () -> tugas.tugasEs.get(1).your_answer != null);
        tap(tugas, R.id.btnSelesai);
        assertTrue(dialogTexts().stream().anyMatch(t -> t.startsWith("Semua soal sudah terjawab")));
        tapDialog(R.id.btnLanjut);
        waitFor("the score", () -> "Tugas selesai, nilai kamu 50".equals(Host.toast()));
        assertEquals("Selesai", attempt(1).get("status").getAsString());

        ProgressSekolahActivity after = open(ProgressSekolahActivity.class);
        waitShows(after, "50.0");
    }

    @Test
    public void searchScreenOpensWithItsLayout() throws Exception {
        PencarianMateriActivity cari = open(PencarianMateriActivity.class);
        assertTrue(shows(cari, "Pencarian Materi"));
    }
}
