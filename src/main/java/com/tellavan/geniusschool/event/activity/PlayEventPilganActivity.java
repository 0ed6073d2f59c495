/*
 * Runs a timed multiple-choice event: it loads the question list from the server, shows one
 * question at a time with up to five HTML options, saves the picked letter for each question, and
 * submits the whole event on request or when the countdown reaches zero. getSoal fills tugasEs,
 * and then tampilSoal renders the question at indSoalPublic. statusNgerjain switches between
 * answering and review; in review the controls are disabled, and tampilPilGan colours the picked
 * and correct letters while the explanation is shown. statusSimpan marks a current question that
 * is unsaved or has no saved answer, and moving away from it then asks first. One Dialog is the
 * loading overlay, a second serves the start, exit, finish and move popups, and a third shows load
 * errors.
 */
package com.tellavan.geniusschool.event.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.event.Adapter.NomorSoalEventPilganAdapter;
import com.tellavan.geniusschool.event.Adapter.SponsorAdapterSoal;
import com.tellavan.geniusschool.event.model.SponsorModel;
import com.tellavan.geniusschool.event.util.EventHelper;
import com.tellavan.geniusschool.model.PlayEventModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PlayEventPilganActivity extends AppCompatActivity {

    /**
     * Loading overlay filled by popLoading; the success and error handlers of getSoal and
     * selesaiTugas dismiss it when their requests end.
     */
    public Dialog dialog;

    /**
     * Index i in btnJawab, webOp, opHuruf and opCek belongs to the letter opSistem[i], so index 3
     * is the D row in each array; tampilPilGan and the option click listeners rely on this
     * alignment.
     */
    public LinearLayout[] btnJawab = new LinearLayout[5];
    public WebView[] webOp = new WebView[5];
    /**
     * Letters compared with the saved answer and with correct_answer; a click writes the letter at
     * the clicked index into inpJawaban.
     */
    public String[] opSistem = {"A", "B", "C", "D", "E"};
    /**
     * Resource ids resolved into opHuruf in onCreate, in A to E order.
     */
    public Integer[] intOpHuruf = new Integer[]{R.id.opHurufA,
            R.id.opHurufB,
            R.id.opHurufC,
            R.id.opHurufD,
            R.id.opHurufE,
    };
    public ImageView[] opHuruf = new ImageView[5];
    /**
     * Resource ids resolved into opCek in onCreate; these icons show right or wrong marks only in
     * review.
     */
    public Integer[] intOpCek = new Integer[]{R.id.opCekA,
            R.id.opCekB,
            R.id.opCekC,
            R.id.opCekD,
            R.id.opCekE,
    };
    public ImageView[] opCek = new ImageView[5];

    public TextView txtJudulTugas, txtNoSoal, txtWaktuPembayaran;
    /**
     * Holds the letter of the current choice; simpanJawaban sends its trimmed text, so this field,
     * not the highlighted row, is what gets saved.
     */
    public EditText inpJawaban;
    public ImageView btnSebelumnya, btnSelanjutnya;
    public TextView btnSimpan, btnSelesai;

    public LinearLayout layPembahasan;
    public WebView webPertanyaan, webPembahasan;

    /**
     * Read from the intent; end_time is in seconds, the unit that startTime multiplies by 1000
     * together with the server time.
     */
    public int id_event = 0, end_time = 0;
    public TimerClass timerClass;
    public long time = 0;

    public String start_at, end_at, deskripsi_tugas;
    /**
     * Question list, replaced on every successful getSoal; the shown question, the number list and
     * the unanswered check in popSelesai all read from it.
     */
    public ArrayList<PlayEventModel> tugasEs;
    private RecyclerView rvNomor;
    private NomorSoalEventPilganAdapter adapterNomor;
    /**
     * indSoalPublic is the index of the shown question and is kept across reloads, so getSoal
     * re-shows the same question; idSoalPublic is that question's id, which simpanJawaban sends.
     */
    public int indSoalPublic = 0, idSoalPublic = 0, idTugas = 0;
    /**
     * True while answers may be changed; false in review, after a submit, or when the countdown
     * ends. btnSelesai and btnSimpan only close the screen when it is false.
     */
    public boolean statusNgerjain = true;
    /**
     * Status text from the intent; "Selesai" or "Sedang Dikoreksi" opens the screen in review mode
     * and skips the countdown, and selesaiTugas sets it to "Selesai" after a successful submit.
     */
    public String statusEvent = "";
    /**
     * True when the shown question has an unsaved choice or no saved answer, so the previous and
     * next buttons ask before moving; tampilSoal resets it for each question and forces it false
     * in review.
     */
    public boolean statusSimpan = true;

    /**
     * dialogMulaiTugas is reused by the start, exit, finish and move popups, each replacing its
     * content view; dialogPeringatan shows load errors.
     */
    private Dialog dialogMulaiTugas, dialogPeringatan;

    //untuk sponsor
    public String judul = "";
    public RecyclerView rvSponsor;
    public int nilai = 0, biji = 0;
    public GridLayoutManager itemSponsor;
    public SponsorAdapterSoal sponsorAdapter;
    /**
     * Last valid sponsor index, so for three sponsors it is 2 and onTick cycles indSponsor through
     * 0, 1, 2, 0.
     */
    public int jumlahSponsor = 0;
    /**
     * Starting position for the sponsor list when initRVSponsor builds it.
     */
    public int indSponsor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before the content view, so the question screen is blocked from
        // screenshots and from non-secure displays.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_event_pilgan);
        findViewById(R.id.btnKembali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogKeluar();
            }
        });

        // idTugas and id_event both come from the "id_event" extra; idTugas is the one passed to
        // the load and submit requests.
        idTugas = getIntent().getIntExtra("id_event", 0);
        start_at = getIntent().getStringExtra("start_at");
        end_at = getIntent().getStringExtra("end_at");
        deskripsi_tugas = getIntent().getStringExtra("deskripsi_tugas");
        judul = getIntent().getStringExtra("title");

        dialogPeringatan = new Dialog(PlayEventPilganActivity.this);
        dialogMulaiTugas = new Dialog(PlayEventPilganActivity.this);
        dialog = new Dialog(PlayEventPilganActivity.this);

        end_time = getIntent().getIntExtra("end_time", 0);
        id_event = getIntent().getIntExtra("id_event", 0);
        biji = getIntent().getIntExtra("nilai", 0);

        statusEvent = getIntent().getStringExtra("status");

        time = end_time;

        txtWaktuPembayaran = findViewById(R.id.txtWaktuPembayaran);

        // The loop bound is btnJawab.length (five) because the letter and check arrays have the
        // same size.
        for (int i = 0; i < btnJawab.length; i++) {
            opHuruf[i] = findViewById(intOpHuruf[i]);
            opCek[i] = findViewById(intOpCek[i]);
        }

        btnJawab[0] = findViewById(R.id.btnJawabA);
        btnJawab[1] = findViewById(R.id.btnJawabB);
        btnJawab[2] = findViewById(R.id.btnJawabC);
        btnJawab[3] = findViewById(R.id.btnJawabD);
        btnJawab[4] = findViewById(R.id.btnJawabE);

        webOp[0] = findViewById(R.id.webOpA);
        webOp[1] = findViewById(R.id.webOpB);
        webOp[2] = findViewById(R.id.webOpC);
        webOp[3] = findViewById(R.id.webOpD);
        webOp[4] = findViewById(R.id.webOpE);

        txtJudulTugas = findViewById(R.id.txtJudulTugas);
        txtNoSoal = findViewById(R.id.txtNomorSoal);

        inpJawaban = findViewById(R.id.inpJawaban);
        btnSebelumnya = findViewById(R.id.btnSebelumnya);
        btnSelesai = findViewById(R.id.btnSelesai);
        btnSimpan = findViewById(R.id.btnSimpan);
        btnSelanjutnya = findViewById(R.id.btnSelanjutnya);

        layPembahasan = findViewById(R.id.layPembahasan);
        webPertanyaan = findViewById(R.id.webPertanyaan);
        webPembahasan = findViewById(R.id.webPembahasan);

        btnSebelumnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 has no previous question; otherwise a current question that is unsaved
                // or unanswered goes through dialogPindahSoal first.
                if (indSoalPublic == 0) {
                    Toast.makeText(PlayEventPilganActivity.this, "Soal pertama!", Toast.LENGTH_SHORT).show();
                } else {
                    if (statusSimpan) {
                        dialogPindahSoal(indSoalPublic - 1);
                    } else {
                        tampilSoal(indSoalPublic - 1);
                    }
                }
            }
        });

        btnSelanjutnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last index is size - 1, and moving past it is refused with a toast.
                if (indSoalPublic == (tugasEs.size() - 1)) {
                    Toast.makeText(PlayEventPilganActivity.this, "Soal terakhir!", Toast.LENGTH_SHORT).show();
                } else {
                    if (statusSimpan) {
                        dialogPindahSoal(indSoalPublic + 1);
                    } else {
                        tampilSoal(indSoalPublic + 1);
                    }
                }
            }
        });

        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In review mode both bottom buttons only close the screen.
                if (statusNgerjain) {
                    popSelesai();
                } else {
                    finish();
                }
            }
        });

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusNgerjain) {
                    dialogSimpan();
                } else {
                    finish();
                }
            }
        });

        // Starts the question load, which shows the loading overlay; the countdown below is
        // requested separately and only while the event is still open.
        getSoal(idTugas);

        //RECYCLERVIEW SPONSOR
        rvSponsor = findViewById(R.id.rvSponsor);

        initRVSponsor(EventHelper.sponmod);
        jumlahSponsor = EventHelper.sponmod.size() - 1;

        // Finished or under-correction events show a fixed zero time, set in getSoal, instead of a
        // countdown.
        if (!statusEvent.equals("Selesai") && !statusEvent.equals("Sedang Dikoreksi")) {
            getTime();
        }
    }

    public void initRVSponsor(ArrayList<SponsorModel> sponModel) {
        // A one-span horizontal grid lays the sponsors out in a single scrolling row; the scroll
        // position is set before the manager is attached, so the list opens at indSponsor with an
        // offset of 12 pixels.
        itemSponsor = new GridLayoutManager(getApplicationContext(), 1);
        itemSponsor.setOrientation(GridLayoutManager.HORIZONTAL);
        itemSponsor.scrollToPositionWithOffset(indSponsor, 12);

        rvSponsor.setLayoutManager(itemSponsor);
        sponsorAdapter = new SponsorAdapterSoal(sponModel, PlayEventPilganActivity.this);
        rvSponsor.setAdapter(sponsorAdapter);
    }

    private void initRVNomorSoal(ArrayList<PlayEventModel> data) {
        rvNomor = findViewById(R.id.rvNomor);
        // A fixed size lets the list skip re-measuring itself when the adapter's items change.
        rvNomor.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNomor.setLayoutManager(layoutManager);
        adapterNomor = new NomorSoalEventPilganAdapter(data, this);
        rvNomor.setAdapter(adapterNomor);
    }

    public void getTime() {
        // Asks the server for its current time so the countdown does not depend on the device
        // clock; a failure is only printed, and no timer is started.
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        Disposable post = requestInterface.getTimeServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> startTime(data.time), Throwable::printStackTrace);
    }

    public void startTime(int serverTime) {
        // Remaining time is the difference of two second values, converted to milliseconds with
        // long arithmetic; for example, end_time 5000 and server time 1400 give 3,600,000 ms, one
        // hour. If the server time has already passed end_time, the value is zero or negative and
        // CountDownTimer goes straight to onFinish, which submits.
        timerClass = new TimerClass(end_time * 1000L - serverTime * 1000L, 1000);
        timerClass.start();
    }

    public void getSoal(int idTugas) {
        // Shows the loading overlay, which both the success and the error handler dismiss.
        popLoading();
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        Disposable post = requestInterface.getPlayEvent(idTugas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Each load replaces the whole list and rebuilds the number list from it.
                    tugasEs = data.data;
                    initRVNomorSoal(tugasEs);
                    dialog.dismiss();

                    txtJudulTugas.setText(judul);

                    // Review mode disables the answer field and the option rows, and sets the exit
                    // prompt text that dialogKeluar shows.
                    if (statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")) {
                        statusNgerjain = false;
                        inpJawaban.setEnabled(false);
                        for (int i = 0; i < btnJawab.length; i++) {
                            btnJawab[i].setEnabled(false);
                        }
                        pesanPop = "Yakin ingin keluar dari lihat jawaban?";
                        txtWaktuPembayaran.setText("0 Jam 0 Menit 0 Detik");
                    } else {
                        statusNgerjain = true;
                        inpJawaban.setEnabled(true);
                        pesanPop = "Yakin ingin keluar dari tugas?";
                    }
                    // statusSimpan starts true, so the first load shows the start dialog; a reload
                    // after a successful save has set it false and skips the dialog.
                    if (statusSimpan) {
                        dialogMulaiTugas();
                    }

                    // Re-shows the question at the kept index, so after saving question 3 the
                    // reload stays on question 3 instead of returning to the first.
                    tampilSoal(indSoalPublic);
                }, error -> {
                    // A load failure dismisses the overlay and shows a non-cancellable warning
                    // whose button closes the screen.
                    error.printStackTrace();
                    dialog.dismiss();
                    popPeringatan(error.getMessage());
                });
    }

    /**
     * Options are read at indSoalPublic and the correct answer at indSoal; tampilSoal sets
     * indSoalPublic to indSoal before calling, so both point at the same question.
     */
    public void tampilPilGan(int indSoal, String cek) {
        // All rows are hidden and reset first so marks from the previous question do not carry
        // over.
        btnOpGone();
        opCekKosong();
        opHurufKosong();
        displayOp(webOp[0], tugasEs.get(indSoalPublic).option_a);
        displayOp(webOp[1], tugasEs.get(indSoalPublic).option_b);
        displayOp(webOp[2], tugasEs.get(indSoalPublic).option_c);
        displayOp(webOp[3], tugasEs.get(indSoalPublic).option_d);
        displayOp(webOp[4], tugasEs.get(indSoalPublic).option_e);
        // Rows A to C are always shown; D and E appear only when their option text is non-empty,
        // so a three-option question hides the last two rows.
        btnJawab[0].setVisibility(View.VISIBLE);
        btnJawab[1].setVisibility(View.VISIBLE);
        btnJawab[2].setVisibility(View.VISIBLE);
        if (tugasEs.get(indSoalPublic).option_d != null && !tugasEs.get(indSoalPublic).option_d.equals("")) {
            btnJawab[3].setVisibility(View.VISIBLE);
        }
        if (tugasEs.get(indSoalPublic).option_e != null && !tugasEs.get(indSoalPublic).option_e.equals("")) {
            btnJawab[4].setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < btnJawab.length; i++) {
            // A null answer becomes "Z", which matches no letter, so no row is highlighted; an
            // empty string has the same effect.
            if (cek == null) {
                cek = "Z";
            }
            // While answering, the picked row gets the theme colour. In review it is recoloured
            // red with the wrong icon when it differs from correct_answer, and green with the done
            // icon when it matches.
            if (cek.equals(this.opSistem[i])) {
                opHuruf[i].setBackgroundColor(getResources().getColor(R.color.temaSmartSchool));
                if (!statusNgerjain) {
                    if (!cek.equals(tugasEs.get(indSoal).correct_answer)) {
                        opHuruf[i].setBackgroundColor(getResources().getColor(R.color.sm_merah));
                        opCek[i].setVisibility(View.VISIBLE);
                        opCek[i].setImageDrawable(getResources().getDrawable(R.drawable.sm_false));
                    } else {
                        opHuruf[i].setBackgroundColor(getResources().getColor(R.color.sm_hijau));
                        opCek[i].setVisibility(View.VISIBLE);
                        opCek[i].setImageDrawable(getResources().getDrawable(R.drawable.sm_done));
                    }
                }
            }

            // In review the correct row is always marked green, so a pick of B with correct answer
            // D shows B red and D green.
            if (!statusNgerjain) {
                if (this.opSistem[i].equals(tugasEs.get(indSoal).correct_answer)) {
                    opHuruf[i].setBackgroundColor(getResources().getColor(R.color.sm_hijau));
                    opCek[i].setVisibility(View.VISIBLE);
                    opCek[i].setImageDrawable(getResources().getDrawable(R.drawable.sm_done));
                }
            }
            final int finalI = i;
            // Picking only changes inpJawaban and the highlight, and statusSimpan marks the
            // question as unsaved; nothing is sent until the save dialog calls simpanJawaban.
            btnJawab[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opHurufKosong();
                    inpJawaban.setText(opSistem[finalI]);
                    opHuruf[finalI].setBackgroundColor(getResources().getColor(R.color.temaSmartSchool));
                    statusSimpan = true;
                }
            });
        }
    }


    /**
     * Greys every letter square; callers then colour the one that applies.
     */
    public void opHurufKosong() {
        for (int i = 0; i < btnJawab.length; i++) {
            opHuruf[i].setBackgroundColor(getResources().getColor(R.color.sm_abu_abu));
        }
    }

    /**
     * Hides every right or wrong icon; tampilPilGan shows them again only in review.
     */
    public void opCekKosong() {
        for (int i = 0; i < btnJawab.length; i++) {
            opCek[i].setVisibility(View.GONE);
        }
    }

    public void btnOpKosong() {
        for (int i = 0; i < btnJawab.length; i++) {
            btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
        }
    }

    /**
     * Hides all five rows; tampilPilGan then shows the ones the question uses.
     */
    public void btnOpGone() {
        for (int i = 0; i < btnJawab.length; i++) {
            btnJawab[i].setVisibility(View.GONE);
        }
    }

    public void btnOpVisible() {
        for (int i = 0; i < btnJawab.length; i++) {
            btnJawab[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the screen to question indSoal: it sets the shared index and id, fills inpJawaban from
     * any saved answer, and renders the options, the question and, in review, the explanation.
     * tugasEs must already be loaded and indSoal must be in range.
     */
    public void tampilSoal(int indSoal) {
        int noSoal = indSoal + 1;
        indSoalPublic = indSoal;
        idSoalPublic = tugasEs.get(indSoal).id;
        String cek = "";
        // A saved answer means nothing is pending, so statusSimpan becomes false; without a saved
        // answer it stays true, and moving away asks first.
        if (tugasEs.get(indSoal).your_answer != null) {
            inpJawaban.setText(tugasEs.get(indSoal).your_answer.option_answer);
            cek = tugasEs.get(indSoal).your_answer.option_answer;
            tampilPilGan(indSoal, cek);
            statusSimpan = false;
        } else {
            statusSimpan = true;
            inpJawaban.setText("");
            tampilPilGan(indSoal, "");
        }

        // Review mode never asks before moving, whatever the saved state.
        if (statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")) {
            statusSimpan = false;
        }

        txtNoSoal.setText("Soal No. " + noSoal);
        displaySoal(tugasEs.get(indSoal).question);

        // The explanation is shown only in review and only when the question has one.
        if (tugasEs.get(indSoal).justification != null && !statusNgerjain) {
            displayPembahasan(tugasEs.get(indSoal).justification);
            layPembahasan.setVisibility(View.VISIBLE);
        } else {
            layPembahasan.setVisibility(View.GONE);
        }
    }

    /**
     * The style prefix scales images to the view width and stretches iframes; the HTML is then
     * loaded as data on a transparent background with JavaScript and zoom enabled.
     */
    private void displayOp(WebView wv, String isi) {
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String text = css + isi;
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setWebChromeClient(new WebChromeClient());
        // From API 24 the HTML is loaded through loadDataWithBaseURL with an explicit UTF-8
        // encoding; older versions use loadData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wv.loadDataWithBaseURL(null, text, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            wv.loadData(text, "text/html; charset=UTF-8", null);
        }

        // disable scroll on touch
        wv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for move events consumes them before the WebView handles them,
                // while taps and other events still reach it.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in an external app through ACTION_VIEW, and returning true keeps the
                // WebView on the loaded content.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Uses the same loading as displayOp, applied to the question view.
     */
    private void displaySoal(String isi) {
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String text = css + isi;
        webPertanyaan.getSettings().setJavaScriptEnabled(true);
        webPertanyaan.getSettings().setBuiltInZoomControls(true);
        webPertanyaan.setBackgroundColor(Color.TRANSPARENT);
        webPertanyaan.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPertanyaan.loadDataWithBaseURL(null, text, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPertanyaan.loadData(text, "text/html; charset=UTF-8", null);
        }

        // disable scroll on touch
        webPertanyaan.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        webPertanyaan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Uses the same loading as displayOp, applied to the explanation view, which tampilSoal fills
     * only in review mode.
     */
    private void displayPembahasan(String isi) {
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String text = css + isi;
        webPembahasan.getSettings().setJavaScriptEnabled(true);
        webPembahasan.getSettings().setBuiltInZoomControls(true);
        webPembahasan.setBackgroundColor(Color.TRANSPARENT);
        webPembahasan.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPembahasan.loadDataWithBaseURL(null, text, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPembahasan.loadData(text, "text/html; charset=UTF-8", null);
        }

        // disable scroll on touch
        webPembahasan.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        webPembahasan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Sends the shown question's id and the trimmed letter in inpJawaban as text parts. On success
     * it records the answer locally, clears statusSimpan and reloads with getSoal, which re-shows
     * the same question; on failure only a toast appears and statusSimpan stays as it was.
     */
    private void simpanJawaban() {
        Log.d("bbbbb", idSoalPublic + "");
        RequestBody rb_event = RequestBody.create(MediaType.parse("number/plain"), idSoalPublic + "");
        RequestBody rb_answer = RequestBody.create(MediaType.parse("text/plain"), inpJawaban.getText().toString().trim());
        RequestBody rb_essay = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        Disposable getData = requestInterface.postSimpanJawabanEventAll(rb_event, rb_answer, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            Toast.makeText(getApplicationContext(), data.message, Toast.LENGTH_SHORT).show();
                            // Updates the local copy before the reload replaces tugasEs.
                            tugasEs.get(indSoalPublic).setOption_answer(inpJawaban.getText().toString().trim() + "");
                            statusSimpan = false;
                            getSoal(idTugas);
                        }, error -> {
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                );
    }


    /**
     * Exit prompt text, set by getSoal to the answering or the review wording; it is empty until
     * the first load completes.
     */
    public String pesanPop = "";

    /**
     * Confirms leaving; the continue button finishes the activity without saving or submitting.
     */
    public void dialogKeluar() {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_pindah_soal);
        TextView btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        TextView btnLanjut = dialogMulaiTugas.findViewById(R.id.btnLanjut);
        TextView txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);

        txtPeringatan.setText(pesanPop);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMulaiTugas.dismiss();
            }
        });

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogMulaiTugas.show();
    }

    /**
     * Warns before submitting; the text switches to the unanswered wording if any question lacks a
     * saved answer, and otherwise keeps the all-answered wording.
     */
    public void popSelesai() {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_selesai);
        TextView btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        TextView btnLanjut = dialogMulaiTugas.findViewById(R.id.btnLanjut);
        TextView txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);

        String pesan = "Semua soal sudah terjawab. Saat anda menekan tombol kumpulkan, maka jawaban tidak akan bisa diubah kembali. Apakah anda yakin sudah selesai?";

        for (int i = 0; i < tugasEs.size(); i++) {
            if (tugasEs.get(i).your_answer == null) {
                pesan = "Masih ada soal yang belum dikerjakan. Saat anda menekan tombol kumpulkan, maka jawaban tidak akan bisa diubah kembali. Apakah anda yakin sudah selesai?";
            }
        }

        txtPeringatan.setText(pesan);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMulaiTugas.dismiss();
            }
        });

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission shows its own loading overlay before this popup is dismissed.
                selesaiTugas(idTugas);
                dialogMulaiTugas.dismiss();
            }
        });
        dialogMulaiTugas.show();
    }

    /**
     * Submits the event; it is called from the finish popup, from the retry dialog and from the
     * timer's onFinish. Success switches the screen to review and reloads the questions, and
     * failure shows the error with a retry option.
     */
    private void selesaiTugas(int idTugas) {
        popLoading();
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        Disposable getData = requestInterface.postSelesaiEvent(idTugas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            Toast.makeText(getApplicationContext(), data.message, Toast.LENGTH_SHORT).show();
                            statusNgerjain = false;
                            inpJawaban.setEnabled(false);
                            for (int i = 0; i < btnJawab.length; i++) {
                                btnJawab[i].setEnabled(false);
                            }
                            // Submitted: the reload below shows the review, and the countdown
                            // does not submit again.
                            statusEvent = "Selesai";
                            if (timerClass != null) timerClass.cancel();
                            // Dismissed first: the same dialog then shows the loading of the reload.
                            dialog.dismiss();
                            getSoal(idTugas);
                        }, error -> {
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                            // The error dialog's "Ya" calls this method again, so a failed submit
                            // can be retried any number of times.
                            dialog.dismiss();
                            dialogSelesai("" + error.getMessage());
                        }
                );
    }

    /**
     * Asks before leaving a question that is unsaved or has no saved answer; continuing calls
     * tampilSoal(indSS), which refills inpJawaban from the saved answer and drops any unsaved
     * choice.
     */
    public void dialogPindahSoal(int indSS) {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_pindah_soal);
        TextView btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        TextView btnLanjut = dialogMulaiTugas.findViewById(R.id.btnLanjut);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMulaiTugas.dismiss();
            }
        });

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tampilSoal(indSS);
                dialogMulaiTugas.dismiss();
            }
        });
        dialogMulaiTugas.show();
    }

    /**
     * Shows the start notice with the start and end times, with the description lines hidden.
     * setCancelable(false) stays on the shared Dialog, so later popups built on it also ignore
     * back presses and outside taps.
     */
    public void dialogMulaiTugas() {
        dialogMulaiTugas.setContentView(R.layout.pop_mulai_tugas);
        dialogMulaiTugas.setCancelable(false);
        TextView txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);
        TextView txtPeringatanBold = dialogMulaiTugas.findViewById(R.id.txtPeringatanBold);
        TextView txtWaktuMulai = dialogMulaiTugas.findViewById(R.id.txtWaktuMulai);
        TextView txtWaktuSelesai = dialogMulaiTugas.findViewById(R.id.txtWaktuSelesai);
        TextView btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);

        txtPeringatan.setText("" + deskripsi_tugas);
        txtWaktuMulai.setText("" + start_at);
        txtWaktuSelesai.setText("" + end_at);
        txtPeringatanBold.setVisibility(View.GONE);
        txtPeringatan.setVisibility(View.GONE);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMulaiTugas.dismiss();
            }
        });
        dialogMulaiTugas.show();
    }

    /**
     * Blocking warning for a failed load; its only button closes the screen.
     */
    public void popPeringatan(String stat) {
        dialogPeringatan.setContentView(R.layout.pop_peringatan);
        dialogPeringatan.setCancelable(false);
        TextView txtPeringatan = dialogPeringatan.findViewById(R.id.txtPeringatan);
        TextView btnKembali = dialogPeringatan.findViewById(R.id.btnKembali);

        txtPeringatan.setText("" + stat);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogPeringatan.show();
    }

    /**
     * Confirmation before simpanJawaban; cancelling or tapping outside leaves the choice unsaved.
     */
    private void dialogSimpan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PlayEventPilganActivity.this);
        builder.setMessage("Simpan jawaban?")
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        simpanJawaban();
                    }
                });
        AlertDialog message = builder.create();
        message.show();
    }

    /**
     * Shows a submit error; "Ya" retries selesaiTugas and "Tidak" closes the dialog.
     */
    private void dialogSelesai(String stat) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PlayEventPilganActivity.this);
        builder.setMessage(stat)
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        selesaiTugas(idTugas);
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog message = builder.create();
        message.show();
    }

    /**
     * Loading overlay that back presses cannot dismiss; the request handlers close it.
     */
    private void popLoading() {
        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks on a destroyed screen and keeps onFinish from submitting after
        // the user has left.
        if (timerClass != null) timerClass.cancel();
    }

    /**
     * Countdown to the event end; it updates the time label each second and submits the event when
     * it runs out.
     */
    public class TimerClass extends CountDownTimer {

        TimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Shows hours, then the minutes and seconds left over after whole hours and minutes:
            // 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, shown as "01 Jam 02
            // Menit 05 Detik".
            String waktu = String.format("%02d Jam %02d Menit %02d Detik",
                    TimeUnit.MILLISECONDS.toHours(l),
                    TimeUnit.MILLISECONDS.toMinutes(l) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                    TimeUnit.MILLISECONDS.toSeconds(l) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)));

            // Cycles the sponsor index from 0 to jumlahSponsor and back to 0 on each tick.
            if (indSponsor == jumlahSponsor) {
                indSponsor = 0;
            } else {
                indSponsor++;
            }

            txtWaktuPembayaran.setText(waktu);
        }

        @Override
        public void onFinish() {
            // Time-out ends answering and submits automatically through selesaiTugas, the same
            // path the finish button uses.
            Toast.makeText(PlayEventPilganActivity.this, "Waktu Telah Berakhir", Toast.LENGTH_LONG).show();
            statusNgerjain = false;
            txtWaktuPembayaran.setText("0 Jam 0 Menit 0 Detik");
            selesaiTugas(idTugas);
        }
    }

}
