/*
 * Checks the refusals and failure paths the school screens rest on. These include server errors
 * shown in dialogs, PDF and video loads that fail, guarded moves between questions, read-only
 * review, and screens closed before their answers arrive. It reuses SchoolJobsTest's helpers
 * through a static import and the same pupil login in setUp. Most cases change
 * StandInServer.state() rows or stop the server before opening a screen. Each check looks both at
 * the screen and at what the server kept, so a refused action must leave no row behind.
 */
package com.tellavan.geniusschool.smartSchool;

import static com.tellavan.geniusschool.smartSchool.SchoolJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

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
        // Start and end are both 24:00, a time no clock of the day reaches, so the lesson is only
        // upcoming and the page shows "Akan mengajar".
        row("schedules", 1).addProperty("selesai", "24:00");
        ProfilGuruActivity guru = Host.open(ProfilGuruActivity.class, new Intent().putExtra("id", "2"));
        waitShows(guru, "Akan mengajar");
        Host.tap(guru, R.id.btnMasuk);
        // The server's refusal appears in a dialog as status 422 with its message; no room screen
        // is started and no join is stored.
        waitFor("the refusal", () -> Host.dialog().isShowing() && dialogTexts().contains("422: Pelajaran IPA belum dimulai"));
        assertNull(Host.next(guru));
        assertEquals(0, rows("room_joins"));
    }

    @Test
    public void aPupilWithoutReportCardIsToldSo() throws Exception {
        // Host.fresh resets again so that the second login, of a pupil with no report card,
        // replaces the one from setUp.
        Host.fresh();
        Host.login("dewi@example.com", "dewi123");
        RaporSekolahActivity rapor = open(RaporSekolahActivity.class);
        Host.awaitToast("Tidak ada rapor");
        // The PDF view gets no content description, and the download button starts nothing.
        assertNull(rapor.findViewById(R.id.pdfView).getContentDescription());
        Host.tap(rapor, R.id.btnDownloadPdf);
        assertNull(Host.next(rapor));
    }

    @Test
    public void aPdfThatCannotBeFetchedIsToldAndKeepsTheSavedPage() throws Exception {
        String url = "https://school.example/gs/pdf/hilang.pdf";
        // The saved page of each PDF is kept in the pdfSekolah preferences under its URL; page 2
        // is stored first.
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pdfSekolah", 0);
        pref.edit().putInt(url, 2).commit();
        // setup() runs create, start and resume, and pause, stop and destroy then run the
        // teardown. After that the saved page must still be 2, so the failed load does not
        // overwrite it.
        ActivityController<MateriPdfSekolahActivity> buku = Robolectric.buildActivity(MateriPdfSekolahActivity.class,
                new Intent().putExtra("pdfMateri", url).putExtra("nama", "Buku Hilang")).setup();
        Host.awaitToast("Gagal memuat PDF");
        buku.pause().stop().destroy();
        assertEquals(2, pref.getInt(url, 0));
    }

    @Test
    public void movingBetweenQuestionsGuardsAnUnsavedPick() throws Exception {
        TugasPilganSekolahActivity tugas = begin(TugasPilganSekolahActivity.class, task(1, "Ulangan", "Belum Dikerjakan"));
        // Previous on the first question and next on the last only give a toast.
        Host.tap(tugas, R.id.btnSebelumnya);
        assertEquals("Soal pertama!", Host.toast());
        Host.tap(tugas, R.id.btnJawabB);
        // With B picked but not saved, next stays on question 1 and asks first, and btnLanjut goes
        // on to question 2. The unsaved pick never reaches the server, so answers has no key "1".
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
        // Seeds a finished attempt of task 1 with score 100 before the screen opens, so the screen
        // loads in review.
        StandInServer.state().add("task_attempts",
                JsonParser.parseString("[{\"user_id\": 2, \"task_id\": 1, \"status\": \"Selesai\", \"nilai\": 100, \"answers\": {}}]"));
        TugasPilganSekolahActivity tugas = Host.open(TugasPilganSekolahActivity.class, task(1, "Ulangan", "Selesai"));
        waitShows(tugas, "Soal No. 1");
        assertFalse(view(tugas, R.id.btnJawabA).isEnabled());
        // Review: the key (A) is marked.
        assertEquals(View.VISIBLE, view(tugas, R.id.opCekA).getVisibility());
        // Finishing only closes the screen: the stored score stays 100, so nothing is submitted
        // again.
        Host.tap(tugas, R.id.btnSelesai);
        assertTrue(tugas.isFinishing());
        assertEquals(100, attempt(1).get("nilai").getAsInt());
    }

    @Test
    public void aFailedSubmissionFreesTheScreenOnceItsAlertIsClosed() throws Exception {
        TugasPilganSekolahActivity pilgan = begin(TugasPilganSekolahActivity.class, task(1, "Ulangan", "Belum Dikerjakan"));
        TugasEsaiSekolahActivity esai = begin(TugasEsaiSekolahActivity.class, task(2, "Esai", "Belum Dikerjakan"));
        TugasFileSekolahActivity file = begin(TugasFileSekolahActivity.class, task(3, "Foto Catatan Bilangan", "Belum Dikerjakan"));
        // The server is stopped only after all three tasks have loaded, so every submission fails.
        StandInServer.stop();
        for (Activity tugas : new Activity[]{pilgan, esai, file}) {
            // For each screen: finish, confirm, wait for the AlertDialog, close it as Back would,
            // and let it settle. Afterwards each screen's own dialog field must be hidden.
            Host.tap(tugas, R.id.btnSelesai);
            tapDialog(R.id.btnLanjut);
            waitFor("the alert", () -> Host.dialog() instanceof AlertDialog);
            Host.dialog().cancel(); // back
            Host.settle(100);
        }
        assertFalse(pilgan.dialog.isShowing());
        assertFalse(esai.dialog.isShowing());
        assertFalse(file.dialog.isShowing());
    }

    @Test
    public void aScreenLeftBeforeItsAnswerShowsNothingOfIt() throws Exception {
        // The teacher page is built through its controller so it can be destroyed by hand;
        // teacherNow makes its lesson current, so btnMasuk sends a join.
        ActivityController<ProfilGuruActivity> guru = Robolectric.buildActivity(ProfilGuruActivity.class,
                new Intent().putExtra("id", "" + teacherNow())).setup();
        waitShows(guru.get(), "Sedang mengajar");
        ActivityController<?>[] tugas = {
                Robolectric.buildActivity(TugasPilganSekolahActivity.class, task(1, "Ulangan", "Belum Dikerjakan")),
                Robolectric.buildActivity(TugasEsaiSekolahActivity.class, task(2, "Esai", "Belum Dikerjakan")),
                Robolectric.buildActivity(TugasFileSekolahActivity.class, task(3, "Foto Catatan Bilangan", "Belum Dikerjakan"))};
        for (ActivityController<?> t : tugas) {
            // Each task is set up, its notice closed and an answer typed before the lock below is
            // taken.
            Activity a = (Activity) t.setup().get();
            waitShows(a, "Soal No. 1");
            tapDialog(R.id.btnKembali);
            ((TextView) view(a, R.id.inpJawaban)).setText("A");
        }
        synchronized (StandInServer.class) { // the server answers once the screens are gone
            // The join and the three saves are sent, then every screen is destroyed, all while the
            // lock is held.
            Host.tap(guru.get(), R.id.btnMasuk);
            for (ActivityController<?> t : tugas) {
                Host.tap((Activity) t.get(), R.id.btnSimpan);
                Host.yes();
            }
            guru.pause().stop().destroy();
            for (ActivityController<?> t : tugas) t.pause().stop().destroy();
        }
        // Once the lock is released and the answers arrive, none may reach the destroyed screens:
        // no warning dialog, no started screen, no toast.
        Host.settle(3000);
        assertFalse(guru.get().dialogPeringatan.isShowing());
        assertNull(Host.next(guru.get()));
        assertNull(Host.toast());
    }

    @Test
    public void aProfileWithoutNipdIsNotSent() throws Exception {
        EditProfileActivity edit = open(EditProfileActivity.class);
        ((TextView) view(edit, R.id.inpNIPDSiswa)).setText("");
        // An empty NIPD fails the number check before sending. A toast shows, no loading dialog
        // stays, and the stored NIPD stays 1201.
        Host.tap(edit, R.id.btnSimpanProfileSiswa);
        Host.awaitToast("NIPD harus berupa angka.");
        assertFalse(edit.loading.isShowing());
        assertEquals("1201", Host.row("users", "email", "sari@example.com").getAsJsonObject("profile").get("NIPD").getAsString());
    }

    @Test
    public void anAnnouncementWithPercentAndHashShowsWholeBelowApi24() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 23 through reflection and restored in finally, so later tests in the
        // same run see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            DetailPengumumanSekolahActivity detail = Host.open(DetailPengumumanSekolahActivity.class,
                    new Intent().putExtra("judul", "Diskon").putExtra("isi", "<p>Diskon 50% untuk #kantin</p>"));
            ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) view(detail, R.id.webPengumuman)).getLastLoadDataWithBaseURL();
            // The loaded data must end with the body unchanged, with % and # included.
            assertTrue(load != null && load.data.endsWith("<p>Diskon 50% untuk #kantin</p>"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aVideoDownloadThatFailsIsTold() throws Exception {
        MateriVideoSekolahActivity video = Host.open(MateriVideoSekolahActivity.class, new Intent()
                .putExtra("urlVideo", "https://video-host.example/gs/video/materi.mp4"));
        StandInServer.stop();
        // The storage permission is granted so the tap reaches the download itself, which fails
        // with the server stopped. Any toast counts as the message, and no dialog may stay open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.tap(video, R.id.exo_download_icon);
        waitFor("a message", () -> Host.toast() != null);
        assertFalse(Host.dialog().isShowing());
    }

    @Test
    public void aTaskPastItsEndCannotBeTaken() throws Exception {
        // Gives row 1 of school_tasks an end_at that has already passed, so opening the essay task
        // 2 is refused with 403. Closing the notice finishes the screen, and no attempt is stored.
        row("school_tasks", 1).addProperty("end_at", "2024-02-01 07:00:00");
        TugasEsaiSekolahActivity tugas = Host.open(TugasEsaiSekolahActivity.class, task(2, "Esai", "Belum Dikerjakan"));
        waitFor("the refusal", () -> dialogTexts().contains("403: Waktu mengerjakan tugas sudah habis"));
        tapDialog(R.id.btnKembali);
        assertTrue(tugas.isFinishing());
        assertNull(attempt(2));
    }
}
