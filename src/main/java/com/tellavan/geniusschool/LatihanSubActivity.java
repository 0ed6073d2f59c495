/*
 * Runs a timed multiple-choice practice for one chapter whose id and name arrive in the launching
 * Intent. A difficulty icon calls getSoal, which fetches the question list with Retrofit and
 * RxJava, stores it in dataLatih, draws the question at noSoal through showLatih and starts the
 * stopwatch runnable; next and back only move noSoal and redraw. Each tapped option is stored as a
 * letter in jawabanku at the current index. Confirming the finish dialog sets cekSelesai, scores
 * through showNilai, posts score and elapsed seconds with kirimNilai, stops the stopwatch and
 * redraws in review mode with colored marks and the explanation. Two AsyncTasks download
 * explanation PDFs, one into the inline viewer and one into a popup dialog.
 */
package com.tellavan.geniusschool;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.tellavan.geniusschool.activity.Ranking;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.Latihan;
import com.tellavan.geniusschool.util.imgView;
import com.github.barteksc.pdfviewer.PDFView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * All state lives in fields that the click listeners, Rx callbacks and the stopwatch read and
 * change; all of these run on the main thread.
 */
public class LatihanSubActivity extends AppCompatActivity {

    /*-----dialog-----*/
    public Dialog dialog, dialogPdf;

    /*-----Gambar-----*/
    public imgView imageViewer;

    /*-----Soal-----*/
    public LinearLayout layLevel, laySoal, layPembahasan;
    public TextView txtPembahasan, txtSoal, txt_nomor, txt_timer, txt_latihan_materi, txt_pembahas,txtSkor;
    public TextView btn_next, btn_back, btn_selesai;
    public ImageView imgPembahasan, imgSoal, img_mudah, img_sedang, img_sulit;
    public ImageView btn_backL, btn_homeL, btn_rankL;

    /**
     * The four five-slot arrays share one index, and options maps that index to the letter A to E.
     */
    public ImageView[] imgJawab = new ImageView[5];
    public ImageView[] bulet = new ImageView[5];
    public TextView[] txtJawab = new TextView[5];
    public LinearLayout[] btnJawab = new LinearLayout[5];
    public ImageView bintang_img ;

    /*-----pdf-----*/
    public PDFView pdfViewPembahasan;
    public PDFView pdfPembahasan;
    public RelativeLayout btn_pdfL;

    /*-----Array Dinamis-----*/
    public ArrayList<Latihan> dataLatih;

    /*-----kondisi awal-----*/
    public int noSoal = 0;
    /**
     * Letters are what get stored in jawabanku and compared with each question's jawaban key.
     */
    public String[] options = {"A", "B", "C", "D", "E"};
    /**
     * Indexed by question position; null means unanswered, and the fixed size caps a set at 100
     * questions.
     */
    public String[] jawabanku = new String[100];
    /**
     * Points per question (10 or 0), written by showNilai only for indexes below dataLatih.size();
     * every other slot keeps its default 0.
     */
    public int[] nilai = new int[100];
    /**
     * Switches showLatih from answering to review mode; it is only ever set to true, on confirming
     * the finish dialog.
     */
    public boolean cekSelesai = false;


    /*-----STOPWATCH./----*/

    public int id_bab;
    public String nama_bab;
    /**
     * StartTime is taken when questions load; UpdateTime is TimeBuff plus the time since then, and
     * kirimNilai reads it. Only UpdateTime has an initializer, but the others default to 0 anyway.
     */
    public long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    public Handler handler;
    int Seconds, Minutes, MilliSeconds;

