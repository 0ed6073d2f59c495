/*
 * Robolectric tests that drive the event screens by tapping real views: the event list,
 * registration and proof upload, payment status, the countdown, multiple-choice and essay play,
 * results and the plain play screen. Every test starts from Host.fresh() and a login in andi(). It
 * then mixes taps with direct RequestInterface calls and edits to server rows fetched through
 * Host.row, which the screens see on their next load. A screen is reached by tapping, taking the
 * Intent from Host.next and starting it with Host.start. Loads are awaited with Host.waitFor and a
 * 5000 ms limit, and timers are advanced by idling the main Looper.
 */
package com.tellavan.geniusschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.tellavan.geniusschool.Host;
import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.event.activity.PlayEventEssayActivity;
import com.tellavan.geniusschool.event.activity.PlayEventPilganActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.StandInServer;

/** Events: the list, registering and paying, the payment status, the countdown, taking events and the results. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    /**
     * Passed to onRequestPermissionsResult with request code 2, one entry for each value in the
     * grant arrays the tests build.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Built the same way from the application context, so tests can register, save answers and
     * finish events directly and set up state without going through the screens.
     */
    private final RequestInterface api = RetrofitClient.getClient(RuntimeEnvironment.getApplication()).create(RequestInterface.class);

    /**
     * Runs before each test: Host.fresh() first, then the login. The tests below expect event 1 to
     * start unregistered ("Daftar") and events 2 and 3 to be startable ("Mulai").
     */
    @Before
    public void andi() throws Exception {
        Host.fresh();
        Host.login("andi@example.com", "rahasia123");
    }

    @Test
    public void eventListShowsPricesSponsorsAndTheActionByParticipation() {
        // Starts from the home screen and follows btnGames, so this test also covers how the list
        // is reached.
        MainActivity home = Host.home();
        home.findViewById(R.id.btnGames).performClick();
        EventActivity list = events(Host.next(home, EventActivity.class));

        // The prices follow from a 20% discount: 50.000 × 0.8 = 40.000.
        View first = row(list.rvEvent, 0);
        // The app swaps in "." for grouping; the host's JDK groups money with the locale's own separator.
        assertTrue(Host.texts(first).toString().matches("\\[Olimpiade Matematika SMP, Rp\\. 50.000,00, 20% Off, Rp\\. 40.000,00, Daftar]"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgSponsor1).getVisibility());
        // INVISIBLE rather than GONE, so the empty second sponsor slot still takes its space in
        // the row.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.imgSponsor2).getVisibility());
        assertEquals("Mulai", label(list, 1));
        assertEquals("Mulai", label(list, 2));
        // Loading the list must leave no dialog open.
        assertFalse(Host.dialog().isShowing());
    }

    @Test
    public void registerAndUploadAProofLeavesThePaymentPending() throws Exception {
        EventActivity list = events(null);
        // Position 0 is the unregistered event, so the dialog carries the registration message.
        InfoPembayaranEventActivity info = enter(list, 0, "Kamu akan mendaftar pada event ini.", InfoPembayaranEventActivity.class);
        assertTrue(Host.texts(info).toString().matches(".*Olimpiade Matematika SMP.*20% Off, Rp\\. 40.000,00.*"));

        info.findViewById(R.id.btnBayarEvent).performClick();
        InstruksiPembayaranEventActivity instruksi = Host.start(InstruksiPembayaranEventActivity.class, Host.next(info, InstruksiPembayaranEventActivity.class));
        // The instructions screen counts down the payment window, which starts just under 24
        // hours.
        assertTrue(Host.waitFor(() -> text(instruksi.txtWaktuPembayaran).startsWith("23 Jam 59 Menit"), 5000));
        assertTrue(text(instruksi.txtNominalTransferEvent).matches("Rp\\. 40.000,00"));
        instruksi.btnKonfirmasiBayarEvent.performClick();
        Intent confirm = Host.next(instruksi, KonfirmasiPembayaranEventActivity.class);
        int id = confirm.getIntExtra("id_transaksi", 0);
        // event_id 1 links the new transaction to the event registered at position 0.
        assertEquals(1, transaction(id).get("event_id").getAsInt());

        KonfirmasiPembayaranEventActivity upload = Host.start(KonfirmasiPembayaranEventActivity.class, confirm);
        // Picking a photo only readies the proof; nothing is sent until btnUbahFotoEdit is tapped.
        pickImage(upload, upload.btnpilihPhoto);
        assertEquals("Bukti pembayaran siap!", Host.toast());
        upload.btnUbahFotoEdit.performClick();
        // The upload screen finishes itself on success, so isFinishing marks the end of the
        // request.
        assertTrue(Host.waitFor(upload::isFinishing, 5000));
        assertEquals("Berhasil mengirim bukti pembayaran", Host.toast());
        // After the upload the server row holds a stored file path, and the status is still
        // Pending until someone marks it paid.
        assertTrue(transaction(id).get("file").getAsString().contains("/storage/"));
        assertEquals("Pending", transaction(id).get("status").getAsString());
    }

    @Test
    public void pendingPaymentKeepsTheEventClosedUntilPaidAndAProofIsRequired() {
        // Registers through the API, skipping the screens; data.id is the new transaction's id.
        int id = api.postIkutEvent(1).blockingFirst().data.id;
        KonfirmasiPembayaranEventActivity upload = Host.start(KonfirmasiPembayaranEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KonfirmasiPembayaranEventActivity.class).putExtra("id_transaksi", id));
        // Sending with no photo chosen is refused with a toast and no request.
        upload.btnUbahFotoEdit.performClick();
        assertEquals("Pilih bukti pembayaran terlebih dahulu!", Host.toast());
        assertEquals("Daftar", label(events(null), 0));

        // The test relies on edits to the object from Host.row reaching the server's data, so the
        // next list load sees the paid status.
        transaction(id).addProperty("status", "Lunas");
        assertEquals("Mulai", label(events(null), 0));
    }

    @Test
    public void paymentStatusListsTransactionsAndRefreshes() throws Exception {
        int id = api.postIkutEvent(1).blockingFirst().data.id;
        StatusBayarEventActivity status = Host.start(StatusBayarEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StatusBayarEventActivity.class));
        // Three rows are expected once this registration has been added.
        assertTrue(Host.waitFor(() -> count(status.rvEvent) == 3, 5000));
        View pending = null;
        // Each row's confirm button must be visible exactly when the row shows "Status : Pending";
        // that row is kept for the tap below.
        for (int i = 0; i < 3; i++) {
            View r = row(status.rvEvent, i);
            boolean isPending = Host.texts(r).contains("Status : Pending");
            assertEquals(isPending, r.findViewById(R.id.btnKonfirmPembayaan).getVisibility() == View.VISIBLE);
            if (isPending) pending = r;
        }
        assertTrue(Host.texts(pending).contains("Olimpiade Matematika SMP"));
        pending.findViewById(R.id.btnKonfirmPembayaan).performClick();
        Intent confirm = Host.next(status, KonfirmasiPembayaranEventActivity.class);
        assertEquals(id, confirm.getIntExtra("id_transaksi", 0));

        transaction(id).addProperty("status", "Lunas");
        // SwipeRefreshLayout keeps its listener in the private field mListener; reflection fetches
        // it so onRefresh can be called as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(status.swlayout)).onRefresh();
        // After the refresh, no row may still read Pending and the count must still be three.
        assertTrue(Host.waitFor(() -> !Host.texts(status.rvEvent).contains("Status : Pending") && count(status.rvEvent) == 3, 5000));
    }

    @Test
    public void countdownBeforeTheStartThenMulaiOpensTheQuestions() {
        // Registers and marks the transaction paid in one step, so the list offers "Mulai" for
        // event 1.
        transaction(api.postIkutEvent(1).blockingFirst().data.id).addProperty("status", "Lunas");
        EventActivity list = events(null);
        HitungMundurPlayEventActivity countdown = enter(list, 0, null, HitungMundurPlayEventActivity.class);
        assertEquals("Olimpiade Matematika SMP", text(countdown.txtTitleEvent));
        // Event 1 starts just under 48 hours away, so the countdown begins at 47 hours 59 minutes.
        assertTrue(Host.waitFor(() -> text(countdown.txtWaktuPembayaran).startsWith("47 Jam 59 Menit"), 5000));

        countdown.findViewById(R.id.btnMulai).performClick();
        // Tapping Mulai before the start only reopens the countdown screen.
        Intent again = Host.next(countdown, HitungMundurPlayEventActivity.class);
        HitungMundurPlayEventActivity restarted = Host.start(HitungMundurPlayEventActivity.class, again);

        JsonObject event = byId("events", 1);
        // Times are epoch seconds: the start moves 1 s into the past and the end 7200 s (two
        // hours) ahead, so the next tap opens the questions.
        long now = System.currentTimeMillis() / 1000;
        event.addProperty("start_time", now - 1);
        event.addProperty("end_time", now + 7200);
        restarted.findViewById(R.id.btnMulai).performClick();
        Intent play = Host.next(restarted, PlayEventPilganActivity.class);
        // The play screen is opened in the "Proses" (in progress) status.
        assertEquals("Proses", play.getStringExtra("status"));
        assertFalse(restarted.dialog.isShowing());
    }

    @Test
    public void takeAMultipleChoiceEventScoredFromTheKey() {
        EventActivity list = events(null);
        PlayEventPilganActivity play = enter(list, 1, "Kamu akan mulai mengerjakan event.", PlayEventPilganActivity.class);
        assertTrue(Host.waitFor(() -> "Soal No. 1".equals(text(play.txtNoSoal)), 5000));
        assertEquals("Kuis Kilat IPA", text(play.txtJudulTugas));
        // Saying yes must dismiss the list's confirmation dialog.
        assertFalse(list.dialog.isShowing());
        // The play screen opens with a dialog of its own, which has to be closed before answering.
        Host.dialog().findViewById(R.id.btnKembali).performClick();

        answer(play, R.id.btnJawabC);
        play.btnSelanjutnya.performClick();
        assertEquals("Soal No. 2", text(play.txtNoSoal));
        answer(play, R.id.btnJawabA);
        play.btnSelesai.performClick();
        Host.dialog().findViewById(R.id.btnLanjut).performClick();
        // Finishing with these two answers scores 40, and the participant row for event 2 gets the
        // same point and the status Selesai.
        Host.awaitToast("Event selesai, nilai kamu 40");
        assertEquals(40, participant(2).get("point").getAsInt());
        assertEquals("Selesai", participant(2).get("status").getAsString());
    }

    @Test
    public void timeRunningOutHandsTheSavedAnswersIn() {
        // Saves answer "C" for question 103 before the screen opens, so the time-out submits an
        // existing answer.
        api.postSimpanJawabanEvent(103, "C").blockingFirst();
        // Ends the event 10 s from now; idling 11 s below carries the clock past it.
        byId("events", 2).addProperty("end_time", System.currentTimeMillis() / 1000 + 10);
        EventActivity list = events(null);
        PlayEventPilganActivity play = enter(list, 1, null, PlayEventPilganActivity.class);
        // Waits until the countdown exists, since idling the Looper before it is created would not
        // fire it.
        assertTrue(Host.waitFor(() -> play.timerClass != null, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Host.awaitToast("Event selesai, nilai kamu 40");
        // On expiry the display is left at zero.
        assertEquals("0 Jam 0 Menit 0 Detik", text(play.txtWaktuPembayaran));
        assertEquals("Selesai", participant(2).get("status").getAsString());
    }

    @Test
    public void takeAnEssayEventWithTextAndFile() throws Exception {
        EventActivity list = events(null);
        PlayEventEssayActivity play = enter(list, 2, null, PlayEventEssayActivity.class);
        assertTrue(Host.waitFor(() -> "Soal No. 1".equals(text(play.txtNoSoal)), 5000));
        Host.dialog().findViewById(R.id.btnKembali).performClick();

        play.inpJawaban.setText("Tidak membuang sampah ke sungai");
        Uri image = pickImage(play, play.btnPilihFile);
        // The chosen file is shown by its Uri path.
        assertEquals(image.getPath(), text(play.txtFile));
        play.btnSimpan.performClick();
        Host.yes();
        Host.awaitToast("Jawaban berhasil disimpan");
        // The essay answer is stored under question_id 106, with the text and an uploaded file
        // path.
        JsonObject saved = byKey("event_answers", "question_id", 106);
        assertEquals("Tidak membuang sampah ke sungai", saved.get("text_answer").getAsString());
        assertTrue(saved.get("file_answer").getAsString().contains("/storage/"));

        play.btnSelesai.performClick();
        Host.dialog().findViewById(R.id.btnLanjut).performClick();
        Host.awaitToast("Jawaban terkumpul dan sedang dikoreksi");
        // An essay event is not scored on submit; its participant goes to "Sedang Dikoreksi".
        assertEquals("Sedang Dikoreksi", participant(3).get("status").getAsString());
    }

    @Test
    public void resultsShowPointsAndOpenTheReview() {
        // Answers and finishes event 2 through the API, so the results list shows it as done.
        api.postSimpanJawabanEvent(103, "C").blockingFirst();
        api.postSelesaiEvent(2).blockingFirst();
        NilaiEventActivity results = results();
        View done = row(results.rvEvent, 0), running = row(results.rvEvent, 1);
        assertTrue(Host.texts(done).containsAll(java.util.List.of("Kuis Kilat IPA", "Nilai : 40", "Selesai")));
        // The ranking is hidden (GONE) on the row still in progress.
        assertEquals(View.GONE, running.findViewById(R.id.txtRankingEvent).getVisibility());

        done.performClick();
        Intent review = Host.next(results, PlayEventPilganActivity.class);
        PlayEventPilganActivity play = Host.start(PlayEventPilganActivity.class, review);
        assertTrue(Host.waitFor(() -> "Soal No. 1".equals(text(play.txtNoSoal)), 5000));
        // In review, the mark on index 2, the third option, matches the saved answer "C", and the
        // explanation is shown.
        assertEquals(View.VISIBLE, play.opCek[2].getVisibility());
        assertEquals(View.VISIBLE, play.layPembahasan.getVisibility());
        // statusNgerjain is false in review, so the screen is not taking answers.
        assertFalse(play.statusNgerjain);
    }

    @Test
    public void aResultWhoseTimeIsUpIsFinishedFromTheList() {
        // Event 3 ended 10 s ago, so tapping its result row asks to finish it.
        byId("events", 3).addProperty("end_time", System.currentTimeMillis() / 1000 - 10);
        NilaiEventActivity results = results();
        row(results.rvEvent, 1).performClick();
        assertEquals("Waktu mengerjakan sudah selesai. Tekan YA untuk menyelesaikan!", text(Host.dialog().findViewById(R.id.txtPesan)));
        Host.dialog().findViewById(R.id.btnYa).performClick();
        // Confirming finishes the event and reopens the results screen.
        Host.next(results, NilaiEventActivity.class);
        assertEquals("Sedang Dikoreksi", participant(3).get("status").getAsString());
    }

    @Test
    public void aFailedUploadCanBeSentAgainAndTheGalleryOpensOnceStorageIsAnswered() throws Exception {
        PlayEventEssayActivity essay = enter(events(null), 2, null, PlayEventEssayActivity.class);
        essay.btnPilihFile.performClick();
        Host.dialog().findViewById(R.id.btnGaleri).performClick();
        // Even with both permissions denied, the gallery chooser still opens once the request is
        // answered.
        essay.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Intent.ACTION_CHOOSER, Host.next(essay).getAction());

        int id = api.postIkutEvent(1).blockingFirst().data.id;
        KonfirmasiPembayaranEventActivity upload = Host.start(KonfirmasiPembayaranEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KonfirmasiPembayaranEventActivity.class).putExtra("id_transaksi", id));
        upload.btnpilihPhoto.performClick();
        Host.dialog().findViewById(R.id.btnGaleri).performClick();
        // Here both permissions are granted, and the picker Intent is answered with RESULT_OK
        // below.
        upload.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent picker = Host.next(upload);
        // Delivers the gallery image as if the picker had returned it.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Host.image()));
        assertEquals("Bukti pembayaran siap!", Host.toast());

        // With the server stopped the send fails; the screen must hide its loading dialog and stay
        // open so the proof can be sent again.
        StandInServer.stop();
        upload.btnUbahFotoEdit.performClick();
        assertTrue(Host.waitFor(() -> !upload.dialog.isShowing(), 5000));
        StandInServer.start();
        // The same proof is sent again once the server is back, and this time it succeeds.
        upload.btnUbahFotoEdit.performClick();
        assertTrue(Host.waitFor(upload::isFinishing, 5000));
        assertEquals("Berhasil mengirim bukti pembayaran", Host.toast());
    }

    @Test
    public void leavingAScreenStopsItsCountdown() {
        // Keeps the controller so the screen can be driven through pause, stop and destroy.
        ActivityController<InstruksiPembayaranEventActivity> instruksi = Robolectric.buildActivity(InstruksiPembayaranEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InstruksiPembayaranEventActivity.class).putExtra("id_event", 1)).setup();
        TextView left = instruksi.get().txtWaktuPembayaran;
        assertTrue(Host.waitFor(() -> text(left).startsWith("23 Jam"), 5000));
        // Both play events now end 60 s from now, so an idle of 61 s would reach their expiry.
        long end = System.currentTimeMillis() / 1000 + 60;
        byId("events", 2).addProperty("end_time", end);
        byId("events", 3).addProperty("end_time", end);
        EventActivity list = events(null);
        ActivityController<PlayEventPilganActivity> pilgan = controller(list, 1, PlayEventPilganActivity.class);
        ActivityController<PlayEventEssayActivity> essay = controller(list, 2, PlayEventEssayActivity.class);
        assertTrue(Host.waitFor(() -> pilgan.get().timerClass != null && essay.get().timerClass != null, 5000));

        // Destroys all three screens before the clock moves.
        for (ActivityController<?> c : List.of(instruksi, pilgan, essay)) c.pause().stop().destroy();
        String shown = text(left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.settle(1000);
        // The instructions text must not change and both participants must stay in "Proses", so no
        // countdown ticked or submitted after its screen was destroyed.
        assertEquals(shown, text(left));
        assertEquals("Proses", participant(2).get("status").getAsString());
        assertEquals("Proses", participant(3).get("status").getAsString());
    }

    @Test
    public void submittingShowsTheReviewStopsTheCountdownAndAFailedSubmitFreesTheScreen() {
        long end = System.currentTimeMillis() / 1000 + 60;
        byId("events", 2).addProperty("end_time", end);
        byId("events", 3).addProperty("end_time", end);
        EventActivity list = events(null);
        PlayEventPilganActivity pilgan = enter(list, 1, null, PlayEventPilganActivity.class);
        PlayEventEssayActivity essay = enter(list, 2, null, PlayEventEssayActivity.class);
        assertTrue(Host.waitFor(() -> pilgan.timerClass != null && essay.timerClass != null, 5000));

        // With the server stopped, each submit below must fail, show an error AlertDialog instead
        // of the loading dialog and leave the screen usable once it is dismissed.
        StandInServer.stop();
        for (Runnable submit : List.<Runnable>of(pilgan.btnSelesai::performClick, essay.btnSelesai::performClick)) {
            submit.run();
            Host.dialog().findViewById(R.id.btnLanjut).performClick();
            Dialog loading = Host.dialog();
            // Waits until a dialog other than the loading one is on top, which is the error
            // dialog.
            assertTrue(Host.waitFor(() -> Host.dialog() != loading, 5000));
            ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertFalse(loading.isShowing());
        }
        StandInServer.start();

        pilgan.btnSelesai.performClick();
        Host.dialog().findViewById(R.id.btnLanjut).performClick();
        // Nothing was answered, so the retry scores 0.
        Host.awaitToast("Event selesai, nilai kamu 0");
        // A finished submit sets the display to zero, hides the dialog, leaves answering mode and
        // disables the input.
        assertTrue(Host.waitFor(() -> "0 Jam 0 Menit 0 Detik".equals(text(pilgan.txtWaktuPembayaran)) && !pilgan.dialog.isShowing(), 5000));
        assertFalse(pilgan.statusNgerjain);
        assertFalse(pilgan.inpJawaban.isEnabled());
        essay.btnSelesai.performClick();
        Host.dialog().findViewById(R.id.btnLanjut).performClick();
        Host.awaitToast("Jawaban terkumpul dan sedang dikoreksi");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.settle(1000);
        // After idling past the end, no toast is expected, so the stopped countdowns do not submit
        // a second time.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void thePlainPlayScreenShowsAnswersAndOutlivesFailures() {
        // Opening with the server stopped: next and finish must still be usable, and the error
        // dialog's negative button must close the loading dialog.
        StandInServer.stop();
        PlayEventActivity failed = Host.start(PlayEventActivity.class, plain("Proses"));
        failed.btnSelanjutnya.performClick();
        failed.btnSelesai.performClick();
        Host.yes();
        assertTrue(Host.waitFor(() -> Host.dialog() != failed.dialog, 5000));
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(failed.dialog.isShowing());
        StandInServer.start();

        PlayEventActivity unanswered = Host.start(PlayEventActivity.class, plain("Proses"));
        // This screen labels questions "SOAL NO 1", unlike the "Soal No. 1" of the multiple-choice
        // screen.
        assertTrue(Host.waitFor(() -> "SOAL NO 1".equals(text(unanswered.txtNoSoal)), 5000));
        api.postSimpanJawabanEvent(103, "C").blockingFirst();
        api.postSelesaiEvent(2).blockingFirst();
        PlayEventActivity review = Host.start(PlayEventActivity.class, plain("Selesai"));
        assertTrue(Host.waitFor(() -> "SOAL NO 1".equals(text(review.txtNoSoal)), 5000));
        // With question 103 answered "C" and the event finished, the review shows the right-answer
        // star and hides the wrong one.
        assertEquals(View.VISIBLE, review.imgBintangBenar.getVisibility());
        assertEquals(View.GONE, review.imgBintangSalah.getVisibility());
    }

    // ---- helpers ----

    private static EventActivity events(Intent intent) {
        // A null intent opens the list directly.
        EventActivity list = Host.start(EventActivity.class, intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), EventActivity.class));
        // Waits for three items and for position 2 to be bound, because row() reads view holders
        // that exist only once bound.
        assertTrue(Host.waitFor(() -> count(list.rvEvent) == 3 && list.rvEvent.findViewHolderForAdapterPosition(2) != null, 5000));
        return list;
    }

    private static NilaiEventActivity results() {
        NilaiEventActivity results = Host.start(NilaiEventActivity.class, new Intent(RuntimeEnvironment.getApplication(), NilaiEventActivity.class));
        // The results list is expected to hold two rows, with position 1 bound.
        assertTrue(Host.waitFor(() -> count(results.rvEvent) == 2 && results.rvEvent.findViewHolderForAdapterPosition(1) != null, 5000));
        return results;
    }

    private static int count(RecyclerView rv) {
        // Gives -1 while no adapter is set, so waitFor conditions stay false instead of throwing.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        // Works only for positions that are already bound, since findViewHolderForAdapterPosition
        // returns null otherwise.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the action of the event at this position, checks the dialog's message (if given), says yes and starts the screen that opens. */
    private static <T extends Activity> T enter(EventActivity list, int position, String message, Class<T> screen) {
        row(list.rvEvent, position).findViewById(R.id.btnDaftarMulaiEvent).performClick();
        // A null message skips the check.
        if (message != null) assertEquals(message, text(list.dialog.findViewById(R.id.txtPesan)));
        list.dialog.findViewById(R.id.btnYa).performClick();
        return Host.start(screen, Host.next(list, screen));
    }

    /** Taps the action of the event at this position, says yes and sets up the screen that opens, with its controller. */
    private static <T extends Activity> ActivityController<T> controller(EventActivity list, int position, Class<T> screen) {
        row(list.rvEvent, position).findViewById(R.id.btnDaftarMulaiEvent).performClick();
        list.dialog.findViewById(R.id.btnYa).performClick();
        // setup() drives the new screen to resumed, while the controller is kept for later
        // lifecycle calls.
        return Robolectric.buildActivity(screen, Host.next(list, screen)).setup();
    }

    /** PlayEventActivity on the quiz (event 2), which ends in an hour. */
    private static Intent plain(String status) {
        // end_time is in epoch seconds cast to int; 3600 s puts it one hour ahead.
        return new Intent(RuntimeEnvironment.getApplication(), PlayEventActivity.class).putExtra("id_event", 2)
                .putExtra("end_time", (int) (System.currentTimeMillis() / 1000 + 3600)).putExtra("status", status);
    }

    private static String label(EventActivity list, int position) {
        return text(row(list.rvEvent, position).findViewById(R.id.btnDaftarMulaiEvent));
    }

    private static String text(View v) {
        // The view must be a TextView or a subclass such as a Button, or the cast throws.
        return ((TextView) v).getText().toString();
    }

    /** Chooses an option, saves it and confirms, as the user does. */
    private static void answer(PlayEventPilganActivity play, int option) {
        play.findViewById(option).performClick();
        play.btnSimpan.performClick();
        Host.yes();
        Host.awaitToast("Jawaban berhasil disimpan");
        // Waits for the dialog to close so the next tap is not blocked by it.
        assertTrue(Host.waitFor(() -> !play.dialog.isShowing(), 5000));
    }

    /** A gallery image (a content Uri, as pickers give) chosen in the chooser that "Galeri" opens after the button. */
    private static Uri pickImage(Activity a, View button) throws Exception {
        Uri image = Host.image();
        // Host.pick runs this action, which taps the given button and then "Galeri", and feeds
        // back the image.
        Host.pick(a, image, () -> {
            button.performClick();
            Host.dialog().findViewById(R.id.btnGaleri).performClick();
        });
        return image;
    }

    private static JsonObject byKey(String table, String key, int value) {
        // Returns the first matching row of the table as a JsonObject from Host.row; tests edit it
        // to change server state.
        return Host.row(table, key, value);
    }

    private static JsonObject byId(String table, int id) {
        return byKey(table, "id", id);
    }

    private static JsonObject transaction(int id) {
        return byId("transactions", id);
    }

    private static JsonObject participant(int event) {
        // Participant rows are found by event_id, so each event gives one row for the logged-in
        // user.
        return byKey("participants", "event_id", event);
    }
}
