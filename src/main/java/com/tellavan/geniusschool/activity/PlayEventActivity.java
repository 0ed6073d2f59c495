/*
 * Runs one timed event quiz. It reads the event id, end time, score and status from the launching
 * intent, fetches the event's questions, and shows them one at a time with up to five lettered
 * options rendered as HTML. A countdown built from the end time drives the clock text. The shared
 * flag statusNgerjain decides whether the screen accepts answers or shows marked results with
 * explanations. Tapping an option writes its letter into the answer field, which the save dialog
 * posts for the current question; the finish dialog posts completion for the whole event and then
 * closes the screen.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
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

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.PlayEventModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlayEventActivity extends AppCompatActivity {
    /**
     * end_time is in seconds, since it is multiplied by 1000 before being compared with
     * millisecond clock values. indSoalPublic is the position in tugasEs of the question on
     * screen, and idSoalPublic is that question's id, sent when saving an answer.
     */
    public int id_event = 0, end_time = 0, indSoalPublic = 0, idSoalPublic = 0, idTugas = 0;
    public ArrayList<PlayEventModel> tugasEs;
    public TextView txtWaktuPembayaran, btnSebelumnya, btnSelanjutnya, btnSelesai, btnSimpan, txtNoSoal, txtJudulTugas, txt_nilai;
    public LinearLayout layPembahasan, layNilai, layBenarSalah;
    public WebView webPembahasan, webPertanyaan;
    public EditText inpJawaban;
    public Dialog dialog;
    public ImageView imgKembali, imgBintangBenar, imgBintangSalah;
    public TimerClass timerClass;
    /**
     * True while answers are accepted. It becomes false when the end time has passed or the status
     * is "Selesai" at load, when the countdown finishes, or after completion succeeds. While
     * false, the bottom buttons close the screen and options are coloured right or wrong.
     */
    public boolean statusNgerjain = true;
    public int nilai = 0, biji = 0;
    /**
     * The same index i in btnJawab, webOp and opSistem refers to one option, so index 2 is the C
     * button, its HTML view and the letter "C".
     */
    public LinearLayout btnJawab[] = new LinearLayout[5];
    public WebView webOp[] = new WebView[5];
    public String opSistem[] = {"A","B","C","D","E"};
    /**
     * Captured once in onCreate, so the countdown length is measured from this moment and not from
     * when the questions arrive.
     */
    public long time = 0; public String statusEvent="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_event);
        // One Dialog is reused as the loading popup by popLoading and dismissed in the network
        // callbacks.
        dialog = new Dialog(this);

        imgKembali = (ImageView) findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        time = System.currentTimeMillis();

        // getIntExtra yields 0 for a missing int extra; getStringExtra has no default.
        end_time = getIntent().getIntExtra("end_time",0);
        id_event = getIntent().getIntExtra("id_event",0);
        biji = getIntent().getIntExtra("nilai",0);
        statusEvent = getIntent().getStringExtra("status");

        txtWaktuPembayaran = (TextView) findViewById(R.id.txtWaktuPembayaran);

        btnJawab[0] = (LinearLayout) findViewById(R.id.btnJawabA);
        btnJawab[1] = (LinearLayout) findViewById(R.id.btnJawabB);
        btnJawab[2] = (LinearLayout) findViewById(R.id.btnJawabC);
        btnJawab[3] = (LinearLayout) findViewById(R.id.btnJawabD);
        btnJawab[4] = (LinearLayout) findViewById(R.id.btnJawabE);

        webOp[0] = (WebView) findViewById(R.id.webOpA);
        webOp[1] = (WebView) findViewById(R.id.webOpB);
        webOp[2] = (WebView) findViewById(R.id.webOpC);
        webOp[3] = (WebView) findViewById(R.id.webOpD);
        webOp[4] = (WebView) findViewById(R.id.webOpE);

        txtJudulTugas = (TextView) findViewById(R.id.txtJudulTugas);
        txtNoSoal = (TextView) findViewById(R.id.txtNoSoal);
        txt_nilai = (TextView) findViewById(R.id.txt_nilai);
        inpJawaban = (EditText) findViewById(R.id.inpJawaban);
        btnSebelumnya = (TextView) findViewById(R.id.btnSebelumnya);
        btnSelesai = (TextView) findViewById(R.id.btnSelesai);
        btnSimpan = (TextView) findViewById(R.id.btnSimpan);
        btnSelanjutnya = (TextView) findViewById(R.id.btnSelanjutnya);
        layPembahasan = (LinearLayout) findViewById(R.id.layPembahasan);
        webPertanyaan = (WebView) findViewById(R.id.webPertanyaan);
        webPembahasan = (WebView) findViewById(R.id.webPembahasan);
        layNilai = (LinearLayout) findViewById(R.id.layNilai);
        layBenarSalah = (LinearLayout) findViewById(R.id.layBenarSalah);
        imgBintangBenar = (ImageView) findViewById(R.id.imgBintangBenar);
        imgBintangSalah = (ImageView) findViewById(R.id.imgBintangSalah);

        // The score and result panels stay hidden until getSoal decides whether the quiz is still
        // open.
        layNilai.setVisibility(View.GONE);
        layBenarSalah.setVisibility(View.GONE);

        btnSebelumnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the index from going below 0.
                if (indSoalPublic == 0) {
                    Toast.makeText(PlayEventActivity.this,"Soal pertama!",Toast.LENGTH_SHORT).show();
                } else {
                    indSoalPublic--;
                    tampilSoal(indSoalPublic);
                }
            }
        });

        btnSelanjutnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No questions when their load failed.
                if (tugasEs == null) return;
                // Stops at the last index: with 10 questions, pressing next on index 9 shows the
                // toast instead of moving to 10.
                if (indSoalPublic == tugasEs.size() - 1) {
                    Toast.makeText(PlayEventActivity.this,"Soal terakhir!",Toast.LENGTH_SHORT).show();
                } else {
                    indSoalPublic++; tampilSoal(indSoalPublic);
                }
            }
        });

        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once answering is closed, the button closes the screen without asking.
                if (statusNgerjain == true) dialogSelesai("Yakin sudah selesai?");
                else finish();
            }
        });

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusNgerjain == true) dialogSimpan();
                else finish();
            }
        });

        getSoal();

    }

    /**
     * Shows the loading popup and fetches the event's questions off the main thread. On success it
     * stores them, starts the countdown, picks open or review mode, and renders the question at
     * indSoalPublic, which is 0 on first load.
     */
    public void getSoal() {
        popLoading();
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getPlayEvent(id_event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    tugasEs = result.data;

                    // The 1000L keeps the product in long arithmetic; as an int it would overflow
                    // for end_time above 2,147,483. Example: if end_time*1000 is 3,725,000 ms
                    // after time, the timer runs for 3,725,000 ms.
                    timerClass = new TimerClass((end_time * 1000L) - time, 1000);
                    timerClass.start();
                    dialog.dismiss();

                    // Review mode disables the answer field and every option button and reveals
                    // the score and correct/wrong markers.
                    if (((end_time * 1000L) > time ) && !statusEvent.equals("Selesai")) {
                        statusNgerjain = true;
                        layNilai.setVisibility(View.GONE);
                        layBenarSalah.setVisibility(View.GONE);
                        inpJawaban.setEnabled(true);
                    } else {
                        statusNgerjain = false;
                        layNilai.setVisibility(View.VISIBLE);
                        layBenarSalah.setVisibility(View.VISIBLE);
                        inpJawaban.setEnabled(false);
                        for(int i=0;i<btnJawab.length;i++)
                            btnJawab[i].setEnabled(false);
                    }

                    // Rendering comes after the mode is set, because tampilPilGan and tampilSoal
                    // read statusNgerjain to decide the marking.
                    tampilSoal(indSoalPublic);

                }, throwable -> {
                    // On failure only a toast is shown and the popup dismissed; no timer is
                    // started and nothing is rendered.
                    throwable.printStackTrace();
                    Toast.makeText(PlayEventActivity.this,"Terjadi Kesalahan! Coba lagi! "+throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                });
    }

    /**
     * Hides and resets all five option buttons, loads each option's HTML, then shows only options
     * whose text is non-null and non-empty. Option text is read at indSoalPublic while marking
     * uses indexSoal; callers pass indSoalPublic, so both name the same question.
     */
    public void tampilPilGan(int indexSoal,String jawab) {
        btnOpGone();
        btnOpKosong();

        displayOp(webOp[0], tugasEs.get(indSoalPublic).option_a);
        displayOp(webOp[1], tugasEs.get(indSoalPublic).option_b);
        displayOp(webOp[2], tugasEs.get(indSoalPublic).option_c);
        displayOp(webOp[3], tugasEs.get(indSoalPublic).option_d);
        displayOp(webOp[4], tugasEs.get(indSoalPublic).option_e);

        if(tugasEs.get(indSoalPublic).option_a != null && !tugasEs.get(indSoalPublic).option_a.equals("")) btnJawab[0].setVisibility(View.VISIBLE);
        if(tugasEs.get(indSoalPublic).option_b != null && !tugasEs.get(indSoalPublic).option_b.equals("")) btnJawab[1].setVisibility(View.VISIBLE);
        if(tugasEs.get(indSoalPublic).option_c != null && !tugasEs.get(indSoalPublic).option_c.equals("")) btnJawab[2].setVisibility(View.VISIBLE);
        if(tugasEs.get(indSoalPublic).option_d != null && !tugasEs.get(indSoalPublic).option_d.equals("")) btnJawab[3].setVisibility(View.VISIBLE);
        if(tugasEs.get(indSoalPublic).option_e != null && !tugasEs.get(indSoalPublic).option_e.equals("")) btnJawab[4].setVisibility(View.VISIBLE);

        for (int i=0;i<btnJawab.length;i++) {
            // "Z" matches no letter in opSistem, so an unanswered question highlights no option.
            if (jawab == null) jawab = "Z";

            // The chosen letter is highlighted; in review mode that highlight becomes the wrong or
            // right background.
            if (jawab.equals(opSistem[i])) {
                btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_op_pilih));
                if (statusNgerjain == false) {
                    if (!jawab.equals(tugasEs.get(indexSoal).correct_answer))
                        btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_op_salah));
                    else
                        btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_op_benar));
                }
            }

            // In review mode the correct letter is always painted right. A wrong pick therefore
            // shows red beside a green correct option.
            if (statusNgerjain == false)
                if (opSistem[i].equals(tugasEs.get(indexSoal).correct_answer))
                    btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_op_benar));

            // The listener needs an effectively final copy of the loop index.
            final int selectedIndex = i;

            // Listeners are rebound on every render. A tap clears all highlights, stores the
            // letter in inpJawaban for simpanJawaban, and highlights only the tapped option.
            // Disabled buttons in review mode do not fire this.
            btnJawab[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnOpKosong();
                    inpJawaban.setText(opSistem[selectedIndex]);
                    btnJawab[selectedIndex].setBackground(getResources().getDrawable(R.drawable.bg_op_pilih));
                }
            });
        }
    }

    public void btnOpKosong() {
        for (int i=0;i<btnJawab.length;i++) {
            btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
        }
    }

    public void btnOpGone() {
        for (int i=0;i<btnJawab.length;i++) {
            btnJawab[i].setVisibility(View.GONE);
        }
    }

    public void btnOpVisible() {
        for (int i=0;i<btnJawab.length;i++) {
            btnJawab[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders the question at index: it records its id for saving, fills the option buttons,
     * answer field, score, heading, question and explanation HTML, then sets the correct/wrong
     * star and explanation visibility.
     */
    public void tampilSoal(int index){
        idSoalPublic = tugasEs.get(index).id;
        // The label shows the 1-based number, so index 0 reads "No. 1".
        btnSimpan.setText("Simpan Jawaban No. "+(index+1));
        idTugas = tugasEs.get(index).id;
        // An unanswered question comes with no your_answer.
        String jawab = tugasEs.get(index).your_answer != null ? tugasEs.get(index).your_answer.option_answer : null;
        tampilPilGan(index,jawab);
        // Prefilling the field means saving without tapping an option re-posts the stored answer.
        // If none is stored, the field is cleared.
        inpJawaban.setText(jawab);
        txt_nilai.setText(""+biji);
        txtNoSoal.setText("SOAL NO "+(index+1));
        displaySoal(tugasEs.get(index).question);
        displayPembahasan(tugasEs.get(index).justification);

        if (tugasEs.get(index).your_answer != null) {
            // Concatenating with "" turns a null option_answer into text, so equals cannot throw.
            if ((""+tugasEs.get(index).your_answer.option_answer).equals(tugasEs.get(index).correct_answer)) {
                imgBintangBenar.setVisibility(View.VISIBLE); imgBintangSalah.setVisibility(View.GONE);
            } else {
                imgBintangBenar.setVisibility(View.GONE); imgBintangSalah.setVisibility(View.VISIBLE);
            }
        } else {
            // A question with no stored answer shows the wrong star.
            imgBintangBenar.setVisibility(View.GONE); imgBintangSalah.setVisibility(View.VISIBLE);
        }

        // The explanation panel appears only in review mode and only when an explanation exists.
        if (tugasEs.get(index).justification != null && !statusNgerjain) {
            layPembahasan.setVisibility(View.VISIBLE);
        } else
            layPembahasan.setVisibility(View.GONE);
    }

    /**
     * Loads one option's HTML into its view, prefixed with CSS that scales images and iframes to
     * the view width. A null option is appended as the text "null", though its button then stays
     * hidden.
     */
    private void displayOp(WebView web, String question) {
        String mimeType = "text/html; charset=UTF-8";
        String customCss = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";

        String text = customCss + question;

        // Enables JavaScript and zoom controls and makes the background transparent so the option
        // button's drawable shows through.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.setBackgroundColor(0x00000000);
        web.setWebChromeClient(new WebChromeClient());

        // From API 24 the content goes through loadDataWithBaseURL with a null base URL and UTF-8
        // encoding; older versions use loadData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            web.loadDataWithBaseURL(null, "" + text, mimeType, "utf-8", null);
        } else {
            web.loadData(text, mimeType, null);
        }
        // Consuming ACTION_MOVE keeps the WebView from receiving drag moves, so the content cannot
        // be scrolled inside it; other touch actions still reach it.
        web.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                    return true;
                } else
                    return false;
            }
        });

        // Links inside the content are not followed
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    /**
     * Same setup as displayOp, applied to the question view. A null question is shown as the text
     * "null".
     */
    private void displaySoal(String question) {
        String mimeType = "text/html; charset=UTF-8";
        String customCss = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String text = customCss + question;
        webPertanyaan.getSettings().setJavaScriptEnabled(true);
        webPertanyaan.getSettings().setBuiltInZoomControls(true);
        webPertanyaan.setBackgroundColor(0x00000000);
        webPertanyaan.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPertanyaan.loadDataWithBaseURL(null, "" + text, mimeType, "utf-8", null);
        } else {
            webPertanyaan.loadData(text, mimeType, null);
        }
        webPertanyaan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                    return true;
                } else
                    return false;
            }
        });
        // Returning true cancels any navigation the question content starts.
        webPertanyaan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    /**
     * Same setup for the explanation view; its visibility is decided separately in tampilSoal.
     */
    private void displayPembahasan(String justificartion) {
        String mimeType = "text/html; charset=UTF-8";
        String customCss = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String text = customCss + justificartion;
        webPembahasan.getSettings().setJavaScriptEnabled(true);
        webPembahasan.getSettings().setBuiltInZoomControls(true);
        webPembahasan.setBackgroundColor(0x00000000);
        webPembahasan.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPembahasan.loadDataWithBaseURL(null, "" + text, mimeType, "utf-8", null);
        } else {
            webPembahasan.loadData(text, mimeType, null);
        }
        webPembahasan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                    return true;
                } else
                    return false;
            }
        });
        webPembahasan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    /**
     * Posts the trimmed answer field for idSoalPublic. On success it shows the server message and
     * records the same text on the question at indSoalPublic, so returning to it shows the saved
     * letter. Failure only shows the error.
     */
    private void simpanJawaban(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.postSimpanJawabanEvent(idSoalPublic,""+inpJawaban.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    Toast.makeText(getApplicationContext(),general.message,Toast.LENGTH_SHORT).show();
                    // Stores the answer in the loaded list; nothing is refetched.
                    tugasEs.get(indSoalPublic).setOption_answer(""+inpJawaban.getText().toString().trim());
                },throwable -> {
                    Toast.makeText(getApplicationContext(),throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
    }

    /**
     * Shows the loading popup and posts completion for the whole event. Success switches to review
     * mode and closes the screen; the pesan argument is not read.
     */
    private void selesaiTugas(String pesan){
        popLoading();
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.postSelesaiEvent(id_event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    Toast.makeText(getApplicationContext(),general.message,Toast.LENGTH_SHORT).show();
                    statusNgerjain = false;
                    layNilai.setVisibility(View.VISIBLE);
                    layBenarSalah.setVisibility(View.VISIBLE);
                    inpJawaban.setEnabled(false);
                    for(int i=0;i<btnJawab.length;i++)
                        btnJawab[i].setEnabled(false);

                    // finish() only schedules the close, so dismissing the popup afterwards still
                    // runs.
                    finish();

                    dialog.dismiss();
                },throwable -> {
                    Toast.makeText(getApplicationContext(),throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                    dialog.dismiss();
                    // On failure the confirmation dialog reopens with the error text, so pressing
                    // Ya retries the request.
                    dialogSelesai(""+throwable.getMessage());
                });
    }

    /**
     * Has only a confirming button and is cancelable, so dismissing it saves nothing.
     */
    private void dialogSimpan(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Simpan jawaban?");
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        simpanJawaban();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    private void dialogSelesai(String pesan){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(pesan);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        selesaiTugas("yes");
                    }
                });
        builder1.setNegativeButton(
                "Tidak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while a request is running; each request
     * callback dismisses it.
     */
    private void popLoading() {
        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from updating the view after the screen is destroyed. The null
        // check covers a load that failed or never finished.
        if (timerClass != null) timerClass.cancel();
    }

    /**
     * Countdown whose ticks write the remaining time as hours, minutes and seconds into the clock
     * text.
     */
    public class TimerClass extends CountDownTimer {

        TimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Toast.makeText(PlayEventActivity.this,"Waktu Telah Berakhir",Toast.LENGTH_LONG).show();
            // Only the flag and text change. The option buttons and answer field stay as they
            // were, while the bottom buttons now close the screen.
            statusNgerjain = false;
            txtWaktuPembayaran.setText("0 Jam 0 Menit 0 Detik");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Minutes and seconds are remainders after the larger units. Example: 3,725,000 ms
            // gives 1 hour, 62−60 = 2 minutes, 3725−3720 = 5 seconds, shown as "01 Jam 02 Menit 05
            // Detik".
            String hms = String.format("%02d Jam %02d Menit %02d Detik", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            txtWaktuPembayaran.setText(hms);
        }
    }
}
