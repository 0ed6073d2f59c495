package com.tellavan.geniusschool.smartSchool;

import static com.tellavan.geniusschool.smartSchool.SchoolHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

/** The rules and error paths the school jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SchoolRulesTest {
    static Intent task(int id, String judul, String status) {
        return new Intent().putExtra("idTugas", id).putExtra("judul", judul).putExtra("status", status);
    }

    static <T extends android.app.Activity> T openTask(Class<T> type, Intent i) { return start(type, i); }

    @Test
    public void onlyAPupilEntersTheSchoolArea() throws Exception {
        Host.fresh();
        login("andi@example.com", "rahasia123");
        MainActivity home = start(MainActivity.class, new Intent());
        waitShows(home, "Andi Pratama");
        tap(home, R.id.btnSmartSchool);
        assertEquals("Anda tidak terdaftar pada Smart School!", Host.toast());
        assertNull(Host.next(home));
    }

    @Test
    public void aLessonNotYetGoingOnOpensNoRoom() throws Exception {
        pupil();
        // IPA comes later today.
        row("schedules", 1).addProperty("mulai", "24:00");
        row("schedules", 1).addProperty("selesai", "24:00");
        ProfilGuruActivity guru = start(ProfilGuruActivity.class, new Intent().putExtra("id", "2"));
        waitShows(guru, "Akan mengajar");
        tap(guru, R.id.btnMasuk);
        waitFor("the refusal", () -> Host.dialog().isShowing() && dialogTexts().contains("422: Pelajaran IPA belum dimulai"));
        assertNull(Host.next(guru));
        assertEquals(0, rows("room_joins"));
    }

    @Test
    public void aPupilWithoutReportCardIsToldSo() throws Exception {
        Host.fresh();
        login("dewi@example.com", "dewi123");
        RaporSekolahActivity rapor = open(RaporSekolahActivity.class);
        waitFor("the answer", () -> "Tidak ada rapor".equals(Host.toast()));
        assertNull(rapor.findViewById(R.id.pdfView).getContentDescription());
    }

    @Test
    public void movingBetweenQuestionsGuardsAnUnsavedPick() throws Exception {
        pupil();
        TugasPilganSekolahActivity tugas = openTask(TugasPilganSekolahActivity.class, task(1, "Ulangan", "Belum Dikerjakan"));
        waitShows(tugas, "Soal No. 1");
        tapDialog(R.id.btnKembali);
        tap(tugas, R.id.btnSebelumnya);
        assertEquals("Soal pertama!", Host.toast());
        tap(tugas, R.id.btnJawabB);
        tap(tugas, R.id.btnSelanjutnya);
        assertTrue(shows(tugas, "Soal No. 1"));
        tapDialog(R.id.btnLanjut);
        assertTrue(shows(tugas, "Soal No. 2"));
        tap(tugas, R.id.btnSelanjutnya);
        assertEquals("Soal terakhir!", Host.toast());
        assertFalse(attempt(1).getAsJsonObject("answers").has("1"));
    }

    @Test
    public void aSubmittedTaskIsReadOnlyAndCannotBeSubmittedAgain() throws Exception {
        pupil();
        JsonObject done = new JsonObject();
        done.addProperty("user_id", 2);
        done.addProperty("task_id", 1);
        done.addProperty("status", "Selesai");
        done.addProperty("nilai", 100);
        done.add("answers", new JsonObject());
        com.google.gson.JsonArray attempts = new com.google.gson.JsonArray();
        attempts.add(done);
        stubserver.StandInServer.state().add("task_attempts", attempts);
        TugasPilganSekolahActivity tugas = openTask(TugasPilganSekolahActivity.class, task(1, "Ulangan", "Selesai"));
        waitShows(tugas, "Soal No. 1");
        assertFalse(view(tugas, R.id.btnJawabA).isEnabled());
        tap(tugas, R.id.btnSelesai);
        tapDialog(R.id.btnLanjut);
        waitFor("the refusal", () -> "422: Tugas sudah dikumpulkan".equals(Host.toast()));
        assertEquals(100, attempt(1).get("nilai").getAsInt());
    }

    @Test
    public void aTaskPastItsEndCannotBeTaken() throws Exception {
        pupil();
        row("school_tasks", 1).addProperty("end_at", "2024-02-01 07:00:00");
        TugasEsaiSekolahActivity tugas = openTask(TugasEsaiSekolahActivity.class, task(2, "Esai", "Belum Dikerjakan"));
        waitFor("the refusal", () -> dialogTexts().contains("403: Waktu mengerjakan tugas sudah habis"));
        tapDialog(R.id.btnKembali);
        assertTrue(tugas.isFinishing());
        assertNull(attempt(2));
    }

    @Test
    public void anEssayIsSavedThenWaitsForCorrection() throws Exception {
        pupil();
        TugasEsaiSekolahActivity tugas = openTask(TugasEsaiSekolahActivity.class, task(2, "Esai Wujud Zat", "Belum Dikerjakan"));
        waitShows(tugas, "Soal No. 1");
        tapDialog(R.id.btnKembali);
        ((TextView) view(tugas, R.id.inpJawaban)).setText("Padat, cair dan gas");
        tap(tugas, R.id.btnSimpan);
        yes();
        waitFor("the saved answer", () -> "Jawaban berhasil disimpan".equals(Host.toast()) && tugas.tugasEs.get(0).your_answer != null);
        assertEquals("Padat, cair dan gas", attempt(2).getAsJsonObject("answers").getAsJsonObject("3").get("option_answer").getAsString());
        tap(tugas, R.id.btnSelesai);
        tapDialog(R.id.btnLanjut);
        waitFor("the answer", () -> "Tugas terkumpul dan sedang dikoreksi".equals(Host.toast()));
        assertTrue(tugas.isFinishing());
        assertEquals("Sedang Dikoreksi", attempt(2).get("status").getAsString());
        ProgressSekolahActivity progress = open(ProgressSekolahActivity.class);
        waitShows(progress, "Esai Wujud Zat");
        assertFalse(shows(progress, "0.0"));
    }

    @Test
    public void aFileTaskUploadsThePickedFile() throws Exception {
        pupil();
        grantStorage();
        TugasFileSekolahActivity tugas = openTask(TugasFileSekolahActivity.class, task(3, "Foto Catatan Bilangan", "Belum Dikerjakan"));
        waitShows(tugas, "Soal No. 1");
        tapDialog(R.id.btnKembali);
        tap(tugas, R.id.btnPilihFile);
        pick(tugas, "catatan.txt", "Catatan bilangan bulat");
        tap(tugas, R.id.btnSimpan);
        yes();
        waitFor("the stored file", () -> tugas.tugasEs.get(0).your_answer != null && shows(tugas, tugas.tugasEs.get(0).your_answer.file_answer));
        String url = attempt(3).getAsJsonObject("answers").getAsJsonObject("4").get("file_answer").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("Catatan bilangan bulat", new String(in.readAllBytes()));
        }
    }
}
