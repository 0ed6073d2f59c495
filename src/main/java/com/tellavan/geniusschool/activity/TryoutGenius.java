/*
 * Runs a timed multiple-choice tryout for one question package and then switches into a review
 * mode. The questions and the time limit come from one Retrofit call. The first question is then
 * shown and a countdown starts. Moving through the questions changes the shared index noSoal, and
 * each chosen letter is stored in jawabanku at that index. Finishing from the confirm dialog or
 * when the timer runs out sets cekSelesai, scores every answer, sends the score to the server and
 * redraws the current question. The redraw shows the key, the chosen option and the explanation,
 * and it locks the option buttons.
 */
package com.tellavan.geniusschool.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.model.Tryout;
import com.tellavan.geniusschool.util.imgView;
import com.github.barteksc.pdfviewer.PDFView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Keeps all tryout state in fields, so the click handlers and the callbacks from the network and
 * the timer share it through the enclosing instance.
 */
public class TryoutGenius extends AppCompatActivity {
    public TextView txtSoal, txt_nomor, btn_next, btn_back, btn_selesai, txtSkor, btn_rincian, txt_tryPembahasan, txt_latihan_materi;
    public TextView txt_timer, txtPembahasan;
    public ImageView imgSoal, imgPembahasan;
    /**
     * Stays null until getSoal succeeds, so every method that reads it depends on the loaded list.
     */
    public ArrayList<Tryout> dataLatih;
    /**
     * Zero-based index of the question on screen, kept between 0 and dataLatih.size() - 1 by the
     * next and back buttons.
     */
    public int noSoal = 0;
    /**
     * The five slots for each of these arrays are indexed the same way as options, so slot 2
     * always belongs to letter "C".
     */
    public ImageView imgJawab[] = new ImageView[5];
    public ImageView opTry[] = new ImageView[5];
    public TextView txtJawab[] = new TextView[5];
    public LinearLayout btnJawab[] = new LinearLayout[5];
    /**
     * Turns a slot index into the letter that is stored as an answer and compared with each
     * question's jawaban.
     */
    public String options[] = {"A", "B", "C", "D", "E"};
    /**
     * Chosen letter for each question index. A null entry means the question was never answered.
     * Sized for at most 100 questions.
     */
    public String jawabanku[] = new String[100];
    /**
     * Points for each question index, filled by showNilai. Slots past the question count keep
     * Java's default 0, so they add nothing to the sum.
     */
    public int nilai[] = new int[100];
    public Dialog dialog, dialogPdf;
    /**
     * True once the tryout is finished. showLatih then renders the review layout and pemOption
     * locks the answers.
     */
    public boolean cekSelesai = false;
    public imgView imageViewer;
    public CountDownTimer countDownTimer;
    /**
     * Holds the duration from the server in minutes, not milliseconds. It is converted only when
     * the timer is built.
     */
    public long startTime = 0;
    public long interval = 1000;
    public PDFView pdfViewPembahasan, pdfPembahasan;
    public int id_paket;
    /**
     * Incremented once per timer tick, so with the 1000 ms interval it roughly counts the seconds
     * spent. It is sent with the score.
     */
    public int durasi = 0;
    public ImageView try_kembali, try_home, try_bintang, try_rank;
    public String nama_paket = "";
    public LinearLayout laySoal, layPembahasan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the content view so the secure flag covers the screen from its first frame,
        // blocking screenshots and screen recording.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tryout_genius);

        // A single Dialog is reused for every finish confirmation, and dialogPdf for every PDF
        // popup. Each call replaces its content view.
        dialog = new Dialog(this);
        dialogPdf = new Dialog(this);
        imageViewer=new imgView(this);

        laySoal = findViewById(R.id.laySoal);
        layPembahasan = findViewById(R.id.layPembahasan);
        // Stays hidden until the first showLatih call after the questions arrive.
        laySoal.setVisibility(View.GONE);

