package com.tellavan.geniusschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellavan.geniusschool.DB.AppDatabase;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.LoginResponse;
import com.tellavan.geniusschool.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StandInServer;

/** Issue 11: the online school (a teacher's classes, materials, tasks) and the three kinds of assignment. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {
    private final android.content.Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // As Host.login, but Room's insert off the main thread (Room refuses it there).
        LoginResponse data = RetrofitClient.getClient(app).create(RequestInterface.class)
                .login("sari@example.com", "siswa123").blockingFirst().data;
        Thread insert = new Thread(() -> AppDatabase.getDatabase(app).userDao().insert(data.user));
        insert.start();
        insert.join();
        SPHelper.putToken(app, data.token);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent i = Host.next(from);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        return rv.getChildAt(pos);
    }

    private static void yes() {
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean toast(String text) {
        return Host.waitFor(() -> text.equals(Host.toast()), 5000);
    }

    private static JsonObject attempt(int tugasId) {
        for (JsonElement e : StandInServer.state().getAsJsonArray("tugas_attempts"))
            if (e.getAsJsonObject().get("tugas_id").getAsInt() == tugasId) return e.getAsJsonObject();
        return null;
    }

    private MulaiSekolah school(String username) {
        MulaiSekolah s = open(MulaiSekolah.class, new Intent(app, MulaiSekolah.class).putExtra("unguru", username));
        Host.waitFor(() -> Host.toast() != null, 5000);
        return s;
    }

    /** A file the picker hands back, as the system picker would after the chooser. */
    private void pick(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.btnPilihFile).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void findTeachersClassesFromHome() {
        MainActivity home = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
        home.findViewById(R.id.btnToko).performClick();
        SekolahOnline menu = open(SekolahOnline.class, next(home, SekolahOnline.class));
        menu.findViewById(R.id.img_mulaiSekolah).performClick();
        Dialog d = Host.dialog();
        ((EditText) d.findViewById(R.id.inp_usernameG)).setText(" bu_rina ");
        d.findViewById(R.id.btn_cariGuru).performClick();

        MulaiSekolah s = open(MulaiSekolah.class, next(menu, MulaiSekolah.class));
        assertTrue(Host.waitFor(() -> Host.texts(s).contains("Rina Wati"), 5000));
        assertTrue(Host.texts(s).containsAll(List.of("Matematika", "SMP Negeri 1 Contoh", "rina@example.com",
                "Modul Pecahan", "Latihan Pecahan", "Esai Pecahan", "Tugas Foto Catatan")));
    }

    @Test
    public void unknownTeacherClosesTheSchool() {
        MulaiSekolah s = school("tidak_ada");
        assertEquals("404: Guru tidak ditemukan !", Host.toast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void teachersMaterialOpensAsPdf() {
        MulaiSekolah s = school("bu_rina");
        RecyclerView materi = row(s, R.id.rv_sekolahGeniusG, 0).findViewById(R.id.rv_materiGuru);
        materi.getChildAt(0).findViewById(R.id.btn_materi).performClick();

        PdfMateriOnline pdf = open(PdfMateriOnline.class, next(s, PdfMateriOnline.class));
        View view = pdf.findViewById(R.id.pdfView);
        assertTrue(Host.waitFor(() -> view.getContentDescription() != null, 5000));
        assertEquals("1 / 2", view.getContentDescription().toString());
        assertTrue(Host.texts(pdf).contains("Rina Wati"));
    }

    @Test
    public void myTasksShowStatusAndScore() {
        RequestInterface api = RetrofitClient.getClient(app).create(RequestInterface.class);
        api.getKerjakan(1, "mtk7").blockingFirst();
        api.getSimpanJawab(1, "Pilihan Ganda", "A").blockingFirst();
        api.setSelesaiTugas(1, "yes").blockingFirst();
        api.getKerjakan(2, "esai7").blockingFirst();

        TugasSaya list = open(TugasSaya.class, new Intent(app, TugasSaya.class));
        assertTrue(Host.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_tugasSaya)).getChildCount() == 2, 5000));
        View done = row(list, R.id.rv_tugasSaya, 0), busy = row(list, R.id.rv_tugasSaya, 1);
        assertEquals(List.of("Latihan Pecahan", "Matematika", "Rina Wati"), Host.texts(done).subList(0, 3));
        assertTrue(Host.texts(done).containsAll(List.of("Selesai", "50")));
        assertTrue(Host.texts(busy).containsAll(List.of("Proses", "-")));
        assertEquals(list.getDrawable(R.drawable.icon_tugasselesai).getConstantState(),
                ((ImageView) done.findViewById(R.id.imgStatus)).getDrawable().getConstantState());
        assertEquals(list.getDrawable(R.drawable.icon_tugasproses).getConstantState(),
                ((ImageView) busy.findViewById(R.id.imgStatus)).getDrawable().getConstantState());
        done.findViewById(R.id.btn_materi).performClick();
        assertEquals("50", next(list, TugasSekolahActivity.class).getStringExtra("nilai"));
    }

    @Test
    public void noTasksYetSaysSo() {
        open(TugasSaya.class, new Intent(app, TugasSaya.class));
        assertTrue(toast("Maaf Anda belum menyelesaikan tugas."));
    }

    @Test
    public void openTaskAsksPasswordAndStartsTheScreenOfItsType() {
        MulaiSekolah s = school("bu_rina");
        Class<?>[] screens = {TugasPilGanActivity.class, TugasEssayActivity.class, TugasFileActivity.class};
        for (int i = 0; i < 3; i++) {
            RecyclerView tugas = row(s, R.id.rv_sekolahGeniusG, 0).findViewById(R.id.rv_tugasGuru);
            tugas.getChildAt(i).findViewById(R.id.btn_materi).performClick();
            TugasSekolahActivity task = open(TugasSekolahActivity.class, next(s, TugasSekolahActivity.class));
            if (i == 0) assertTrue(Host.texts(task).containsAll(List.of("Latihan Pecahan", "Matematika Kelas : 7",
                    "Guru : Rina Wati", "Jenis : Pilihan Ganda", "Kerjakan dengan teliti", "Nilai : -")));
            task.findViewById(R.id.btn_mulai).performClick();
            Dialog d = Host.dialog();
            ((EditText) d.findViewById(R.id.inpPassword)).setText("pw" + i);
            d.findViewById(R.id.btn_goTugas).performClick();
            Intent go = next(task, screens[i]);
            assertEquals(i + 1, go.getIntExtra("idTugas", 0));
            assertEquals("pw" + i, go.getStringExtra("password"));
        }
    }

    @Test
    public void multipleChoiceIsScoredAgainstTheKeyAndReviewed() {
        TugasPilGanActivity t = open(TugasPilGanActivity.class,
                new Intent(app, TugasPilGanActivity.class).putExtra("idTugas", 1).putExtra("password", "mtk7"));
        assertTrue(toast("Selamat mengerjakan"));
        t.findViewById(R.id.btnJawabA).performClick();
        t.findViewById(R.id.btnSimpan).performClick();
        yes();
        assertTrue(toast("Jawaban berhasil disimpan"));
        t.findViewById(R.id.btnSelanjutnya).performClick();
        assertEquals("SOAL NO 2", ((TextView) t.findViewById(R.id.txtNoSoal)).getText().toString());
        t.findViewById(R.id.btnJawabC).performClick();
        assertEquals("C", ((EditText) t.findViewById(R.id.inpJawaban)).getText().toString());
        t.findViewById(R.id.btnSimpan).performClick();
        yes();
        Host.waitFor(() -> attempt(1).getAsJsonObject("answers").size() == 2, 5000);
        t.findViewById(R.id.btnSelesai).performClick();
        yes();

        assertTrue(Host.waitFor(() -> t.findViewById(R.id.layNilai).getVisibility() == View.VISIBLE
                && "Tugas sudah dikumpulkan".equals(Host.toast()), 5000));
        assertEquals("50", ((TextView) t.findViewById(R.id.txt_nilai)).getText().toString());
        assertEquals("Selesai", attempt(1).get("status").getAsString());
        assertEquals(View.VISIBLE, t.findViewById(R.id.imgBintangSalah).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.layPembahasan).getVisibility());
        t.findViewById(R.id.btnSebelumnya).performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.imgBintangBenar).getVisibility());
        assertFalse(t.findViewById(R.id.btnJawabB).isEnabled());
    }

    @Test
    public void wrongTaskPasswordShowsTheServersMessage() {
        TugasPilGanActivity t = open(TugasPilGanActivity.class,
                new Intent(app, TugasPilGanActivity.class).putExtra("idTugas", 1).putExtra("password", "salah"));
        assertTrue(toast("403: Password tugas salah"));
        assertTrue(t.isFinishing());
        assertTrue(StandInServer.state().getAsJsonArray("tugas_attempts") == null
                || StandInServer.state().getAsJsonArray("tugas_attempts").size() == 0);
    }

    @Test
    public void essayAnswerWithFileIsSavedThenSentForCorrection() throws Exception {
        TugasEssayActivity t = open(TugasEssayActivity.class,
                new Intent(app, TugasEssayActivity.class).putExtra("idTugas", 2).putExtra("password", "esai7"));
        assertTrue(toast("Selamat mengerjakan"));
        ((EditText) t.findViewById(R.id.inpJawaban2)).setText("Tiga dari lima bagian");
        pick(t, "esai.jpg");
        assertTrue(((TextView) t.findViewById(R.id.txtFile)).getText().toString().endsWith("esai.jpg"));
        t.findViewById(R.id.btnSimpan).performClick();
        yes();
        assertTrue(toast("Jawaban berhasil disimpan"));
        JsonObject answer = attempt(2).getAsJsonObject("answers").getAsJsonObject("3");
        assertEquals("Tiga dari lima bagian", answer.get("answer").getAsString());
        assertTrue(answer.get("file").getAsString().endsWith("esai.jpg"));

        t.findViewById(R.id.btnSelesai).performClick();
        yes();
        assertTrue(toast("Tugas terkumpul dan sedang dikoreksi"));
        assertEquals("Sedang Dikoreksi", attempt(2).get("status").getAsString());
        t.findViewById(R.id.btnSimpan).performClick();
        assertEquals("Kamu sudah tidak bisa mengerjakan tugas ini!", Host.toast());
    }

    @Test
    public void fileTaskUploadsThePickedFileAndFinishes() throws Exception {
        TugasFileActivity t = open(TugasFileActivity.class,
                new Intent(app, TugasFileActivity.class).putExtra("idTugas", 3).putExtra("password", "file7"));
        assertTrue(toast("Selamat mengerjakan"));
        assertEquals("SOAL NO 1", ((TextView) t.findViewById(R.id.txtNoSoal)).getText().toString());
        pick(t, "catatan.jpg");
        t.findViewById(R.id.btnSimpan).performClick();
        yes();
        assertTrue(toast("Jawaban berhasil disimpan"));
        String url = attempt(3).getAsJsonObject("answers").getAsJsonObject("4").get("file").getAsString();
        assertTrue(url.endsWith("catatan.jpg"));

        t.findViewById(R.id.btnSelesai).performClick();
        yes();
        assertTrue(toast("Tugas terkumpul dan sedang dikoreksi"));
        assertEquals("Sedang Dikoreksi", attempt(3).get("status").getAsString());
    }
}
