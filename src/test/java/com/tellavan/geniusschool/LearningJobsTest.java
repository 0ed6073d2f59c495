/*
 * Walks the learning path one screen at a time, each started with the extras its caller would
 * give: subject to chapters, chapter to materials, then a material's video, summary PDF, quiz and
 * practice. Test data is fetched with the app's own RequestInterface, so ids and names match what
 * the screens load. The quiz and practice screens get a paced handler for their timers. Their
 * scores are checked both on screen and as rows in the server's reports table. The static helpers
 * at the end are package-visible so other tests can reuse them.
 */
package com.tellavan.geniusschool;

import static org.junit.Assert.assertEquals;
import static com.tellavan.geniusschool.Host.login;
import static com.tellavan.geniusschool.Host.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellavan.geniusschool.activity.FullScreenVideoActivity;
import com.tellavan.geniusschool.activity.PdfRangkuman;
import com.tellavan.geniusschool.activity.VideoViewer;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.Bab;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.tellavan.geniusschool.soal.MudahFragment;
import com.tellavan.geniusschool.soal.SedangFragment;
import com.tellavan.geniusschool.soal.SusahFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** The learning jobs (issue 7), each from the screen where it begins, with the intent its caller makes. */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    /**
     * A fresh start each time, so one test's login or stored report never shows up in another.
     */
    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    @Test
    public void chaptersOfASubjectAreListedAndOpenTheirMaterials() {
        // The first subject of class 1, sent both by id and as Gson JSON, the way the caller
        // passes it.
        MataPelajaran mapel = api().getMapel(1).blockingFirst().data.get(0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapelActivity.class);
        i.putExtra("id_mapel", mapel.id);
        i.putExtra("mapel", new Gson().toJson(mapel));
        MapelActivity a = Host.start(MapelActivity.class, i);

        List<String> texts = Host.texts(a);
        assertTrue(texts.containsAll(List.of("Matematika", "Bilangan Bulat", "Himpunan")));
        // Only this subject's chapters are listed; a chapter from another subject must not appear.
        assertFalse(texts.contains("Zat dan Wujudnya"));
        Host.item(a, R.id.rv_bab_mapel, 0).performClick();
        Intent next = Host.next(a, MateriActivity.class);
        // The first chapter passes its id, 1, as id_materi, together with its name.
        assertEquals(1, next.getIntExtra("id_materi", 0));
        assertEquals("Bilangan Bulat", next.getStringExtra("nama"));
    }

    @Test
    public void materialsOfAChapterOpenTheirVideoQuizSummaryAndPractice() {
        // materiIntent builds the first chapter's extras the same way the chapter list does.
        MateriActivity a = Host.start(MateriActivity.class, materiIntent());

        List<String> texts = Host.texts(a);
        assertTrue(texts.containsAll(List.of("Bilangan Bulat", "Mengenal Bilangan Bulat", "Operasi Bilangan Bulat")));
        assertFalse(texts.contains("Himpunan Kosong"));
        View first = Host.item(a, R.id.rv_detail_materi, 0);
        // The second material has no quiz, so its quiz button is hidden.
        assertEquals(View.GONE, Host.item(a, R.id.rv_detail_materi, 1).findViewById(R.id.btn_kuis).getVisibility());

        // Each row holds a button in the first material's row, the screen it must start, and the
        // extra that must carry that material's id, 1.
        Object[][] opens = {{R.id.btnItemList, VideoViewer.class, "id_detail"}, {R.id.btn_kuis, KuisActivity.class, "id_kuis"},
                {R.id.btn_rangkum, PdfRangkuman.class, "materi_id"}};
        for (Object[] o : opens) {
            first.findViewById((Integer) o[0]).performClick();
            assertEquals(1, Host.next(a, (Class<?>) o[1]).getIntExtra((String) o[2], 0));
        }
        // Practice belongs to the chapter, so it gets the chapter's id and name, not the
        // material's.
        a.findViewById(R.id.btnLineLatSub).performClick();
        Intent latihan = Host.next(a, LatihanSubActivity.class);
        assertEquals(1, latihan.getIntExtra("id_bab", 0));
        assertEquals("Bilangan Bulat", latihan.getStringExtra("nama_bab"));
    }

    @Test
    public void materialVideoPlaysAndGoesFullScreen() throws Exception {
        VideoViewer a = Host.start(VideoViewer.class, new Intent().putExtra("id_detail", 1));

        assertEquals("Mengenal Bilangan Bulat", text(a, R.id.txt_judulVideo));
        VideoView video = a.findViewById(R.id.videoView);
        assertEquals("https://video-host.example/gs/video/materi.mp4", shadowOf(video).getVideoURIString());
        // VideoView keeps its MediaController in a private field; reflection reaches it so the
        // controller's last child, which starts the full-screen screen, can be clicked.
        Field f = VideoView.class.getDeclaredField("mMediaController");
        f.setAccessible(true);
        ViewGroup controller = (ViewGroup) f.get(video);
        controller.getChildAt(controller.getChildCount() - 1).performClick();
        Intent full = Host.next(a, FullScreenVideoActivity.class);

        FullScreenVideoActivity fs = Host.start(FullScreenVideoActivity.class, full);
        assertEquals("https://video-host.example/gs/video/materi.mp4",
                shadowOf((VideoView) fs.findViewById(R.id.videoView1)).getVideoURIString());
        // The mask tests only the FLAG_FULLSCREEN bit of the window's flags.
        assertTrue((fs.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void summaryPdfOfAMaterialIsShown() {
        Intent i = new Intent().putExtra("materi_id", 1).putExtra("nama", "Mengenal Bilangan Bulat");
        PdfRangkuman a = Host.start(PdfRangkuman.class, i);

        assertEquals("Mengenal Bilangan Bulat", text(a, R.id.txt_judulPdf_bank));
        // Host.page reads the PDF view's content description; "1 / 2" means page one of a two-page
        // file is shown.
        assertEquals("1 / 2", Host.page(a.findViewById(R.id.pdfView)));
    }

    @Test
    public void quizIsAnsweredScoredAndTheScoreStored() {
        // Logged in, so the quiz score is saved under this account.
        login("sari@example.com", "siswa123");
        KuisActivity a = startQuiz(1, "Mengenal Bilangan Bulat");

        assertEquals("Kuis : Mengenal Bilangan Bulat", text(a, R.id.txt_kuis));
        assertEquals("Hasil dari -3 + 5 adalah ...", text(a, R.id.txtKuis));
        // B is the right answer to the first question: the score becomes 10 and the praise and
        // explanation show.
        answer(a, R.id.btn_JawabB);
        assertEquals("10", text(a, R.id.txtSkor));
        assertTrue(text(a, R.id.txt_Pembahasan).contains("Kamu Sangat Pandai!"));
        assertEquals("-3 + 5 = 2", text(a, R.id.txt_pem).trim());
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("2/2", text(a, R.id.txt_no));
        answer(a, R.id.btn_JawabA);
        // A wrong second answer leaves the score at 10, and the quiz ends with a toast.
        assertEquals("10", text(a, R.id.txtSkor));
        assertEquals("Soal sudah selesai", Host.toast());

        // The report is saved by a request, so the row is waited for.
        assertTrue(Host.waitFor(() -> report("quiz") != null, 5000));
        JsonObject report = report("quiz");
        assertEquals(1, report.get("reference_id").getAsInt());
        assertEquals(10, report.get("grade").getAsInt());
        assertEquals("Mengenal Bilangan Bulat", report.get("report_name").getAsString());
    }

    @Test
    public void practiceOfALevelIsAnsweredScoredStoredAndReviewed() {
        login("sari@example.com", "siswa123");
        LatihanSubActivity a = startPractice();
        // Picks the easy level; its questions arrive by request.
        a.findViewById(R.id.img_mudah).performClick();
        assertTrue(Host.waitFor(() -> "1/2".equals(text(a, R.id.txt_nomor)), 5000));

        // The level chooser is hidden once a level is picked.
        assertEquals(View.GONE, a.findViewById(R.id.layLevel).getVisibility());
        assertEquals("Hasil dari 7 + (-3) adalah ...", text(a, R.id.txtSoal));
        a.findViewById(R.id.btnJawabA).performClick();
        // A picked option gets this background, and no explanation shows until the practice is
        // finished.
        assertBackground(a, R.id.op_a, R.drawable.bg_google);
        assertEquals(View.GONE, a.findViewById(R.id.layPembahasan).getVisibility());
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("Lawan dari 6 adalah ...", text(a, R.id.txtSoal));
        a.findViewById(R.id.btnJawabA).performClick();
        a.findViewById(R.id.btn_selesai).performClick();
        // Finishing asks for confirmation in a dialog first.
        Host.dialog().findViewById(R.id.btn_yakinDL).performClick();

        assertEquals("10", text(a, R.id.txtSkor).trim());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layPembahasan).getVisibility());
        assertTrue(text(a, R.id.txtPembahasan).contains("Kunci Jawaban : C"));
        assertTrue(Host.waitFor(() -> report("latihan").get("id").getAsInt() > 2, 5000));
        JsonObject report = report("latihan");
        // The practice report carries the chapter's id and name and the score of 10.
        assertEquals(1, report.get("reference_id").getAsInt());
        assertEquals(10, report.get("grade").getAsInt());
        assertEquals("Bilangan Bulat", report.get("report_name").getAsString());

        // Going back from the result shows the explanation PDF; tapping it opens a larger copy in
        // a dialog.
        a.findViewById(R.id.btn_back).performClick();
        View pdf = a.findViewById(R.id.pdfViewPembahasanL);
        assertEquals("1 / 2", Host.page(pdf));
        pdf.performClick();
        View large = Host.dialog().findViewById(R.id.pdfPembahasan);
        assertEquals("1 / 2", Host.page(large));
    }

    @Test
    public void questionImageOpensAZoomablePreview() {
        KuisActivity a = startQuiz(1, "Mengenal Bilangan Bulat");
        // The first question has no image, so its view stays hidden; the second question has one.
        assertEquals(View.GONE, a.findViewById(R.id.imgKuis).getVisibility());
        answer(a, R.id.btn_JawabB);
        a.findViewById(R.id.btn_next).performClick();

        a.findViewById(R.id.imgKuis).performClick();
        Intent zoom = Host.next(a, PreviewImage.class);
        // The tapped image's URL is passed on to the zoom screen.
        assertEquals("https://school.example/gs/img/biru.png", zoom.getStringExtra("url"));
        PreviewImage p = Host.start(PreviewImage.class, zoom);
        ImageView photo = p.findViewById(R.id.photo_view);
        // The drawable is set only once the image has loaded.
        assertTrue(Host.waitFor(() -> photo.getDrawable() != null, 5000));
    }

    @Test
    public void answerSheetShowsItsExplanationAndTheLevelPagesOpen() {
        // The answer sheet needs no extras.
        LembarSoal a = Host.start(LembarSoal.class, new Intent());
        a.findViewById(R.id.btn_kirim).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_penjelasan).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_lanjut).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_kirim).getVisibility());

        // The three level fragments go straight into the content view with commitNow, so their
        // texts exist at once for the check.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MudahFragment())
                .add(android.R.id.content, new SedangFragment()).add(android.R.id.content, new SusahFragment()).commitNow();
        assertTrue(Host.texts(a).containsAll(List.of("Mudah", "Sedang", "Susah")));
    }

    // helpers shared with LearningRulesTest

    static RequestInterface api() {
        // Built like the app's own client, so requests reach the same server with the same
        // settings.
        return RetrofitClient.getClient(RuntimeEnvironment.getApplication()).create(RequestInterface.class);
    }

    static Intent materiIntent() {
        // The first chapter of subject 1, passed by id, name and Gson JSON.
        Bab bab = api().getBab(1).blockingFirst().data.get(0);
        return new Intent().putExtra("id_materi", bab.id).putExtra("nama", bab.name).putExtra("materi", new Gson().toJson(bab));
    }

    /**
     * The quiz and practice timers re-post themselves with no delay; Robolectric's paused main looper runs
     * such a task forever without its clock moving, so the tests give the screens a handler that ticks each second.
     */
    static Handler pacedHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // Every message, delayed or not, is moved one second later; idle() runs only what
                // is due now, so it returns instead of looping.
                return super.sendMessageAtTime(msg, uptimeMillis + 1000);
            }
        };
    }

    static KuisActivity startQuiz(int id, String name) {
        Intent i = new Intent().putExtra("id_kuis", id).putExtra("nama_kuis", name);
        ActivityController<KuisActivity> c = Robolectric.buildActivity(KuisActivity.class, i).create();
        // The handler is swapped between create and start, before the remaining lifecycle steps
        // run.
        c.get().handler = pacedHandler();
        // The controller is driven step by step instead of setup(), so postCreate is called by
        // hand.
        KuisActivity a = c.start().postCreate(null).resume().visible().get();
        // "1/2" shows the first question has loaded.
        assertTrue(Host.waitFor(() -> "1/2".equals(text(a, R.id.txt_no)), 5000));
        return a;
    }

    static LatihanSubActivity startPractice() {
        Intent i = new Intent().putExtra("id_bab", 1).putExtra("nama_bab", "Bilangan Bulat");
        // The handler is swapped after start; the level, and with it the questions, is picked only
        // after this returns.
        LatihanSubActivity a = Host.start(LatihanSubActivity.class, i);
        a.handler = pacedHandler();
        return a;
    }

    /** Picks an option and confirms it in the dialog. */
    static void answer(KuisActivity a, int option) {
        a.findViewById(option).performClick();
        Dialog d = Host.dialog();
        // Each option opens a confirmation dialog, and its yes button confirms the pick.
        d.findViewById(R.id.btn_yakinD).performClick();
    }

    /** Sari's last stored report of this type. */
    static JsonObject report(String type) {
        // Matches on user_id 2 and type; row keeps the last match, which is the newest row.
        return Host.row("reports", "user_id", 2, "type", type);
    }

    static void assertBackground(Activity a, int view, int drawable) {
        // Drawables loaded from one resource share a ConstantState, so assertSame compares the
        // resource rather than the instances.
        assertSame(a.getDrawable(drawable).getConstantState(), a.findViewById(view).getBackground().getConstantState());
    }
}
