/*
 * Runs a multiple-choice assignment. It fetches the task by id and password, then shows one
 * question at a time with its choices and the learner's saved answer, and after the task is
 * finished it also shows the key and the explanation. indSoalPublic is the shared cursor: the
 * previous and next buttons move it and call tampilSoal, which fills the question and choice
 * WebViews and sets idSoalPublic, the id that a save sends. A tapped choice only writes its letter
 * into inpJawaban, and the Simpan dialog must be confirmed to send it. Finishing posts to the
 * server and reloads the task, and the task's status decides whether the screen stays in work mode
 * or switches to review.
 */
package com.tellavan.geniusschool.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.tellavan.geniusschool.model.KerjakanPilGanModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TugasPilGanActivity extends AppCompatActivity {
    /**
     * Five choice rows and their content views, indexed 0 to 4 in the same order as opSistem, so
     * index i always stands for letter opSistem[i].
     */
    public LinearLayout[] btnJawab = new LinearLayout[5];
    public WebView[] webOp = new WebView[5];

    public TextView txtNoSoal, txt_nilai, btnSebelumnya, btnSelesai, btnSelanjutnya, btnSimpan, txtJudulTugas;
    public EditText inpJawaban;
    public LinearLayout layPembahasan, layNilai, layBenarSalah;
    public ImageView imgBintangBenar, imgBintangSalah;

    public WebView webPertanyaan, webPembahasan;

    /**
     * Null until getSoal succeeds; tampilSoal and tampilPilGan read it without a null check, so
     * they run only after it is set.
     */
    public KerjakanPilGanModel tugasEs;

    /**
     * indSoalPublic is the 0-based position in tugasEs.soals; idSoalPublic is the server id of the
     * question on screen, set by tampilSoal and sent by simpanJawaban.
     */
    public int indSoalPublic = 0, idSoalPublic = 0,
            idTugas = 0;
    public String password = "";
    public String tipeTugas = "";
    public boolean statusNgerjain = true; // true ngerjakan, false review
    /**
     * Score shown in txt_nilai; it is set from the task's point on load and from the reply to
     * finishing.
     */
    public int nilai = 0;

    /**
     * Letter for each choice index; this letter goes into inpJawaban, is sent on save and is
     * compared with the question's jawaban.
     */
    public String[] opSistem = new String[]{
            "A", "B", "C", "D", "E"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tugas_pil_gan);

        // A missing idTugas extra becomes 0, and a missing password extra is null.
        idTugas = getIntent().getIntExtra("idTugas", 0);
        password = getIntent().getStringExtra("password");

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
        txtNoSoal = findViewById(R.id.txtNoSoal);
        txt_nilai = findViewById(R.id.txt_nilai);
        inpJawaban = findViewById(R.id.inpJawaban);
        btnSebelumnya = findViewById(R.id.btnSebelumnya);
        btnSelesai = findViewById(R.id.btnSelesai);
        btnSimpan = findViewById(R.id.btnSimpan);
        btnSelanjutnya = findViewById(R.id.btnSelanjutnya);
        layPembahasan = findViewById(R.id.layPembahasan);
        webPertanyaan = findViewById(R.id.webPertanyaan);
        webPembahasan = findViewById(R.id.webPembahasan);
        layNilai = findViewById(R.id.layNilai);
        layBenarSalah = findViewById(R.id.layBenarSalah);
        imgBintangBenar = findViewById(R.id.imgBintangBenar);
        imgBintangSalah = findViewById(R.id.imgBintangSalah);

        ImageView img_kembali = (ImageView) findViewById(R.id.img_kembali);
        img_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Score and right/wrong views stay hidden until a loaded status shows the task is no
        // longer in progress.
        layNilai.setVisibility(View.GONE);
        layBenarSalah.setVisibility(View.GONE);

        btnSebelumnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 only a toast is shown, so this path reads nothing from tugasEs and
                // needs no loaded task.
                if (indSoalPublic == 0) {
                    Toast.makeText(TugasPilGanActivity.this, "Soal pertama!", Toast.LENGTH_SHORT).show();
                } else {
                    indSoalPublic--;
                    tampilSoal(indSoalPublic);
                }
            }
        });

        btnSelanjutnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the task has loaded there is no question to move to.
                if (tugasEs == null) {
                    return;
                }
                // With 3 questions the last index is 2; at index 2 a toast is shown, otherwise the
                // cursor moves one step and the question is redrawn.
                if (indSoalPublic == tugasEs.soals.size() - 1) {
                    Toast.makeText(TugasPilGanActivity.this, "Soal terakhir!", Toast.LENGTH_SHORT).show();
                } else {
                    indSoalPublic++;
                    tampilSoal(indSoalPublic);
                }
            }
        });

        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In review mode both the finish and the save button just close the screen.
                if (statusNgerjain) {
                    dialogSelesai("Yakin sudah selesai?");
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

        // Until this request replies, tugasEs stays null and no question is drawn.
        getSoal(idTugas, password);
    }

    private void getSoal(int idTugas, String password) {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        requestInterface.getKerjakanPilGan(idTugas, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        generalTugasEs -> {
                            Toast.makeText(getApplicationContext(), generalTugasEs.message, Toast.LENGTH_SHORT).show();
                            tugasEs = generalTugasEs.data;

                            txtJudulTugas.setText("" + tugasEs.name);
                            // The cast to int drops any fractional part of point before it is
                            // shown.
                            nilai = (int) generalTugasEs.data.point;

                            // Any status other than "Proses" is treated as finished: the answer
                            // box and all five choice rows are disabled and the score and marks
                            // are shown.
                            if (!tugasEs.status.equals("Proses")) {
                                statusNgerjain = false;
                                layNilai.setVisibility(View.VISIBLE);
                                layBenarSalah.setVisibility(View.VISIBLE);
                                inpJawaban.setEnabled(false);
                                for (int i = 0; i < btnJawab.length; i++) {
                                    btnJawab[i].setEnabled(false);
                                }
                            } else {
                                statusNgerjain = true;
                                layNilai.setVisibility(View.GONE);
                                layBenarSalah.setVisibility(View.GONE);
                                inpJawaban.setEnabled(true);
                            }

                            // The current index is kept, so the reload after finishing stays on
                            // the question the learner was viewing.
                            tampilSoal(indSoalPublic);
                        },
                        throwable -> {
                            // A failed load shows the error and closes the screen.
                            Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            throwable.printStackTrace();
                            finish();
                        }
                );
    }

    /**
     * Draws the choices for question indSoal, with JwbSaya as the saved letter, and expects at
     * most five choices, one per row. All rows are first hidden and whitened, then each choice
     * with text is shown. In work mode the saved letter's row gets bg_op_pilih. In review a saved
     * letter gets bg_op_salah or bg_op_benar, and the key's row gets bg_op_benar.
     */
    public void tampilPilGan(int indSoal, String JwbSaya) {
        btnOpGone();
        btnOpKosong();
        for (int i = 0; i < tugasEs.soals.get(indSoal).pilihans.size(); i++) {
            // A choice with null text keeps its row hidden, but its click listener is still set
            // below.
            if (tugasEs.soals.get(indSoal).pilihans.get(i).pilihan_text != null) {
                btnJawab[i].setVisibility(View.VISIBLE);
                displayOp(webOp[i], tugasEs.soals.get(indSoal).pilihans.get(i).pilihan_text);
            }
            if (JwbSaya != null) {
                if (JwbSaya.equals(opSistem[i])) {
                    btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_op_pilih));

                    if (!statusNgerjain) {
                        if (!JwbSaya.equals(tugasEs.soals.get(indSoal).jawaban)) {
                            btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_op_salah));
                        } else {
                            btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_op_benar));
                        }
                    }
                }

                // Example in review with JwbSaya "B" and jawaban "D": at i=1 row B gets
                // bg_op_salah, at i=3 row D gets bg_op_benar, and A, C and E stay white. This
                // check sits inside the JwbSaya null check, so an unanswered question in review
                // shows no key.
                if (!statusNgerjain) {
                    if (opSistem[i].equals(tugasEs.soals.get(indSoal).jawaban)) {
                        btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_op_benar));
                    }
                }
            }

            // A final copy of i is needed because Java lets the listener capture only effectively
            // final locals.
            final int finalI = i;
            btnJawab[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap clears all highlights, marks only the tapped row and puts its letter
                    // into inpJawaban; nothing is sent until the save dialog is confirmed. In
                    // review the rows are disabled, so this does not run.
                    btnOpKosong();
                    inpJawaban.setText(opSistem[finalI]);
                    btnJawab[finalI].setBackground(getResources().getDrawable(R.drawable.bg_op_pilih));
                }
            });
        }
    }

    // set semua button jadi putih
    public void btnOpKosong() {
        for (int i = 0; i < btnJawab.length; i++) {
            btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
        }
    }

    /**
     * Hides all five rows, so rows left over from a question with more choices disappear before
     * tampilPilGan shows the current ones.
     */
    public void btnOpGone() {
        for (int i = 0; i < btnJawab.length; i++) {
            btnJawab[i].setVisibility(View.GONE);
        }
    }

    /**
     * Shows question indSoal (0-based) and refreshes all per-question state. For example, indSoal
     * 2 gives "SOAL NO 3" and "Simpan Jawaban No. 3". It requires a loaded tugasEs and an index
     * inside soals.
     */
    public void tampilSoal(int indSoal) {
        // This is the id simpanJawaban sends, so a save goes to the question on screen.
        idSoalPublic = tugasEs.soals.get(indSoal).id;
        btnSimpan.setText("Simpan Jawaban No. " + (indSoal + 1));
        tipeTugas = tugasEs.type;
        // idTugas is replaced with the loaded task's id, which selesaiTugas and the reload after
        // finishing use.
        idTugas = tugasEs.id;

        // JAWABAN
        tampilPilGan(indSoal, tugasEs.soals.get(indSoal).your_answer);
        // The answer box is reset to the stored answer, so a choice that was tapped but not saved
        // is replaced when moving to another question.
        inpJawaban.setText(tugasEs.soals.get(indSoal).your_answer);
        txt_nilai.setText("" + nilai);

        txtNoSoal.setText("SOAL NO " + (indSoal + 1));
        displaySoal(tugasEs.soals.get(indSoal).soal);
        displayPembahasan(tugasEs.soals.get(indSoal).pembahasan);

        // A question with no stored answer gets the wrong-answer star, the same as a wrong answer.
        if (tugasEs.soals.get(indSoal).your_answer != null) {
            if (tugasEs.soals.get(indSoal).your_answer.equals(tugasEs.soals.get(indSoal).jawaban)) {
                imgBintangBenar.setVisibility(View.VISIBLE);
                imgBintangSalah.setVisibility(View.GONE);
            } else {
                imgBintangBenar.setVisibility(View.GONE);
                imgBintangSalah.setVisibility(View.VISIBLE);
            }
        } else {
            imgBintangBenar.setVisibility(View.GONE);
            imgBintangSalah.setVisibility(View.VISIBLE);
        }

        // The explanation is shown only in review, and only when the question has one.
        if (tugasEs.soals.get(indSoal).pembahasan == null || statusNgerjain) {
            layPembahasan.setVisibility(View.GONE);
        } else {
            layPembahasan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts a style rule in front of the HTML fragment that scales images to the view width and
     * stretches iframes, then loads the result into webView. displaySoal and displayPembahasan
     * repeat these steps for the question view and the explanation view.
     */
    private void displayOp(WebView webView, String data) {
        String htmlImgSet =
                "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        htmlImgSet = htmlImgSet + data;

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(new WebChromeClient());

        // Android N and later load through loadDataWithBaseURL with an explicit utf-8 encoding;
        // older versions use loadData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.loadDataWithBaseURL(null, "" + htmlImgSet, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webView.loadData("" + htmlImgSet, "text/html; charset=UTF-8", null);
        }

        // Move events are consumed, so the WebView does not scroll or pan by itself; down and up
        // events still reach it, so links can be tapped.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // Any link followed in the content opens in an outside app through ACTION_VIEW, and
        // returning true keeps the WebView on the loaded content.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(i);
                return true;
            }
        });
    }

    /**
     * Same loading steps as displayOp, applied to the question view.
     */
    private void displaySoal(String data) {
        String htmlImgSet =
                "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        htmlImgSet = htmlImgSet + data;

        WebSettings settings = webPertanyaan.getSettings();
        settings.setJavaScriptEnabled(true);
        settings = webPertanyaan.getSettings();
        settings.setBuiltInZoomControls(true);

        webPertanyaan.setBackgroundColor(Color.TRANSPARENT);
        webPertanyaan.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPertanyaan.loadDataWithBaseURL(null, "" + htmlImgSet, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPertanyaan.loadData("" + htmlImgSet, "text/html; charset=UTF-8", null);
        }

        webPertanyaan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        webPertanyaan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(i);
                return true;
            }
        });
    }

    /**
     * Same loading steps as displayOp, applied to the explanation view; tampilSoal calls it for
     * every question, even while the explanation section is hidden.
     */
    private void displayPembahasan(String data) {
        String htmlImgSet =
                "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        htmlImgSet = htmlImgSet + data;

        WebSettings settings = webPembahasan.getSettings();
        settings.setJavaScriptEnabled(true);
        settings = webPembahasan.getSettings();
        settings.setBuiltInZoomControls(true);

        webPembahasan.setBackgroundColor(Color.TRANSPARENT);
        webPembahasan.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPembahasan.loadDataWithBaseURL(null, "" + htmlImgSet, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPembahasan.loadData("" + htmlImgSet, "text/html; charset=UTF-8", null);
        }

        webPembahasan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        webPembahasan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(i);
                return true;
            }
        });
    }

    /**
     * Sends the letter in inpJawaban for the question on screen. The local your_answer changes
     * only after a successful reply, so after a failed save the old answer comes back on the next
     * visit to that question.
     */
    private void simpanJawaban() {
        // The question and answer are kept as they are when sent, for the reply to store.
        final int indSoal = indSoalPublic;
        final String jawab = "" + inpJawaban.getText().toString().trim();
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        requestInterface.getSimpanJawab(idSoalPublic, tipeTugas, jawab)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        generalTugasEs -> {
                            Toast.makeText(getApplicationContext(), generalTugasEs.message, Toast.LENGTH_SHORT).show();
                            tugasEs.soals.get(indSoal).setYour_answer(jawab);
                        },
                        throwable -> {
                            Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Posts the finish request with the confirmation word. On success the screen leaves work mode
     * and reloads through getSoal, which sets nilai and statusNgerjain again from the fresh task.
     * On failure the confirm dialog opens again with the error text, so pressing Ya retries.
     */
    private void selesaiTugas(String Yakin) {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        requestInterface.setSelesaiTugas(idTugas, "" + Yakin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        generalTugasEs -> {
                            Toast.makeText(getApplicationContext(), generalTugasEs.message, Toast.LENGTH_SHORT).show();
                            statusNgerjain = false;
                            // getSoal later overwrites this value with the reloaded task's point.
                            nilai = (int) generalTugasEs.nilai;
                            getSoal(idTugas, password);
                        },
                        throwable -> {
                            Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            throwable.printStackTrace();
                            dialogSelesai("" + throwable.getMessage());
                        }
                );
    }

    /**
     * Only Ya sends the save; cancelling or tapping outside the dialog does nothing.
     */
    private void dialogSimpan() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alert;
        builder.setMessage("Simpan jawaban?").setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        simpanJawaban();
                    }
                });
        alert = builder.create();
        alert.show();
    }

    /**
     * pesan is the dialog text; Ya always sends "yes", and Tidak only closes the dialog.
     */
    private void dialogSelesai(String pesan) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alert;
        builder.setMessage(pesan).setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        selesaiTugas("yes");
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alert = builder.create();
        alert.show();
    }
}
