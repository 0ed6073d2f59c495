package com.tellavan.geniusschool.smartSchool;

import static com.tellavan.geniusschool.smartSchool.SchoolJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** The rules and error paths the school jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SchoolRulesTest {
    @Before
    public void setUp() throws Exception {
        pupil();
    }

    @Test
    public void aLessonNotYetGoingOnOpensNoRoom() throws Exception {
        // IPA comes later today.
        row("schedules", 1).addProperty("mulai", "24:00");
        row("schedules", 1).addProperty("selesai", "24:00");
        ProfilGuruActivity guru = Host.open(ProfilGuruActivity.class, new Intent().putExtra("id", "2"));
        waitShows(guru, "Akan mengajar");
        Host.tap(guru, R.id.btnMasuk);
        waitFor("the refusal", () -> Host.dialog().isShowing() && dialogTexts().contains("422: Pelajaran IPA belum dimulai"));
        assertNull(Host.next(guru));
        assertEquals(0, rows("room_joins"));
    }

    @Test
    public void aPupilWithoutReportCardIsToldSo() throws Exception {
        Host.fresh();
        Host.login("dewi@example.com", "dewi123");
        RaporSekolahActivity rapor = open(RaporSekolahActivity.class);
        Host.awaitToast("Tidak ada rapor");
        assertNull(rapor.findViewById(R.id.pdfView).getContentDescription());
    }

    @Test
    public void movingBetweenQuestionsGuardsAnUnsavedPick() throws Exception {
        TugasPilganSekolahActivity tugas = begin(TugasPilganSekolahActivity.class, task(1, "Ulangan", "Belum Dikerjakan"));
        Host.tap(tugas, R.id.btnSebelumnya);
        assertEquals("Soal pertama!", Host.toast());
        Host.tap(tugas, R.id.btnJawabB);
        Host.tap(tugas, R.id.btnSelanjutnya);
        assertTrue(shows(tugas, "Soal No. 1"));
        tapDialog(R.id.btnLanjut);
        assertTrue(shows(tugas, "Soal No. 2"));
        Host.tap(tugas, R.id.btnSelanjutnya);
        assertEquals("Soal terakhir!", Host.toast());
        assertFalse(attempt(1).getAsJsonObject("answers").has("1"));
    }

    @Test
    public void aSubmittedTaskIsReadOnlyAndCannotBeSubmittedAgain() throws Exception {
        StandInServer.state().add("task_attempts",
                JsonParser.parseString("[{\"user_id\": 2, \"task_id\": 1, \"status\": \"Selesai\", \"nilai\": 100, \"answers\": {}}]"));
        TugasPilganSekolahActivity tugas = Host.open(TugasPilganSekolahActivity.class, task(1, "Ulangan", "Selesai"));
        waitShows(tugas, "Soal No. 1");
        assertFalse(view(tugas, R.id.btnJawabA).isEnabled());
        Host.tap(tugas, R.id.btnSelesai);
        tapDialog(R.id.btnLanjut);
        Host.awaitToast("422: Tugas sudah dikumpulkan");
        assertEquals(100, attempt(1).get("nilai").getAsInt());
    }

    @Test
    public void aTaskPastItsEndCannotBeTaken() throws Exception {
        row("school_tasks", 1).addProperty("end_at", "2024-02-01 07:00:00");
        TugasEsaiSekolahActivity tugas = Host.open(TugasEsaiSekolahActivity.class, task(2, "Esai", "Belum Dikerjakan"));
        waitFor("the refusal", () -> dialogTexts().contains("403: Waktu mengerjakan tugas sudah habis"));
        tapDialog(R.id.btnKembali);
        assertTrue(tugas.isFinishing());
        assertNull(attempt(2));
    }
}