        txtPembahasan = findViewById(R.id.txtPembahasan);
        imgPembahasan = findViewById(R.id.imgPembahasan);
        txt_nomor = findViewById(R.id.txt_nomor);
        btn_next = findViewById(R.id.btn_next);
        btn_back = findViewById(R.id.btn_back);
        btn_selesai = findViewById(R.id.btn_selesai);
        txtSkor = findViewById(R.id.txtSkor);
        txt_timer = findViewById(R.id.txt_timer);
        btn_rincian = findViewById(R.id.btn_rincian);
        txt_tryPembahasan = findViewById(R.id.txt_tryPembahasan);
        txt_latihan_materi = findViewById(R.id.txt_latihan_materi);

        opTry[0] = findViewById(R.id.try_a);
        opTry[1] = findViewById(R.id.try_b);
        opTry[2] = findViewById(R.id.try_c);
        opTry[3] = findViewById(R.id.try_d);
        opTry[4] = findViewById(R.id.try_e);
        try_bintang = findViewById(R.id.try_bintang);
        try_kembali = findViewById(R.id.try_kembali);
        try_home = findViewById(R.id.try_home);
        try_rank = findViewById(R.id.try_rank);

        imgSoal = findViewById(R.id.imgSoal);
        txtSoal = findViewById(R.id.txtSoal);
        imgJawab[0] = findViewById(R.id.imgJawabA);
        imgJawab[1] = findViewById(R.id.imgJawabB);
        imgJawab[2] = findViewById(R.id.imgJawabC);
        imgJawab[3] = findViewById(R.id.imgJawabD);
        imgJawab[4] = findViewById(R.id.imgJawabE);
        txtJawab[0] = findViewById(R.id.txtJawabA);
        txtJawab[1] = findViewById(R.id.txtJawabB);
        txtJawab[2] = findViewById(R.id.txtJawabC);
        txtJawab[3] = findViewById(R.id.txtJawabD);
        txtJawab[4] = findViewById(R.id.txtJawabE);
        btnJawab[0] = findViewById(R.id.btnJawabA);
        btnJawab[1] = findViewById(R.id.btnJawabB);
        btnJawab[2] = findViewById(R.id.btnJawabC);
        btnJawab[3] = findViewById(R.id.btnJawabD);
        btnJawab[4] = findViewById(R.id.btnJawabE);
        pdfViewPembahasan = findViewById(R.id.pdfViewPembahasan);

        // Defaults to 0 when the extra is missing. The value is used both for the fetch URL and
        // for the score upload.
        id_paket = getIntent().getIntExtra("id_paket", 0);
        nama_paket = getIntent().getStringExtra("nama_paket");
        txt_latihan_materi.setText(" "+nama_paket);
        // Asynchronous call, so the listeners below are registered before any question exists.
        getSoal(id_paket);

