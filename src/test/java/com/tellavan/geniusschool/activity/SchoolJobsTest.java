/*
 * Robolectric tests for the online school: finding a teacher by username, opening their materials
 * and tasks, and working through multiple-choice, essay and file-upload tasks. Every test starts
 * with Host.fresh and a student login. Helpers open task screens with the idTugas and password
 * extras, confirm dialogs with Host.yes, and read the server's tugas_attempts rows to check what
 * was stored. Two helpers hold the StandInServer.class lock, which the server's handlers also wait
 * on. One holds it to edit the server's state, and the other to hold back the server's replies.
 */
package com.tellavan.geniusschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StandInServer;

/** Issue 11: the online school (a teacher's classes, materials, tasks) and the three kinds of assignment. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {
    /**
     * The application context used to build every intent in this class.
     */
    private final android.content.Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // The task screens and the task list below act for this logged-in account.
        Host.login("sari@example.com", "siswa123");
    }

    private static JsonObject attempt(int tugasId) {
        // Returns the attempt row for a task, or null if the task was never started, as happens
        // after a wrong password.
        return Host.row("tugas_attempts", "tugas_id", tugasId);
    }

    private MulaiSekolah school(String username) {
        MulaiSekolah s = Host.open(MulaiSekolah.class, new Intent(app, MulaiSekolah.class).putExtra("unguru", username));
        // Waits up to 5 seconds for a toast as a sign that the teacher lookup answered. The result
        // is not asserted, so callers check the toast or the screen themselves.
        Host.waitFor(() -> Host.toast() != null, 5000);
        return s;
    }

    private <T extends Activity> T task(Class<T> type, int id, String password) {
        // The task screens read the task id from idTugas and its password from password.
        return Host.open(type, new Intent(app, type).putExtra("idTugas", id).putExtra("password", password));
    }

    /** Opens a task screen and taps the button while the server has not answered its load yet (a slow network). */
    private <T extends Activity> T tapBeforeLoad(Class<T> type, int id, String password, int button) {
        // While this block holds the lock, the server cannot answer, so the click lands before the
        // task has loaded. Returning releases the lock.
        synchronized (StandInServer.class) { // the server's handlers wait for this lock
            T t = task(type, id, password);
            t.findViewById(button).performClick();
            return t;
        }
    }

    /** Adds a question (JSON) to the task with this id. */
    private static void addQuestion(int tugasId, String json) {
        // Appends to the soal array of every task with this id and does nothing if there is none.
        synchronized (StandInServer.class) {
            for (JsonElement t : StandInServer.state().getAsJsonArray("tugas"))
                if (t.getAsJsonObject().get("id").getAsInt() == tugasId) t.getAsJsonObject().getAsJsonArray("soal").add(JsonParser.parseString(json));
        }
    }

    /** Picks a file with the screen's file button. */
    private static void pick(Activity a, String name) throws Exception {
        // Supplies a three-byte file with this name to the chooser that the file button opens.
        Host.pick(a, Host.file(name, new byte[]{1, 2, 3}), () -> a.findViewById(R.id.btnPilihFile).performClick());
    }

    /** Saves the answer on the screen (confirmed) and waits for the server's answer. */
    private static void save(Activity t) {
        t.findViewById(R.id.btnSimpan).performClick();
        // Saving asks for confirmation first, and the success toast confirms the server stored the
        // answer.
        Host.yes();
        Host.awaitToast("Jawaban berhasil disimpan");
    }

    /** Hands the task in (confirmed). */
    private static void submit(Activity t) {
        t.findViewById(R.id.btnSelesai).performClick();
        // Handing in also needs confirmation. Callers wait for the outcome themselves.
        Host.yes();
    }

    @Test
    public void findTeachersClassesFromHome() {
        MainActivity home = Host.home();
        // On the home screen, the btnToko button leads to the online school menu.
        home.findViewById(R.id.btnToko).performClick();
        SekolahOnline menu = Host.follow(home, SekolahOnline.class);
        menu.findViewById(R.id.img_mulaiSekolah).performClick();
        Dialog d = Host.dialog();
        ((EditText) d.findViewById(R.id.inp_usernameG)).setText(" bu_rina ");
        d.findViewById(R.id.btn_cariGuru).performClick();

        MulaiSekolah s = Host.follow(menu, MulaiSekolah.class);
        // The teacher's details arrive asynchronously, so the test polls for them before checking
        // the classes, materials and tasks.
        assertTrue(Host.waitFor(() -> Host.texts(s).contains("Rina Wati"), 5000));
        assertTrue(Host.texts(s).containsAll(List.of("Matematika", "SMP Negeri 1 Contoh", "rina@example.com",
                "Modul Pecahan", "Latihan Pecahan", "Esai Pecahan", "Tugas Foto Catatan")));
    }

    // Rules: an unknown teacher closes the school; no tasks yet; a wrong task password.
    @Test
    public void unknownTeacherNoTasksAndAWrongTaskPasswordAreShown() {
        MulaiSekolah s = school("tidak_ada");
        // An unknown username shows the server's 404 message and closes the school screen.
        assertEquals("404: Guru tidak ditemukan !", Host.toast());
        assertTrue(s.isFinishing());
        Host.open(TugasSaya.class, new Intent(app, TugasSaya.class));
        // No task has been started yet, so the list shows its empty message.
        Host.awaitToast("Maaf Anda belum menyelesaikan tugas.");
        TugasPilGanActivity t = task(TugasPilGanActivity.class, 1, "salah");
        Host.awaitToast("403: Password tugas salah");
        assertTrue(t.isFinishing());
        // A wrong password must not create an attempt.
        assertNull(attempt(1));
    }

    @Test
    public void teachersMaterialOpensAsPdf() {
        MulaiSekolah s = school("bu_rina");
        // The materials list is nested inside the first teacher's item.
        RecyclerView materi = Host.item(s, R.id.rv_sekolahGeniusG, 0).findViewById(R.id.rv_materiGuru);
        materi.getChildAt(0).findViewById(R.id.btn_materi).performClick();

        PdfMateriOnline pdf = Host.follow(s, PdfMateriOnline.class);
        assertEquals("1 / 2", Host.page(pdf.findViewById(R.id.pdfView)));
        assertTrue(Host.texts(pdf).contains("Rina Wati"));
    }

    @Test
    public void myTasksShowStatusAndScore() {
        RequestInterface api = RetrofitClient.getClient(app).create(RequestInterface.class);
        // Sets up through the API directly: task 1 is started, answered with A and finished, and
        // task 2 is only started.
        api.getKerjakan(1, "mtk7").blockingFirst();
        api.getSimpanJawab(1, "Pilihan Ganda", "A").blockingFirst();
        api.setSelesaiTugas(1, "yes").blockingFirst();
        api.getKerjakan(2, "esai7").blockingFirst();

        TugasSaya list = Host.open(TugasSaya.class, new Intent(app, TugasSaya.class));
        // Exactly two rows are expected, one finished task and one in progress.
        assertTrue(Host.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_tugasSaya)).getChildCount() == 2, 5000));
        View done = Host.item(list, R.id.rv_tugasSaya, 0), busy = Host.item(list, R.id.rv_tugasSaya, 1);
        assertEquals(List.of("Latihan Pecahan", "Matematika", "Rina Wati"), Host.texts(done).subList(0, 3));
        // The finished task shows its score of 50. The one in progress shows "-" in place of a
        // score.
        assertTrue(Host.texts(done).containsAll(List.of("Selesai", "50")));
        assertTrue(Host.texts(busy).containsAll(List.of("Proses", "-")));
        // Compares constant states, so the status icon is matched by its drawable resource.
        assertEquals(list.getDrawable(R.drawable.icon_tugasselesai).getConstantState(),
                ((ImageView) done.findViewById(R.id.imgStatus)).getDrawable().getConstantState());
        assertEquals(list.getDrawable(R.drawable.icon_tugasproses).getConstantState(),
                ((ImageView) busy.findViewById(R.id.imgStatus)).getDrawable().getConstantState());
        done.findViewById(R.id.btn_materi).performClick();
        // The score is passed to the detail screen as the string extra nilai.
        assertEquals("50", Host.next(list, TugasSekolahActivity.class).getStringExtra("nilai"));
    }

    @Test
    public void openTaskAsksPasswordAndStartsTheScreenOfItsType() {
        MulaiSekolah s = school("bu_rina");
        Class<?>[] screens = {TugasPilGanActivity.class, TugasEssayActivity.class, TugasFileActivity.class};
        // Row i opens task i+1, and each task type has to start its own screen.
        for (int i = 0; i < 3; i++) {
            RecyclerView tugas = Host.item(s, R.id.rv_sekolahGeniusG, 0).findViewById(R.id.rv_tugasGuru);
            tugas.getChildAt(i).findViewById(R.id.btn_materi).performClick();
            TugasSekolahActivity task = Host.follow(s, TugasSekolahActivity.class);
            if (i == 0) assertTrue(Host.texts(task).containsAll(List.of("Latihan Pecahan", "Matematika Kelas : 7",
                    "Guru : Rina Wati", "Jenis : Pilihan Ganda", "Kerjakan dengan teliti", "Nilai : -")));
            task.findViewById(R.id.btn_mulai).performClick();
            Dialog d = Host.dialog();
            ((EditText) d.findViewById(R.id.inpPassword)).setText("pw" + i);
            d.findViewById(R.id.btn_goTugas).performClick();
            Intent go = Host.next(task, screens[i]);
            assertEquals(i + 1, go.getIntExtra("idTugas", 0));
            assertEquals("pw" + i, go.getStringExtra("password"));
        }
    }

    @Test
    public void multipleChoiceIsScoredAgainstTheKeyAndReviewed() {
        TugasPilGanActivity t = task(TugasPilGanActivity.class, 1, "mtk7");
        Host.awaitToast("Selamat mengerjakan");
        // Answers A on question 1 and C on question 2, saving each one.
        t.findViewById(R.id.btnJawabA).performClick();
        save(t);
        t.findViewById(R.id.btnSelanjutnya).performClick();
        assertEquals("SOAL NO 2", ((TextView) t.findViewById(R.id.txtNoSoal)).getText().toString());
        t.findViewById(R.id.btnJawabC).performClick();
        // Tapping an answer button writes its letter into the answer field.
        assertEquals("C", ((EditText) t.findViewById(R.id.inpJawaban)).getText().toString());
        save(t);
        submit(t);

        assertTrue(Host.waitFor(() -> t.findViewById(R.id.layNilai).getVisibility() == View.VISIBLE
                && "Tugas sudah dikumpulkan".equals(Host.toast()), 5000));
        // One of the two answers is right, so the score is 50.
        assertEquals("50", ((TextView) t.findViewById(R.id.txt_nilai)).getText().toString());
        assertEquals("Selesai", attempt(1).get("status").getAsString());
        // In review, question 2 (still on screen) is marked wrong and its explanation is shown.
        assertEquals(View.VISIBLE, t.findViewById(R.id.imgBintangSalah).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.layPembahasan).getVisibility());
        t.findViewById(R.id.btnSebelumnya).performClick();
        // Question 1 is marked right, and the answer buttons are disabled after hand-in.
        assertEquals(View.VISIBLE, t.findViewById(R.id.imgBintangBenar).getVisibility());
        assertFalse(t.findViewById(R.id.btnJawabB).isEnabled());
    }

    // Next tapped before the task has loaded does nothing; the first question shows once it has come.
    @Test
    public void nextBeforeTheTaskHasLoadedWaitsForIt() {
        // Each row gives the screen class, task id and password for one task type.
        Object[][] tasks = {{TugasPilGanActivity.class, 1, "mtk7"}, {TugasEssayActivity.class, 2, "esai7"}, {TugasFileActivity.class, 3, "file7"}};
        for (Object[] k : tasks) {
            @SuppressWarnings("unchecked")
            Activity t = tapBeforeLoad((Class<? extends Activity>) k[0], (Integer) k[1], (String) k[2], R.id.btnSelanjutnya);
            // The click before loading did nothing, so question 1 is still shown once the load
            // arrives.
            Host.awaitToast("Selamat mengerjakan");
            assertEquals("SOAL NO 1", ((TextView) t.findViewById(R.id.txtNoSoal)).getText().toString());
        }
    }

    // A file saved for one question is not sent again for the next one, which has none; saving with no file
    // picked is refused.
    @Test
    public void aSavedFileStaysWithItsQuestion() throws Exception {
        // Gives the essay task a second question (id 5) and the file task a second question (id
        // 6).
        addQuestion(2, "{\"id\": 5, \"soal\": \"<p>Tulis pecahan yang senilai dengan 1/2.</p>\"}");
        addQuestion(3, "{\"id\": 6, \"descriptions\": \"<p>Unggah gambar pecahan 1/2.</p>\"}");
        TugasEssayActivity essay = task(TugasEssayActivity.class, 2, "esai7");
        Host.awaitToast("Selamat mengerjakan");
        pick(essay, "esai.jpg");
        ((EditText) essay.findViewById(R.id.inpJawaban2)).setText("Tiga dari lima bagian");
        save(essay);
        essay.findViewById(R.id.btnSelanjutnya).performClick();
        // Moving to the next question clears the file label.
        assertEquals("", ((TextView) essay.findViewById(R.id.txtFile)).getText().toString());
        ((EditText) essay.findViewById(R.id.inpJawaban2)).setText("2/4");
        save(essay);
        JsonObject second = attempt(2).getAsJsonObject("answers").getAsJsonObject("5");
        assertEquals("2/4", second.get("answer").getAsString());
        // Question 5 was saved with no file, so none is stored for it.
        assertTrue(second.get("file") == null || second.get("file").isJsonNull());

        TugasFileActivity file = task(TugasFileActivity.class, 3, "file7");
        Host.awaitToast("Selamat mengerjakan");
        // Saving on a file task with no file picked is refused after the confirm.
        file.findViewById(R.id.btnSimpan).performClick();
        Host.yes();
        Host.awaitToast("Pilih file terlebih dahulu!");
        pick(file, "catatan.jpg");
        save(file);
        file.findViewById(R.id.btnSelanjutnya).performClick();
        // The file picked for question 1 does not carry over to question 2.
        assertEquals("", ((TextView) file.findViewById(R.id.txtFile)).getText().toString());
        file.findViewById(R.id.btnSimpan).performClick();
        Host.yes();
        Host.awaitToast("Pilih file terlebih dahulu!");
        // Gives any upload the refused save might have sent time to arrive before checking that
        // question 6 has no answer.
        Host.settle(300);
        assertFalse(attempt(3).getAsJsonObject("answers").has("6"));
    }

    @Test
    public void essayAnswerWithFileIsSavedThenSentForCorrection() throws Exception {
        TugasEssayActivity t = task(TugasEssayActivity.class, 2, "esai7");
        Host.awaitToast("Selamat mengerjakan");
        ((EditText) t.findViewById(R.id.inpJawaban2)).setText("Tiga dari lima bagian");
        pick(t, "esai.jpg");
        // The file label shows a path ending in the picked file's name.
        assertTrue(((TextView) t.findViewById(R.id.txtFile)).getText().toString().endsWith("esai.jpg"));
        save(t);
        JsonObject answer = attempt(2).getAsJsonObject("answers").getAsJsonObject("3");
        assertEquals("Tiga dari lima bagian", answer.get("answer").getAsString());
        // The saved answer keeps both the text and the uploaded file.
        assertTrue(answer.get("file").getAsString().endsWith("esai.jpg"));

        submit(t);
        // Essay tasks are not scored on hand-in. They go to correction instead.
        Host.awaitToast("Tugas terkumpul dan sedang dikoreksi");
        assertEquals("Sedang Dikoreksi", attempt(2).get("status").getAsString());
        t.findViewById(R.id.btnSimpan).performClick();
        // After hand-in, saving is refused with a toast.
        assertEquals("Kamu sudah tidak bisa mengerjakan tugas ini!", Host.toast());
    }

    @Test
    public void fileTaskUploadsThePickedFileAndFinishes() throws Exception {
        TugasFileActivity t = task(TugasFileActivity.class, 3, "file7");
        Host.awaitToast("Selamat mengerjakan");
        assertEquals("SOAL NO 1", ((TextView) t.findViewById(R.id.txtNoSoal)).getText().toString());
        pick(t, "catatan.jpg");
        save(t);
        // The stored file URL ends with the picked name.
        String url = attempt(3).getAsJsonObject("answers").getAsJsonObject("4").get("file").getAsString();
        assertTrue(url.endsWith("catatan.jpg"));

        submit(t);
        Host.awaitToast("Tugas terkumpul dan sedang dikoreksi");
        // File tasks also wait for correction after hand-in.
        assertEquals("Sedang Dikoreksi", attempt(3).get("status").getAsString());
    }
}
