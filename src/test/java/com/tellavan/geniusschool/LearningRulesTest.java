package com.tellavan.geniusschool;

import static com.tellavan.geniusschool.Host.login;
import static com.tellavan.geniusschool.Host.text;
import static com.tellavan.geniusschool.LearningJobsTest.answer;
import static com.tellavan.geniusschool.LearningJobsTest.assertBackground;
import static com.tellavan.geniusschool.LearningJobsTest.pacedHandler;
import static com.tellavan.geniusschool.LearningJobsTest.report;
import static com.tellavan.geniusschool.LearningJobsTest.startPractice;
import static com.tellavan.geniusschool.LearningJobsTest.startQuiz;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.tellavan.geniusschool.activity.PdfRangkuman;
import com.tellavan.geniusschool.activity.VideoViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StandInServer;

/** The rules and error paths the learning jobs rest on: scoring, review marks, empty levels, paid content. */
@RunWith(RobolectricTestRunner.class)
public class LearningRulesTest {

    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    @Test
    public void quizWrongAnswerScoresNothingAndMarksTheKeyAndCheckingAgainRecordsNothing() {
        // Quiz 1's first question has B as its key, so choosing A is wrong.
        KuisActivity a = startQuiz(1, "Mengenal Bilangan Bulat");
        // A click on an option only raises a confirmation dialog naming the chosen letter.
        a.findViewById(R.id.btn_JawabA).performClick();
        Dialog d = Host.dialog();
        assertEquals("Apakah kamu yakin menjawab A ?", ((android.widget.TextView) d.findViewById(R.id.txt_yakin)).getText().toString());
        // Pressing btn_cekL in that dialog must record nothing: the explanation stays GONE and the
        // score text stays empty.
        d.findViewById(R.id.btn_cekL).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.lay_pem).getVisibility());
        assertEquals("", text(a, R.id.txtSkor));

        // This answer is confirmed. With key B, choice A scores 0, and the explanation shows both
        // the encouragement and the key.
        answer(a, R.id.btn_JawabA);
        assertEquals("0", text(a, R.id.txtSkor));
        assertTrue(text(a, R.id.txt_Pembahasan).contains("Ayo Belajar Lagi"));
        assertTrue(text(a, R.id.txt_Pembahasan).contains("Kunci Jawaban : B"));
        // The chosen option is marked wrong and the key option is marked right.
        assertBackground(a, R.id.op_ka, R.drawable.bg_salah);
        assertBackground(a, R.id.op_kb, R.drawable.bg_benar);
        // Once the question is answered, no other option can be picked.
        assertFalse(a.findViewById(R.id.btn_JawabB).isEnabled());
    }

    @Test
    public void practiceEmptyLevelSaysSoAndAnUnansweredQuestionScoresNothing() {
        login("sari@example.com", "siswa123");
        LatihanSubActivity a = startPractice();
        // The hard level has no questions, so a toast explains this and the level picker stays
        // visible for another choice.
        a.findViewById(R.id.img_sulit).performClick();
        Host.awaitToast("Maaf soal susah belum tersedia.");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layLevel).getVisibility());

        a.findViewById(R.id.img_sedang).performClick();
        // The medium level has exactly one question, so the counter reads "1/1".
        assertTrue(Host.waitFor(() -> "1/1".equals(text(a, R.id.txt_nomor)), 5000));
        a.findViewById(R.id.btn_selesai).performClick();
        // btn_yakinDL confirms finishing with the question still unanswered.
        Host.dialog().findViewById(R.id.btn_yakinDL).performClick();
        assertEquals("0", text(a, R.id.txtSkor).trim());
        assertEquals(View.GONE, a.findViewById(R.id.layPembahasan).getVisibility());
        // An unanswered question leaves its options on the neutral bg_menu background.
        assertBackground(a, R.id.op_b, R.drawable.bg_menu);
        // The report reaches the server asynchronously, so this polls for up to 5000 ms until the
        // stored grade is 0.
        assertTrue(Host.waitFor(() -> report("latihan").get("grade").getAsInt() == 0, 5000));
    }

    @Test
    public void leavingAQuizOrPracticeMidwayStopsItsTimer() {
        login("sari@example.com", "siswa123");
        ActivityController<KuisActivity> quiz = Robolectric.buildActivity(KuisActivity.class,
                new Intent().putExtra("id_kuis", 1).putExtra("nama_kuis", "Mengenal Bilangan Bulat")).create();
        KuisActivity q = quiz.get();
        // The handler is swapped after create() and before start(), so the timer the quiz posts
        // runs on the paced test handler.
        q.handler = pacedHandler();
        quiz.start().postCreate(null).resume().visible();
        assertTrue(Host.waitFor(() -> "1/2".equals(text(q, R.id.txt_no)), 5000));
        q.findViewById(R.id.btn_kem).performClick();
        // After the user backs out and the activity is destroyed, no timer runnable may stay
        // queued on the handler.
        quiz.pause().stop().destroy();
        assertFalse(q.handler.hasCallbacks(q.runnable));

        ActivityController<LatihanSubActivity> practice = Robolectric.buildActivity(LatihanSubActivity.class,
                new Intent().putExtra("id_bab", 1).putExtra("nama_bab", "Bilangan Bulat")).setup();
        LatihanSubActivity p = practice.get();
        // The practice handler is swapped before a level is picked, since the first question only
        // appears after that tap.
        p.handler = pacedHandler();
        p.findViewById(R.id.img_mudah).performClick();
        assertTrue(Host.waitFor(() -> "1/2".equals(text(p, R.id.txt_nomor)), 5000));
        p.findViewById(R.id.btn_backL).performClick();
        practice.pause().stop().destroy();
        assertFalse(p.handler.hasCallbacks(p.runnable));
    }

    @Test
    public void practiceLongerThanAMinuteReportsItsWholeDuration() {
        login("sari@example.com", "siswa123");
        LatihanSubActivity a = startPractice();
        a.findViewById(R.id.img_mudah).performClick();
        assertTrue(Host.waitFor(() -> "1/2".equals(text(a, R.id.txt_nomor)), 5000));
        // 75 seconds of simulated time pass on the main looper, so the reported duration must be
        // the full 75 and not a value cut at one minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        a.findViewById(R.id.btn_selesai).performClick();
        Host.dialog().findViewById(R.id.btn_yakinDL).performClick();
        // Waits until the latest practice report has an id above 2 before reading its duration.
        assertTrue(Host.waitFor(() -> report("latihan").get("id").getAsInt() > 2, 5000));
        assertEquals(75, report("latihan").get("duration").getAsInt());
    }

    @Test
    public void aQuizScoreThatCannotBeSentIsReported() {
        login("sari@example.com", "siswa123");
        KuisActivity a = startQuiz(1, "Mengenal Bilangan Bulat");
        answer(a, R.id.btn_JawabB);
        // After the first question is answered, the second and last one is shown.
        a.findViewById(R.id.btn_next).performClick();
        // The server is stopped before the last answer, so sending the score has to fail.
        StandInServer.stop();
        answer(a, R.id.btn_JawabA);
        // The finished toast appears at once, before the send is attempted.
        assertEquals("Soal sudah selesai", Host.toast());
        // Clearing the recorded toasts means the wait below only succeeds on a toast raised after
        // the finished one.
        ShadowToast.reset();
        assertTrue(Host.waitFor(() -> Host.toast() != null, 8000));
    }

    @Test
    public void paidMaterialVideoNeedsASubscriptionOfItsClass() {
        login("sari@example.com", "siswa123");
        // Material detail 2 is paid, and this account has no subscription for its class, so no
        // video URI is set.
        VideoViewer unpaid = Host.start(VideoViewer.class, new Intent().putExtra("id_detail", 2));
        assertEquals("Silahkan berlangganan terlebih dahulu", Host.toast());
        assertNull(shadowOf((VideoView) unpaid.findViewById(R.id.videoView)).getVideoURIString());

        // This account holds the matching subscription, so the title and the video URI both load.
        login("andi@example.com", "rahasia123");
        VideoViewer paid = Host.start(VideoViewer.class, new Intent().putExtra("id_detail", 2));
        assertEquals("Operasi Bilangan Bulat", text(paid, R.id.txt_judulVideo));
        assertEquals("https://video-host.example/gs/video/materi.mp4",
                shadowOf((VideoView) paid.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void materialWithoutSummarySaysItIsNotAvailable() {
        // Material 3 has no summary, so a toast says so and the PDF view gets no content
        // description.
        PdfRangkuman a = Host.start(PdfRangkuman.class, new Intent().putExtra("materi_id", 3).putExtra("nama", "Himpunan Kosong"));
        assertEquals("Maaf saat ini data belum tersedia", Host.toast());
        assertNull(a.findViewById(R.id.pdfView).getContentDescription());
    }
}