        try_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TryoutGenius.this, MainActivity.class);
                // Clearing the task makes MainActivity the only activity left, so back does not
                // return to this tryout.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        try_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TryoutGenius.this, Ranking.class);
                startActivity(intent);
                // Finishing after the start removes this screen from the back stack behind
                // Ranking.
                finish();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last valid index is size - 1. With 20 questions, index 19 shows the toast
                // instead of moving on.
                if (noSoal >= dataLatih.size() - 1) {
                    Toast.makeText(TryoutGenius.this, "Soal terakhir", Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(TryoutGenius.this, "Soal pertama", Toast.LENGTH_SHORT).show();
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
        // Tapping the inline preview opens a popup that downloads the same PDF again into a larger
        // viewer.
        pdfViewPembahasan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfDialog();
            }
        });

    }

    /**
     * The dialog cannot be cancelled from outside, so only its two buttons close it.
     */
    private void dialogJawab() {
        dialog.setContentView(R.layout.pop_latihan);
        dialog.setCancelable(false);
        TextView btn_cekLL, btn_yakinDL;

        btn_yakinDL = (TextView) dialog.findViewById(R.id.btn_yakinDL);
        btn_cekLL = (TextView) dialog.findViewById(R.id.btn_cekLL);

        btn_yakinDL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before showLatih so that the redraw takes the review
                // branch. Cancelling the timer stops onFinish from scoring and uploading a second
                // time.
                cekSelesai = true;
                showNilai();
                showLatih(noSoal);
                btn_selesai.setVisibility(View.GONE);
                countDownTimer.cancel();
                dialog.dismiss();
            }
        });

        btn_cekLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The transparent window background leaves only the layout's own drawn shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows the popup at once, while the PDF for the current question loads in the background.
     * DownloadPdfT later fills pdfPembahasan, so that field has to be set before execute.
     */
    private void pdfDialog() {
        dialogPdf.setContentView(R.layout.pdf_pop_up);
        pdfPembahasan = dialogPdf.findViewById(R.id.pdfPembahasan);
        DownloadPdfT downloadPdf = new DownloadPdfT();
        downloadPdf.execute(dataLatih.get(noSoal).pembahasan_pdf);
        dialogPdf.show();
    }


    private void getSoal(int idPaket) {
        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);

        // The request runs on an IO thread and the result is delivered on the main thread, because
        // the success handler touches views.
        request.getTryout("https://school-api.example/api/tryout/"+idPaket)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<General<Tryout>>() {
                    @Override
                    public void accept(General<Tryout> general) throws Exception {
                        dataLatih = general.data.tryout;
                        // Minutes from the server. For example, 30 becomes 30 * 60 * 1000 =
                        // 1,800,000 ms for the timer below.
                        startTime = general.data.duration;
                        showLatih(noSoal);
                        // The timer is created only here, so countDownTimer stays null if the
                        // fetch fails or the screen closes first.
                        countDownTimer = new MyCountDownTimer(startTime * 60 * 1000, interval);
                        countDownTimer.start();
                        Log.d("testa", dataLatih.get(0).pembahasan + "");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Without the questions no button can work, so the screen closes.
                        Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                        finish();
                    }
                });
    }

    /**
     * The null check covers a screen closed before getSoal succeeded, when no timer was ever
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer left running would show its time-up dialog on the closed screen.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Every caller passes noSoal, and the review and key parts below read the field directly
     * rather than the parameter.
     */
    private void showLatih(final int nomorSoal) {
        // Shows a one-based position. Index 0 of 20 questions reads "1/20".
        txt_nomor.setText((nomorSoal + 1) + "/" + dataLatih.size());
        laySoal.setVisibility(View.VISIBLE);
        btn_rincian.setVisibility(View.GONE);

        // All five slots are hidden first, and only those the question has are shown again. A
        // three-option question leaves D and E hidden. A question can have at most five options.
        goneOption();

        // The image view is hidden when there is no question image.
        if (dataLatih.get(nomorSoal).soal_gambar == null) {
            imgSoal.setVisibility(View.GONE);
        } else {
            imgSoal.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(dataLatih.get(nomorSoal).soal_gambar).into(imgSoal);
        // A null question text is set as is, so Html.fromHtml only ever gets a non-null string.
        // The option texts below follow the same rule.
        if (dataLatih.get(nomorSoal).soal == null) {
            txtSoal.setText(dataLatih.get(nomorSoal).soal);
        } else {
            txtSoal.setText(Html.fromHtml(dataLatih.get(nomorSoal).soal));
        }

        for (int i = 0; i < (dataLatih.get(nomorSoal).option.size()); i++) {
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
            // Copies the loop index into a final local so the anonymous listeners can capture it.
            // The listeners are replaced on every render.
            final int finalI = i;
            btnJawab[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the letter for this slot. Tapping the third option records "C" for
                    // the current question.
                    simpanJawab(options[finalI]);
                }
            });
            // Zooming uses the parameter index, so it shows the image of the question that was
            // rendered.
            imgJawab[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewer.tampilZoom(dataLatih.get(nomorSoal).option.get(finalI).pilihan_gambar);
                }
            });
        }
        // The explanation image is loaded even before finishing. Its visibility is set in
        // hasilJawab, and the whole section is shown or hidden just below.
        Glide.with(this).load(dataLatih.get(nomorSoal).pembahasan_gambar).into(imgPembahasan);

        // In review mode the explanation appears only for questions with a non-empty recorded
        // answer. Unanswered questions keep it hidden. Before finishing it is always hidden and
        // only the user's choice is highlighted.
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
            ketOption();
        }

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


        // An unanswered question compares the key with null, which is false, so it gets the
        // wrong-answer star. The explanation text is filled in both branches, but it is only
        // visible when the block above allows it.
        if (dataLatih.get(noSoal).jawaban.equals(jawabanku[noSoal])) {
            try_bintang.setImageResource(R.drawable.bintang_benar);
            hasilJawab("Kamu Sangat Pandai! <br><br> <b>Kunci Jawaban : " + dataLatih.get(noSoal).jawaban);
        } else {
            try_bintang.setImageResource(R.drawable.bintang_salah);
            hasilJawab("Ayo Belajar Lagi, Kamu Pasti Bisa! <br><br> <b>Kunci Jawaban : " + dataLatih.get(noSoal).jawaban);
        }
    }

    /**
     * Covers all five slots, whatever the option count of the previous question.
     */
    private void goneOption() {
        for (int i = 0; i < 5; i++) {
            btnJawab[i].setVisibility(View.GONE);
        }
    }


    /**
     * Overwrites any earlier choice for the current question, then refreshes the highlight. After
     * finishing the buttons are disabled, so no further changes are made.
     */
    private void simpanJawab(String opsi) {
        jawabanku[noSoal] = opsi;
        ketOption();
    }

    /**
     * Only the slot whose letter matches the stored answer gets bg_google. With a null answer no
     * letter matches and all five stay bg_menu.
     */
    private void ketOption() {
        for (int j = 0; j < 5; j++) {
            if (options[j].equals(jawabanku[noSoal])) {
                opTry[j].setBackground(getResources().getDrawable(R.drawable.bg_google));
            } else {
                opTry[j].setBackground(getResources().getDrawable(R.drawable.bg_menu));
            }
        }
    }

    /**
     * The checks run in order and a later one wins. A chosen letter becomes bg_salah, the key then
     * becomes bg_benar, and a null answer resets everything. For example, if the user chose "B"
     * and the key is "D", B shows bg_salah and D shows bg_benar. A correct pick of "D" ends as
     * bg_benar.
     */
    private void pemOption() {
        for (int k = 0; k < 5; k++) {
            opTry[k].setBackground(getResources().getDrawable(R.drawable.bg_menu));
            if (options[k].equals(jawabanku[noSoal])) {
                opTry[k].setBackground(getResources().getDrawable(R.drawable.bg_salah));
            }
            if (dataLatih.get(noSoal).jawaban.equals(options[k])) {
                opTry[k].setBackground(getResources().getDrawable(R.drawable.bg_benar));
            }
            // An unanswered question shows no marking at all, not even the key.
            if (jawabanku[noSoal]==null){
                opTry[k].setBackground(getResources().getDrawable(R.drawable.bg_menu));
            }
            // Disables every slot, including hidden ones, which locks the answers in review mode.
            btnJawab[k].setEnabled(false);
        }
    }


    /**
     * Gives 10 points for each answer equal to the key and 0 otherwise. Unanswered entries are
     * null and so score 0.
     */
    private void showNilai() {
        int skor = 0;
        for (int i = 0; i < dataLatih.size(); i++) {
            if (dataLatih.get(i).jawaban.equals(jawabanku[i])) {
                nilai[i] = 10;
            } else {
                nilai[i] = 0;
            }
        }
        //set nilai
        txtSkor.setVisibility(View.VISIBLE);
        // Sums all 100 slots. The unused slots are 0, so 13 correct answers out of 20 give 130.
        for (int j = 0; j < nilai.length; j++) {
            skor += nilai[j];
        }
        txtSkor.setText(" "+skor);
        // The upload starts as soon as the score is shown. Its failure is only reported by a
        // toast.
        kirimNilai(skor);
    }


    /**
     * Fills the explanation area for noSoal. The text argument carries the key line, and materi
     * carries the question's own explanation, prefixed with a space or empty when there is none.
     */
    private void hasilJawab(String string) {
        if (noSoal == dataLatih.size())
            Toast.makeText(getApplicationContext(), "Soal sudah selesai", Toast.LENGTH_SHORT).show();
        else {
            String materi = (dataLatih.get(noSoal).pembahasan == null) ? "" : " " + dataLatih.get(noSoal).pembahasan;
            txtPembahasan.setText(Html.fromHtml(string));
            txt_tryPembahasan.setText(Html.fromHtml(materi));
            if (dataLatih.get(noSoal).pembahasan_gambar == null) {
                imgPembahasan.setVisibility(View.GONE);
            } else {
                imgPembahasan.setVisibility(View.VISIBLE);
            }
            if (dataLatih.get(noSoal).pembahasan_pdf == null) {
                pdfViewPembahasan.setVisibility(View.GONE);
            } else {
                pdfViewPembahasan.setVisibility(View.VISIBLE);
                // Runs on every render of a question that has a PDF, loading it into the inline
                // viewer whether or not the explanation section is visible.
                new DownloadPdf().execute(dataLatih.get(noSoal).pembahasan_pdf);
            }
            btn_next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same finish steps as the Yes button of dialogJawab, shown as a standard AlertDialog. "Tidak"
     * closes it without changing any state.
     */
    private void confirmJawab() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Selesai");
        builder.setMessage("Yakin telah selesai mengerjakan? ")
                .setCancelable(false)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        cekSelesai = true;
                        showNilai();
                        showLatih(noSoal);
                        btn_selesai.setVisibility(View.GONE);
                        countDownTimer.cancel();
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Not cancellable and has a single button, so the user must confirm before the review mode
     * starts. Cancelling the already finished timer has no further effect.
     */
    private void confirmWaktuHabis() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Waktu habis");
        builder.setMessage("Selamat, kamu telah menyelesaikan tryout ini!")
                .setCancelable(false)
                .setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        cekSelesai = true;
                        showNilai();
                        showLatih(noSoal);
                        btn_selesai.setVisibility(View.GONE);
                        countDownTimer.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the package name and id, the fixed type "tryout", the tick count durasi and the score.
     * The response message is only logged.
     */
    private void kirimNilai(int nilai) {
        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);
        request.rapot("" + nama_paket, id_paket, "tryout", durasi, nilai)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<General>() {
                    @Override
                    public void accept(General general) throws Exception {
                        Log.d("testa", general.message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Counts down from the total milliseconds given, ticking every interval milliseconds.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            txt_timer.setText("Time's up!");
            confirmWaktuHabis();
        }

        @Override
        public void onTick(long millis) {
            // One increment per tick, which gives durasi its meaning as elapsed ticks.
            durasi++;
            // The remaining time is split into parts. 3,723,000 ms is 3723 s, which gives 3
            // seconds, 62 % 60 = 2 minutes and 1 hour, shown as "01:02:03". Hours are not wrapped.
            long seconds = (millis / 1000) % 60;
            long minutes = ((millis / 1000) / 60) % 60;
            long hour = (millis / 1000) / 3600;

            // Pads single digits with a leading zero so each part has at least two characters.
            String sHour = hour < 10L ? "0" + hour : "" + hour;
            String sMinute = minutes < 10L ? "0" + minutes : "" + minutes;
            String sSecond = seconds < 10L ? "0" + seconds : "" + seconds;

            txt_timer.setText(sHour + ":" + sMinute + ":" + sSecond);
        }
    }

    /**
     * Fetches the PDF at the given URL off the main thread and hands the stream to the popup
     * viewer pdfPembahasan.
     */
    private class DownloadPdfT extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // A stream is returned only for HTTP 200. Any other status, a malformed URL or an
                // IO error leaves it null.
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
            // Runs on the main thread after the download and passes the stream, possibly null, to
            // the PDFView builder before loading.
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

    /**
     * Same download as DownloadPdfT, but the result goes to the inline viewer pdfViewPembahasan
     * shown in the explanation area.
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
            // Loads into the inline viewer, so a later download for another question replaces what
            // it shows.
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
}