    /**
     * Holds the code of the latest question response; it is only logged.
     */
    public int responseCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // prevent screenshots and screen recording of the questions
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latihan_sub);

        /*-----inisialisasi dialog-----*/
        dialog = new Dialog(this);
        dialogPdf = new Dialog(this);

        /*-----Gambar-----*/
        imageViewer = new imgView(this);

        /*-----handler stopwatch./-----*/
        handler = new Handler();

        /*-----Inisialisasi layout-----*/
        layLevel = (LinearLayout) findViewById(R.id.layLevel);
        laySoal = (LinearLayout) findViewById(R.id.laySoal);
        layPembahasan = (LinearLayout) findViewById(R.id.layPembahasan);
        // Only the difficulty picker shows until a question list arrives.
        laySoal.setVisibility(View.GONE);

        /*-----Inisialisasi Soal-----*/
        txtPembahasan = (TextView) findViewById(R.id.txtPembahasan);
        imgPembahasan = (ImageView) findViewById(R.id.imgPembahasan);
        btn_backL = (ImageView) findViewById(R.id.btn_backL);
        btn_homeL = (ImageView) findViewById(R.id.btn_homeL);
        btn_rankL = (ImageView) findViewById(R.id.btn_rankL);
        bintang_img = (ImageView) findViewById(R.id.bintang_img);
        txt_pembahas = (TextView) findViewById(R.id.txt_pembahas);
        txt_latihan_materi = (TextView) findViewById(R.id.txt_latihan_materi);
        img_mudah = (ImageView) findViewById(R.id.img_mudah);
        img_sedang = (ImageView) findViewById(R.id.img_sedang);
        img_sulit = (ImageView) findViewById(R.id.img_sulit);

        txt_nomor = (TextView) findViewById(R.id.txt_nomor);
        btn_next = (TextView) findViewById(R.id.btn_next);
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_selesai = (TextView) findViewById(R.id.btn_selesai);
        txtSkor = (TextView) findViewById(R.id.txtSkor);
        txt_timer = (TextView) findViewById(R.id.txt_timer);

        imgSoal = (ImageView) findViewById(R.id.imgSoal);
        txtSoal = (TextView) findViewById(R.id.txtSoal);

        imgJawab[0] = (ImageView) findViewById(R.id.imgJawabA);
        imgJawab[1] = (ImageView) findViewById(R.id.imgJawabB);
        imgJawab[2] = (ImageView) findViewById(R.id.imgJawabC);
        imgJawab[3] = (ImageView) findViewById(R.id.imgJawabD);
        imgJawab[4] = (ImageView) findViewById(R.id.imgJawabE);

        bulet[0] = (ImageView) findViewById(R.id.op_a);
        bulet[1] = (ImageView) findViewById(R.id.op_b);
        bulet[2] = (ImageView) findViewById(R.id.op_c);
        bulet[3] = (ImageView) findViewById(R.id.op_d);
        bulet[4] = (ImageView) findViewById(R.id.op_e);


        txtJawab[0] = (TextView) findViewById(R.id.txtJawabA);
        txtJawab[1] = (TextView) findViewById(R.id.txtJawabB);
        txtJawab[2] = (TextView) findViewById(R.id.txtJawabC);
        txtJawab[3] = (TextView) findViewById(R.id.txtJawabD);
        txtJawab[4] = (TextView) findViewById(R.id.txtJawabE);

        btnJawab[0] = (LinearLayout) findViewById(R.id.btnJawabA);
        btnJawab[1] = (LinearLayout) findViewById(R.id.btnJawabB);
        btnJawab[2] = (LinearLayout) findViewById(R.id.btnJawabC);
        btnJawab[3] = (LinearLayout) findViewById(R.id.btnJawabD);
        btnJawab[4] = (LinearLayout) findViewById(R.id.btnJawabE);

        pdfViewPembahasan = (PDFView) findViewById(R.id.pdfViewPembahasanL);
        // The inline PDF stays hidden until a question with pembahasan_pdf is drawn.
        pdfViewPembahasan.setVisibility(View.GONE);

        // Falls back to 0 when the launcher gave no chapter id.
        id_bab = getIntent().getIntExtra("id_bab", 0);
        nama_bab = getIntent().getStringExtra("nama_bab");

        txt_latihan_materi.setText("Latihan Soal : "+nama_bab);



        /*---------------------------------------FUNGSI TOMBOL----------------------------*/



        img_mudah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSoal(id_bab, "mudah");
            }
        });
        img_sedang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSoal(id_bab, "sedang");
            }
        });
        img_sulit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSoal(id_bab,"susah");
            }
        });

        btn_backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_homeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LatihanSubActivity.this, MainActivity.class);
                // Clearing the task leaves MainActivity as the only screen in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        btn_rankL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LatihanSubActivity.this, Ranking.class);
                startActivity(intent);
                finish();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last valid index is size - 1; with 10 questions, pressing next at index 9
                // only shows the toast.
                if (noSoal >= (dataLatih.size() - 1)) {
                    Toast.makeText(LatihanSubActivity.this, "Soal terakhir", Toast.LENGTH_SHORT).show();
                } else {
                    noSoal++;
                    showLatih(noSoal);
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noSoal <= 0) {
                    Toast.makeText(LatihanSubActivity.this, "Soal pertama", Toast.LENGTH_SHORT).show();
                } else {
                    noSoal--;
                    showLatih(noSoal);
                }
            }
        });

        btn_selesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogJawab();
            }
        });

        pdfViewPembahasan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfDialog();
            }
        });
    }

    /*---------------------------------DIALOG JAWAB--------------------------*/
    private void dialogJawab(){

        // The one dialog is reused; setting its content each time inflates fresh buttons, so the
        // listeners below are bound again. With setCancelable(false), only these two buttons close
        // it.
        dialog.setContentView(R.layout.pop_latihan);
        dialog.setCancelable(false);

        TextView btn_cekL = (TextView) dialog.findViewById(R.id.btn_cekLL);
        TextView btn_yakinDL = (TextView) dialog.findViewById(R.id.btn_yakinDL);

        btn_yakinDL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before showLatih so the redraw takes the review branch and
                // locks the options.
                cekSelesai = true;
                showNilai();
                showLatih(noSoal);
                btn_selesai.setVisibility(View.GONE);
                // Stops the ticks; UpdateTime keeps its last value, which showNilai has just sent.
                handler.removeCallbacks(runnable);
                dialog.dismiss();
            }
        });
        btn_cekL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Each tick computes elapsed time from uptime rather than adding to a counter, so late ticks
     * do not build up drift. Posting itself with zero delay keeps it updating as often as the main
     * looper allows until callbacks are removed.
     */
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {

            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            Seconds = (int) (UpdateTime / 1000);

            // Example: UpdateTime 125400 gives Seconds 125, jam 0, Minutes 2, Seconds 5 and
            // MilliSeconds 400, shown as "00:02:05".
            int jam = (Seconds / 60)/60;
            Minutes = Seconds / 60;

            Seconds = Seconds % 60;

            MilliSeconds = (int) (UpdateTime % 1000);

            txt_timer.setText(String.format("%02d", jam)+":"+(String.format("%02d", Minutes) + ":"
                    + String.format("%02d", Seconds)));

            // Reschedules straight away; only removeCallbacks on finish or in onDestroy ends the
            // loop.
            handler.postDelayed(this, 0);
        }

    };

    /**
     * The popup's PDFView exists only after setContentView, so it is looked up again here and then
     * filled with the current question's PDF.
     */
    private void pdfDialog(){

        dialogPdf.setContentView(R.layout.pdf_pop_up);
        pdfPembahasan = (PDFView) dialogPdf.findViewById(R.id.pdfPembahasan);
        new DownloadPdfL().execute(dataLatih.get(noSoal).pembahasan_pdf);

        dialogPdf.show();
    }

    /**
     * The Rx chain runs the request on the io scheduler and delivers the result on the main
     * thread, so the callbacks may touch views directly.
     */
    private void getSoal(int id_bab, String soal) {

        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);
        request.getLatihan(id_bab, soal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    responseCode = response.code;
                    Log.d("suu",""+responseCode);
                    // A 404 code, a null list or an empty list leaves the picker on screen and
                    // only shows a toast, so dataLatih is never set to an empty list.
                    if (response.code == 404 || response.data == null
                            || response.data.isEmpty()) {
                        Toast.makeText(this, "Maaf soal " + soal + " belum tersedia.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dataLatih = response.data;
                    showLatih(noSoal);
                    // The stopwatch starts only after the first question is drawn.
                    StartTime = SystemClock.uptimeMillis();
                    handler.postDelayed(runnable, 0);

                    Log.d("testa", dataLatih.get(0).pembahasan);

                }, throwable -> {
                    // Only this exact error message gets the toast; any other failure is just
                    // printed.
                    if ("404: Data tidak ditemukan !".equals(throwable.getMessage())) {
                        Toast.makeText(this, "Maaf soal " + soal + " belum tersedia.", Toast.LENGTH_SHORT).show();
                    }
                    throwable.printStackTrace();
                });
    }

    /**
     * Redraws every part of the view for one question. Listeners are bound again on each call, so
     * they refer to the index being shown.
     */
    private void showLatih(int nomorSoal) {

        // The counter is 1-based: index 0 of 5 shows "1/5".
        txt_nomor.setText((nomorSoal + 1) + "/" + dataLatih.size());
        Log.d("suu",""+responseCode);

        layLevel.setVisibility(View.GONE);
        laySoal.setVisibility(View.VISIBLE);


        // Hiding all five rows first keeps rows from an earlier question visible only when this
        // question also has that option.
        goneOption();

        // soal text dan gambar
        if (dataLatih.get(nomorSoal).soal_gambar == null) {
            imgSoal.setVisibility(View.GONE);
        } else {
            imgSoal.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(dataLatih.get(nomorSoal).soal_gambar).into(imgSoal);
        // A null text goes straight to setText. Only non-null text goes through Html.fromHtml, so
        // HTML markup shows as formatting.
        if (dataLatih.get(nomorSoal).soal == null) {
            txtSoal.setText(dataLatih.get(nomorSoal).soal);
        } else {
            txtSoal.setText(Html.fromHtml(dataLatih.get(nomorSoal).soal));
        }

        // option text dan gambar
        for (int i = 0; i < dataLatih.get(nomorSoal).option.size(); i++) {
            btnJawab[i].setVisibility(View.VISIBLE);
            if (dataLatih.get(nomorSoal).option.get(i).pilihan_gambar == null) {
                imgJawab[i].setVisibility(View.GONE);
            } else {
                imgJawab[i].setVisibility(View.VISIBLE);
            }
            Glide.with(this).load(dataLatih.get(nomorSoal).option.get(i).pilihan_gambar).into(imgJawab[i]);

            if (dataLatih.get(nomorSoal).option.get(i).pilihan_text == null) {
                txtJawab[i].setText(dataLatih.get(nomorSoal).option.get(i).pilihan_text);
            } else {
                txtJawab[i].setText(Html.fromHtml(dataLatih.get(nomorSoal).option.get(i).pilihan_text));
            }

            final int finalI = i;
            // The anonymous listener needs an effectively final copy of i to know which letter to
            // store.
            btnJawab[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    simpanJawab(options[finalI]);
                }
            });
        }

        // Pembahasan gambar
        Glide.with(this).load(dataLatih.get(nomorSoal).pembahasan_gambar).into(imgPembahasan);

        // Pembahasan nilai
        if (cekSelesai == true) {
            if (jawabanku[noSoal] != null) {
                if (jawabanku[noSoal].equals("")) {
                    layPembahasan.setVisibility(View.GONE);
                } else {
                    layPembahasan.setVisibility(View.VISIBLE);
                }
            } else {
                layPembahasan.setVisibility(View.GONE);
            }
            pemOption();
        } else {
            layPembahasan.setVisibility(View.GONE);
            // While answering, only the chosen letter is highlighted.
            ketOption();
        }

        //image zoom
        imgSoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataLatih.get(nomorSoal).soal_gambar);
            }
        });

        imgPembahasan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataLatih.get(nomorSoal).pembahasan_gambar);
            }
        });

        // option gambar

        imgJawab[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataLatih.get(nomorSoal).option.get(0).pilihan_gambar);
            }
        });
        imgJawab[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataLatih.get(nomorSoal).option.get(1).pilihan_gambar);
            }
        });
        imgJawab[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataLatih.get(nomorSoal).option.get(2).pilihan_gambar);
            }
        });
        imgJawab[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataLatih.get(nomorSoal).option.get(3).pilihan_gambar);
            }
        });
        imgJawab[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataLatih.get(nomorSoal).option.get(4).pilihan_gambar);
            }
        });

        // Grading reads noSoal, not nomorSoal; every caller passes noSoal, so the two agree. An
        // unanswered slot is null, equals returns false, and the wrong-answer star and text are
        // used. The explanation is filled even while its layout is hidden.
        if (dataLatih.get(noSoal).jawaban.equals(jawabanku[noSoal])) {

            bintang_img.setImageResource(R.drawable.bintang_benar);
            hasilJawab("Kamu Sangat Pandai! <br><br> " +
                    "<b>Kunci Jawaban : "+dataLatih.get(noSoal).jawaban);
        }else{

            bintang_img.setImageResource(R.drawable.bintang_salah);
            hasilJawab("Ayo Belajar Lagi, Kamu Pasti Bisa! <br><br>" +
                    " <b>Kunci Jawaban : "+dataLatih.get(noSoal).jawaban);
        }
    }

    /**
     * Resets the five option rows before showLatih shows only the ones this question has.
     */
    private void goneOption() {
        for (int i = 0; i < 5; i++) {
            btnJawab[i].setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites any earlier choice, so the answer can change until pemOption disables the
     * buttons.
     */
    private void simpanJawab(String jawaban) {
        jawabanku[noSoal] = jawaban;
        ketOption();
    }

    /**
     * Highlights the chosen letter for the current question and resets every other option to
     * neutral.
     */
    private void ketOption() {
        for (int i = 0; i < 5; i++) {
            if (options[i].equals(jawabanku[noSoal])) {
                bulet[i].setBackground(getResources().getDrawable(R.drawable.bg_google));
            } else {
                bulet[i].setBackground(getResources().getDrawable(R.drawable.bg_menu));
            }
        }
    }

    /**
     * Later checks override earlier ones. With choice B and key D, B gets bg_salah and D gets
     * bg_benar. With choice D and key D, D ends as bg_benar. With no choice, all five go back to
     * bg_menu.
     */
    private void pemOption() {
        for (int i = 0; i < 5; i++) {
            bulet[i].setBackground(getResources().getDrawable(R.drawable.bg_menu));
            if (options[i].equals(jawabanku[noSoal])) {
                bulet[i].setBackground(getResources().getDrawable(R.drawable.bg_salah));
            }
            if (dataLatih.get(noSoal).jawaban.equals(options[i])) {
                bulet[i].setBackground(getResources().getDrawable(R.drawable.bg_benar));
            }
            if (jawabanku[noSoal] == null) {
                bulet[i].setBackground(getResources().getDrawable(R.drawable.bg_menu));
            }
            // Review mode locks every row; each later review redraw calls this again.
            btnJawab[i].setEnabled(false);
        }
    }

    /**
     * Runs only from the finish dialog, and the finish button is hidden after it, so it runs at
     * most once per activity.
     */
    private void showNilai() {

        /* ---------hitung nilai---------*/
        for (int i = 0; i < dataLatih.size(); i++) {
            if (dataLatih.get(i).jawaban.equals(jawabanku[i])) {
                nilai[i] = 10;
            } else {
                nilai[i] = 0;
            }
        }
        txtSkor.setVisibility(View.VISIBLE);

        int skor = 0;
        // Sums all 100 slots; those past the question count are 0, so they add nothing.
        for (int p = 0; p < nilai.length; p++) {
            skor += nilai[p];
        }

        txtSkor.setText(" " + skor);

        //RAPORT
        kirimNilai(skor);
    }

    private void hasilJawab(String hasil) {

        if (noSoal == dataLatih.size()) {
            Toast.makeText(getApplicationContext(), "Soal sudah selesai", Toast.LENGTH_SHORT).show();
        } else {

            // A missing explanation becomes an empty string; otherwise a space is put before it.
            String pem = dataLatih.get(noSoal).pembahasan == null ? "" : " " + dataLatih.get(noSoal).pembahasan;

            txtPembahasan.setText(Html.fromHtml(hasil));
            txt_pembahas.setText(Html.fromHtml(pem));

            if (dataLatih.get(noSoal).pembahasan_gambar == null) {
                imgPembahasan.setVisibility(View.GONE);
            } else {
                imgPembahasan.setVisibility(View.VISIBLE);
            }

            if (dataLatih.get(noSoal).pembahasan_pdf == null) {
                pdfViewPembahasan.setVisibility(View.GONE);
            } else {
                pdfViewPembahasan.setVisibility(View.VISIBLE);
                // A new download starts every time a question with a PDF is drawn, including each
                // back and next.
                new DownloadPdf().execute(dataLatih.get(noSoal).pembahasan_pdf);
            }

            // Next is shown again once an explanation is in place.
            btn_next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * doInBackground runs on a worker thread and returns null unless the server answers with 200.
     * onPostExecute runs on the main thread and loads the stream into the inline viewer.
     */
    private class DownloadPdf extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            pdfViewPembahasan.fromStream(inputStream)
                    .enableSwipe(true)
                    .defaultPage(0)
                    .spacing(0)
                    .nightMode(false)
                    .enableAnnotationRendering(true)
                    .spacing(10)
                    .load();
        }
    }

    /**
     * Same download as DownloadPdf, but onPostExecute loads into the popup viewer that pdfDialog
     * assigns before it runs this task.
     */
    private class DownloadPdfL extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            pdfPembahasan.fromStream(inputStream)
                    .enableSwipe(true)
                    .defaultPage(0)
                    .spacing(0)
                    .nightMode(false)
                    .enableAnnotationRendering(true)
                    .spacing(10)
                    .load();
        }
    }

    private void kirimNilai(int nilai) {
        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);
        // Elapsed time goes as whole seconds, so 125400 ms becomes 125. Joining nama_bab with ""
        // turns a missing name into the text "null".
        request.rapot(nama_bab + "", id_bab, "latihan", (int) (UpdateTime / 1000), nilai)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A successful report is only logged.
                    Log.d("testa", response.message);
                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable stops the zero-delay loop, which would otherwise keep posting and
        // writing to txt_timer after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
