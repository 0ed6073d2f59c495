/*
 * Drives the school screens under Robolectric as the pupil that pupil() logs in. Each test opens
 * the screen where a job begins, taps through it, and checks both what the screen shows and what
 * StandInServer stored. setUp calls pupil before every test, so each test starts from Host.fresh
 * with a new login. The static helpers are shared with SchoolRulesTest through a static import, so
 * changing their waits or assertions changes both classes. Screen work that completes later is
 * awaited through waitFor. Server rows are read straight from StandInServer.state() through row,
 * rows and attempt.
 */
package com.tellavan.geniusschool.smartSchool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.*;
import com.tellavan.geniusschool.util.UserDataHalper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/** The school area's jobs, each from the screen where it begins, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {
    @Before
    public void setUp() throws Exception {
        pupil();
    }

    /**
     * Host.fresh runs before the login so each test signs in on a reset state. The user that
     * Host.login returns is kept in UserDataHalper.user. SchoolRulesTest calls this from its own
     * setUp too.
     */
    static void pupil() throws Exception {
        Host.fresh();
        UserDataHalper.user = Host.login("sari@example.com", "siswa123");
    }

    /**
     * Opens the screen with an empty Intent, so it suits only screens that need no extras; screens
     * that need extras go through Host.open with their own intent.
     */
    static <T extends Activity> T open(Class<T> type) { return Host.open(type, new Intent()); }

    /**
     * Fails with "waited for" plus the description when Host.waitFor, given the limit 8000,
     * returns false. Callers such as waitShows put the current screen texts into the description,
     * so a failure shows what was on screen.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        assertTrue("waited for " + what, Host.waitFor(condition, 8000));
    }

    static boolean shows(Activity a, String text) { return Host.texts(a).contains(text); }

    static void waitShows(Activity a, String text) { waitFor(text + " in " + Host.texts(a), () -> shows(a, text)); }

    /**
     * Gives the item count of the list's adapter, or -1 when the view is missing or has no adapter
     * yet. That way a wait such as count(...) == 2 keeps polling instead of throwing before the
     * list is set up.
     */
    static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Taps the row at pos of a list, scrolled into view first. */
    static void tapRow(Activity a, int id, int pos) { tapRow(a, id, pos, 0); }

    /** Taps the view of the given id (0: the whole row) in the row at pos of a list, scrolled into view first. */
    static void tapRow(Activity a, int id, int pos, int child) {
        RecyclerView rv = a.findViewById(id);
        // Scrolling first and letting Host.settle run lays out the row.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw below for rows outside the visible part.
        rv.scrollToPosition(pos);
        Host.settle(100);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        (child == 0 ? row : row.findViewById(child)).performClick();
    }

    static List<String> dialogTexts() { return Host.texts(Host.dialogView()); }

    /**
     * Asserts that the dialog Host.dialog returns is showing before the click, so a test fails
     * right at the tap when the expected dialog did not appear.
     */
    static void tapDialog(int id) {
        assertTrue(Host.dialog().isShowing());
        Host.dialog().findViewById(id).performClick();
    }

    /** Opens the school home and the screen that its button starts. */
    static <T extends Activity> T fromDash(int button, Class<T> screen) {
        DashSekolahActivity dash = open(DashSekolahActivity.class);
        // The tap does not wait for the home's data. The started screen is taken from dash through
        // Host.follow as the given class.
        Host.tap(dash, button);
        return Host.follow(dash, screen);
    }

    /** Taps the first row of the screen's teacher list: Rina's page is started. */
    static Intent firstTeacher(Activity a) {
        tapRow(a, R.id.rvGuru, 0);
        Intent guru = Host.next(a, ProfilGuruActivity.class);
        // The first teacher row must carry id "1" as a String extra. Callers then read further
        // extras from the returned intent or open ProfilGuruActivity with it.
        assertEquals("1", guru.getStringExtra("id"));
        return guru;
    }

    /** The intent the task lists make for a task. */
    static Intent task(int id, String judul, String status) {
        // idTugas is an int extra while judul and status are Strings. In these tests "Belum
        // Dikerjakan" opens a task for answering and "Selesai" opens it for review.
        return new Intent().putExtra("idTugas", id).putExtra("judul", judul).putExtra("status", status);
    }

    /** Opens a task screen, waits for its first question and closes the opening notice. */
    static <T extends Activity> T begin(Class<T> type, Intent intent) {
        T tugas = Host.open(type, intent);
        // The first question showing marks the task as loaded. Only then is the notice closed
        // through its btnKembali button, and tapDialog fails if no dialog is showing.
        waitShows(tugas, "Soal No. 1");
        tapDialog(R.id.btnKembali);
        return tugas;
    }

    /** Saves the picked answer (confirmed) and waits until the screen holds it as saved. */
    static void save(Activity tugas, BooleanSupplier saved) {
        // btnSimpan asks for confirmation and Host.yes answers it. The caller's condition, such as
        // the toast plus your_answer being set on the question, marks the end of the save.
        Host.tap(tugas, R.id.btnSimpan);
        Host.yes();
        waitFor("the saved answer", saved);
    }

    /**
     * Reads the n-th row, counting from 0, of a table in StandInServer.state(). Tests change these
     * objects in place before opening a screen to set up data, for example removing SABTU from
     * schedule row 1.
     */
    static JsonObject row(String table, int n) { return StandInServer.state().getAsJsonArray(table).get(n).getAsJsonObject(); }

    static int rows(String table) {
        // Gives 0 when the table does not exist yet, so counting before any write, like room_joins
        // in SchoolRulesTest, gives 0 rather than an error.
        return StandInServer.state().has(table) ? StandInServer.state().getAsJsonArray(table).size() : 0;
    }

    /** The attempt of the logged-in pupil at a task, as the server stored it. */
    static JsonObject attempt(int task) { return Host.row("task_attempts", "task_id", task); }

    static View view(Activity a, int id) { return a.findViewById(id); }

    /** The teacher whose lesson in VII A goes on now (data: Rina until 11:59, Agus from 12:00, Jakarta time). */
    static int teacherNow() { return ZonedDateTime.now(ZoneId.of("Asia/Jakarta")).getHour() < 12 ? 1 : 2; }

    static void waitPdf(android.app.Activity a) {
        // Reads Host.page of the pdf view once, without waiting. The text must be page 1 of a
        // total starting with a non-zero digit: "1 / 3" and "1 / 12" pass, "1 / 0" or an empty
        // text fail. The text itself is the assertion message.
        String page = Host.page(a.findViewById(R.id.pdfView));
        assertTrue(page, page.matches("1 / [1-9][0-9]*"));
    }

    @Test
    public void pupilEntersTheSchoolAreaFromTheHomeScreen() throws Exception {
        MainActivity home = Host.home();
        // Waiting for the pupil's name shows that the home has loaded the user before the school
        // button is tapped.
        waitShows(home, "Sari Lestari");
        Host.tap(home, R.id.btnSmartSchool);
        WelcomeSekolahActivity welcome = Host.follow(home, WelcomeSekolahActivity.class);
        Host.tap(welcome, R.id.btnMasukSekolah);
        Host.next(welcome, DashSekolahActivity.class);
        // The welcome screen finishes itself once it has started the school home.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void schoolHomeShowsTheSchoolItsTeachersAndWallMagazines() throws Exception {
        DashSekolahActivity dash = open(DashSekolahActivity.class);
        // Waiting for the school name lets the home's data arrive; the greeting toast and both
        // teacher names are checked after it.
        waitShows(dash, "SMP Negeri 1 Contoh");
        assertEquals("Selamat datang di SMP Negeri 1 Contoh", Host.toast());
        assertTrue(shows(dash, "Rina Wati") && shows(dash, "Agus Salim"));
        // Row 1 of the staff-room list is the second teacher, whose page gets id "2"; row 0 of the
        // wall magazines opens the PDF screen with its name.
        tapRow(dash, R.id.rvRuangGuru, 1);
        assertEquals("2", Host.next(dash, ProfilGuruActivity.class).getStringExtra("id"));
        tapRow(dash, R.id.rvMadingSekolah, 0);
        assertEquals("Mading Edisi Januari", Host.next(dash, MateriPdfSekolahActivity.class).getStringExtra("nama"));
        // Host.next checks that each bottom-bar button started a screen of the given class.
        Host.tap(dash, R.id.btnJadwalBottom);
        Host.next(dash, JadwalSekolahActivity.class);
        Host.tap(dash, R.id.btnProgresBottom);
        Host.next(dash, ProgressSekolahActivity.class);
    }

    @Test
    public void schoolProfileShowsWhatTheHomeLoaded() throws Exception {
        DashSekolahActivity dash = open(DashSekolahActivity.class);
        // The profile opens only after the home shows the school name, since its figures are the
        // ones the home loaded: 2 pupils, 2 teachers and 3 books in the server data.
        waitShows(dash, "SMP Negeri 1 Contoh");
        Host.tap(dash, R.id.btnProfilSekolah);
        ProfilSekolahActivity profil = Host.follow(dash, ProfilSekolahActivity.class);
        assertEquals("Jl. Merdeka No. 1, Coblong, Kota Bandung, Jawa Barat 40132", ((TextView) view(profil, R.id.txtAlamat)).getText().toString());
        assertEquals("2", ((TextView) view(profil, R.id.txtTotalSiswa)).getText().toString());
        assertEquals("2", ((TextView) view(profil, R.id.txtTotalGuru)).getText().toString());
        assertEquals("3", ((TextView) view(profil, R.id.txtTotalBuku)).getText().toString());
    }

    @Test
    public void classroomShowsTodaysLessonsAndTheClassmates() throws Exception {
        RuangKelasSekolahActivity kelas = fromDash(R.id.btnRuangKelas, RuangKelasSekolahActivity.class);
        // Both the classmate names and the two lesson rows must be there before the other texts
        // are checked.
        waitFor("lessons and pupils", () -> shows(kelas, "Dewi Anggraini") && count(kelas, R.id.rvGuru) == 2);
        assertTrue(shows(kelas, "di VII A") && shows(kelas, "Sari Lestari") && shows(kelas, "Rina Wati"));
        Intent guru = firstTeacher(kelas);
        // Besides the id, the teacher intent carries the subject name in mapelGuru.
        assertEquals("Matematika", guru.getStringExtra("mapelGuru"));
    }

    @Test
    public void timetableShowsEachDaysLessonsAndTheTaskCounters() throws Exception {
        // IPA is taught on every day but Saturday here.
        row("schedules", 1).getAsJsonArray("hari").remove(new com.google.gson.JsonPrimitive("SABTU"));
        JadwalSekolahActivity jadwal = open(JadwalSekolahActivity.class);
        TextView belum = jadwal.findViewById(R.id.txtTotalBelum);
        // The not-done counter reaching 3 shows that the task counts have loaded; none are in
        // progress.
        waitFor("lessons and counters", () -> shows(jadwal, "Matematika") && belum.getText().toString().equals("3"));
        assertEquals("0", ((TextView) view(jadwal, R.id.txtTotalProses)).getText().toString());
        assertEquals(2, count(jadwal, R.id.rvGuru));
        // On Saturday only the first teacher's lesson remains, since schedule row 1 no longer
        // lists SABTU. Its time range goes to the teacher page in jam.
        Host.tap(jadwal, R.id.btnSabtu);
        assertEquals(1, count(jadwal, R.id.rvGuru));
        Intent guru = firstTeacher(jadwal);
        assertEquals("00:00 - 11:59", guru.getStringExtra("jam"));
    }

    @Test
    public void announcementsListOpensTheMessage() throws Exception {
        PengumumanSekolahActivity list = fromDash(R.id.btnPesanBottom, PengumumanSekolahActivity.class);
        waitShows(list, "Pentas Seni");
        tapRow(list, R.id.rvPengumuman, 0);
        DetailPengumumanSekolahActivity detail = Host.follow(list, DetailPengumumanSekolahActivity.class);
        assertTrue(shows(detail, "Libur Semester"));
        // Robolectric does not render the WebView, so the body is checked in the data of the last
        // loadDataWithBaseURL call recorded by its shadow.
        String html = shadowOf((WebView) view(detail, R.id.webPengumuman)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Libur semester dimulai tanggal 20 Desember."));
    }

    @Test
    public void libraryListsBooksByCategoryAndKeywordAndOpensOne() throws Exception {
        PerpusSekolahActivity perpus = fromDash(R.id.btnPerpus, PerpusSekolahActivity.class);
        waitShows(perpus, "IPA Terpadu");
        assertEquals(2, count(perpus, R.id.rvBukuPerpus));
        // The click goes to the category name view inside row 1, not the whole row; that category
        // holds one book.
        tapRow(perpus, R.id.rvKategoriBuku, 1, R.id.txtNamaKategori);
        waitShows(perpus, "Kumpulan Cerita Rakyat");
        assertEquals(1, count(perpus, R.id.rvBukuPerpus));
        // Category row 0 brings back the full list, shown by the other book returning.
        tapRow(perpus, R.id.rvKategoriBuku, 0, R.id.txtNamaKategori);
        waitShows(perpus, "Matematika Kelas VII");
        ((TextView) view(perpus, R.id.inpKeyCari)).setText("ipa");
        // The keyword is lower case yet matches "IPA Terpadu". The wait needs one row and the
        // other book gone, so a list still being refreshed does not pass.
        Host.tap(perpus, R.id.btnCari);
        waitFor("one book", () -> count(perpus, R.id.rvBukuPerpus) == 1 && !shows(perpus, "Matematika Kelas VII"));
        tapRow(perpus, R.id.rvBukuPerpus, 0);
        MateriPdfSekolahActivity buku = Host.follow(perpus, MateriPdfSekolahActivity.class);
        assertTrue(shows(buku, "IPA Terpadu"));
        waitPdf(buku);
    }

    @Test
    public void reportCardShowsThePupilsPdf() throws Exception {
        RaporSekolahActivity rapor = fromDash(R.id.btnRapot, RaporSekolahActivity.class);
        waitPdf(rapor);
        // The report card's URL appears in a toast, checked after the first page shows.
        assertEquals("https://school.example/gs/pdf/rapor.pdf", Host.toast());
    }

    @Test
    public void teacherPageShowsTheTeacherMaterialsAndAssessments() throws Exception {
        JadwalSekolahActivity jadwal = open(JadwalSekolahActivity.class);
        waitShows(jadwal, "Rina Wati");
        // The teacher page is opened with the very intent the timetable row made, so it gets the
        // same extras.
        ProfilGuruActivity guru = Host.open(ProfilGuruActivity.class, firstTeacher(jadwal));
        waitFor("the teacher", () -> shows(guru, "rina@example.com") && count(guru, R.id.rvMateri) == 2 && count(guru, R.id.rvPenilaian) == 2);
        assertTrue(shows(guru, "Rina Wati") && shows(guru, "Modul Bilangan Bulat") && shows(guru, "Foto Catatan Bilangan"));
        // Material row 0 is a video and starts the video screen with its URL; row 1 is a PDF;
        // assessment row 1 is the file task with id 3.
        tapRow(guru, R.id.rvMateri, 0);
        assertEquals("https://video-host.example/gs/video/materi.mp4", Host.next(guru, MateriVideoSekolahActivity.class).getStringExtra("urlVideo"));
        tapRow(guru, R.id.rvMateri, 1);
        assertEquals("Modul Bilangan Bulat", Host.next(guru, MateriPdfSekolahActivity.class).getStringExtra("nama"));
        tapRow(guru, R.id.rvPenilaian, 1);
        assertEquals(3, Host.next(guru, TugasFileSekolahActivity.class).getIntExtra("idTugas", 0));
    }

    @Test
    public void pupilJoinsTheLessonGoingOnAndSendsALeaveLetter() throws Exception {
        // teacherNow picks the teacher whose lesson runs at test time. At 10:30 Jakarta time the
        // hour 10 is below 12 and gives 1; at 12:00 it gives 2. So the page shows "Sedang
        // mengajar" and joining is allowed.
        int id = teacherNow();
        ProfilGuruActivity guru = Host.open(ProfilGuruActivity.class, new Intent().putExtra("id", "" + id));
        waitShows(guru, "Sedang mengajar");
        Host.tap(guru, R.id.btnMasuk);
        RoomSekolahActivity room = Host.follow(guru, RoomSekolahActivity.class);
        // The room URL and the stored room_joins row both end in kelas-1- plus the teacher id.
        assertEquals("https://app-server.example/room/kelas-1-" + id, shadowOf((WebView) view(room, R.id.webRoom)).getLastLoadedUrl());
        assertEquals("kelas-1-" + id, row("room_joins", 0).get("room").getAsString());

        Host.tap(guru, R.id.btnIjin);
        ((Spinner) Host.dialog().findViewById(R.id.spIjin)).setSelection(0);
        // Host.pick gets the file and the action that starts picking, here the dialog's pick-file
        // button; the chosen name then appears in the dialog.
        Host.pick(guru, Host.file("surat.txt", "Surat ijin sakit".getBytes()), () -> tapDialog(R.id.btnPilihFile));
        assertTrue(dialogTexts().stream().anyMatch(t -> t.endsWith("surat.txt")));
        tapDialog(R.id.btnKirimIjin);
        // Waits for both the stored letter and the reply in the dialog. Spinner entry 0 is stored
        // as alasan "Sakit" with the lesson's schedule_id, which equals the teacher id in this
        // data.
        waitFor("the answer", () -> rows("leave_letters") == 1 && dialogTexts().stream().anyMatch(t -> t.startsWith("Izin Sakit")));
        JsonObject surat = row("leave_letters", 0);
        assertEquals("Sakit", surat.get("alasan").getAsString());
        assertEquals(id, surat.get("schedule_id").getAsInt());
        assertTrue(surat.get("file").getAsString().endsWith("surat.txt"));
    }

    @Test
    public void materialVideoPlaysThroughTheControllerLayout() throws Exception {
        MateriVideoSekolahActivity video = Host.open(MateriVideoSekolahActivity.class, new Intent()
                .putExtra("urlVideo", "https://video-host.example/gs/video/materi.mp4"));
        com.google.android.exoplayer2.ui.PlayerView player = video.findViewById(R.id.player);
        // ExoPlayer reports a positive duration only once the media is prepared, so the wait ends
        // after the video has loaded, not merely when the player exists.
        waitFor("the video", () -> player.getPlayer() != null && player.getPlayer().getDuration() > 0);
        assertTrue(player.getPlayer().getPlayWhenReady());
        // The fullscreen icon stretches the player to MATCH_PARENT height.
        Host.tap(video, R.id.exo_fullscreen_icon);
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
    }

    @Test
    public void multipleChoiceTaskIsAnsweredSubmittedAndScored() throws Exception {
        ProgressSekolahActivity progress = open(ProgressSekolahActivity.class);
        waitShows(progress, "Ulangan Harian Bilangan Bulat");
        assertTrue(shows(progress, "di VII A"));
        // Row 0 of the assessments is the multiple-choice task 1; the intent that row started is
        // reused to open the task.
        tapRow(progress, R.id.rvPenilaian, 0);
        TugasPilganSekolahActivity tugas = begin(TugasPilganSekolahActivity.class, Host.next(progress, TugasPilganSekolahActivity.class));
        Host.tap(tugas, R.id.btnJawabA);
        // The save ends when the toast appears and question 0 in tugasEs holds your_answer.
        save(tugas, () -> "Jawaban berhasil disimpan".equals(Host.toast()) && tugas.tugasEs.get(0).your_answer != null);
        Host.tap(tugas, R.id.btnSelanjutnya);
        waitShows(tugas, "Soal No. 2");
        Host.tap(tugas, R.id.btnJawabC);
        save(tugas, () -> tugas.tugasEs.get(1).your_answer != null);
        // With both questions saved, finishing asks for confirmation with a text starting "Semua
        // soal sudah terjawab", and btnLanjut submits.
        Host.tap(tugas, R.id.btnSelesai);
        assertTrue(dialogTexts().stream().anyMatch(t -> t.startsWith("Semua soal sudah terjawab")));
        tapDialog(R.id.btnLanjut);
        // One right answer of the two gives 50. The attempt becomes Selesai, and a fresh progress
        // screen shows the score as 50.0.
        Host.awaitToast("Tugas selesai, nilai kamu 50");
        assertEquals("Selesai", attempt(1).get("status").getAsString());

        ProgressSekolahActivity after = open(ProgressSekolahActivity.class);
        waitShows(after, "50.0");
    }

    @Test
    public void anEssayIsSavedThenWaitsForCorrection() throws Exception {
        TugasEsaiSekolahActivity tugas = begin(TugasEsaiSekolahActivity.class, task(2, "Esai Wujud Zat", "Belum Dikerjakan"));
        ((TextView) view(tugas, R.id.inpJawaban)).setText("Padat, cair dan gas");
        save(tugas, () -> "Jawaban berhasil disimpan".equals(Host.toast()) && tugas.tugasEs.get(0).your_answer != null);
        // The essay text is stored under question id 3 in option_answer.
        assertEquals("Padat, cair dan gas", attempt(2).getAsJsonObject("answers").getAsJsonObject("3").get("option_answer").getAsString());
        Host.tap(tugas, R.id.btnSelesai);
        tapDialog(R.id.btnLanjut);
        // An essay gets no score at submission: the screen finishes, the attempt is "Sedang
        // Dikoreksi", and its progress row shows no 0.0.
        Host.awaitToast("Tugas terkumpul dan sedang dikoreksi");
        assertTrue(tugas.isFinishing());
        assertEquals("Sedang Dikoreksi", attempt(2).get("status").getAsString());
        ProgressSekolahActivity progress = open(ProgressSekolahActivity.class);
        waitShows(progress, "Esai Wujud Zat");
        assertFalse(shows(progress, "0.0"));
    }

    @Test
    public void aFileTaskUploadsThePickedFile() throws Exception {
        TugasFileSekolahActivity tugas = begin(TugasFileSekolahActivity.class, task(3, "Foto Catatan Bilangan", "Belum Dikerjakan"));
        // The picked file goes to Host.pick, and tapping btnPilihFile is the action that starts
        // picking.
        Host.pick(tugas, Host.file("catatan.txt", "Catatan bilangan bulat".getBytes()), () -> Host.tap(tugas, R.id.btnPilihFile));
        // Saved means your_answer is set and its file_answer text appears on screen.
        save(tugas, () -> tugas.tugasEs.get(0).your_answer != null && shows(tugas, tugas.tugasEs.get(0).your_answer.file_answer));
        String url = attempt(3).getAsJsonObject("answers").getAsJsonObject("4").get("file_answer").getAsString();
        // The stored file_answer of question 4 is fetched by URL. Its bytes must equal the picked
        // file's text, so the upload is checked end to end.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("Catatan bilangan bulat", new String(in.readAllBytes()));
        }
    }
}
