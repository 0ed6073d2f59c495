/*
 * Runs a timed multiple-choice quiz. onCreate binds the views and calls getSoal, which fetches the
 * questions for the "id_kuis" extra through Retrofit and RxJava, shows the first one with
 * showLatih and starts the elapsed-time runnable. Tapping an option opens a confirmation dialog
 * (dialogJawab); confirming scores that question in nilai, colours the options with ketOption,
 * reveals the explanation through hasilJawab and may load an explanation PDF. showNilai sums the
 * scores, and after the last question kirimNilai stops the timer and posts the total. The answer
 * handlers read the shared noSoal field, so it must always match the index that showLatih
 * displayed.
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
import com.tellavan.geniusschool.model.Kuis;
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
import java.net.URLConnection;
import java.util.ArrayList;

public class KuisActivity extends AppCompatActivity {


    public ImageView btn_kem, btn_rum, btn_rank, img_bintang, imgKuis, img_Pembahasan;
    public TextView txt_no, btn_next, txtKuis, txtSkor, txt_timer, txt_kuis, txt_Pembahasan, txt_pem;
    public Dialog dialog, dialogPdf;
    /**
     * The four five-slot view arrays (btn_Jawab, txt_Jawab, img_Jawab, warna) are aligned by index
     * with options, so slot 0 is option "A" and slot 4 is option "E".
     */
    public LinearLayout btn_Jawab[] = new LinearLayout[5];
    public LinearLayout layKuis, lay_pem;
    public TextView txt_Jawab[] = new TextView[5];
    public ArrayList<Kuis> dataKuis;
    public ImageView img_Jawab[] = new ImageView[5], warna[] = new ImageView[5];
    public Handler handler;
    /**
     * Only UpdateTime gets an explicit initializer, and nothing in this class assigns TimeBuff, so
     * it stays 0 and the displayed time is simply the time since StartTime.
     */
    public long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    public PDFView pdfViewPembahasan;
    private PDFView pdfPembahasan;
    public RelativeLayout btn_pdf;
    int Seconds, Minutes, MilliSeconds;
    /**
     * noSoal is the zero-based index of the question on screen; only the next button's handler in
     * hasilJawab advances it.
     */
    public int noSoal = 0, id_kuis;
    public String[] options = new String[]{"A", "B", "C", "D", "E"};
    public String nama_kuis;
    /**
     * Holds one score per question (10 or 0), indexed by noSoal; it has 100 slots, the same count
     * passed to getKuis.
     */
    public int[] nilai = new int[100];
    public imgView imageViewer;


    // Start menghitung waktu
    public Runnable runnable = new Runnable() {

        public void run() {

            // uptimeMillis stops during deep sleep, so time the device spends asleep is not
            // counted.
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            // Example: UpdateTime 125400 ms gives Seconds 125 and Minutes 2, then Seconds becomes
            // 5, shown as "02:05"; Minutes never wraps, so 75 minutes shows as "75:00".
            Seconds = (int) (UpdateTime / 1000);

            Minutes = Seconds / 60;

            int Hours = Seconds / 60 / 60;


            Seconds = Seconds % 60;

            MilliSeconds = (int) (UpdateTime % 1000);

            txt_timer.setText(

                    String.format("%02d", Minutes)

                            + ":" + String.format("%02d", Seconds)


            );

            // Re-posts itself with no delay, so it runs on every main-loop pass until kirimNilai
            // or onDestroy removes it.
            handler.postDelayed(this, 0);
        }

    };
    //End waktu


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before the content view, so the window is shown secure from the start
        // and its contents cannot be captured in screenshots.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuis);

        dialog = new Dialog(this);
        dialogPdf = new Dialog(this);

        imageViewer = new imgView(this);
        handler = new Handler();

        btn_pdf = findViewById(R.id.btn_pdf);
        img_bintang = findViewById(R.id.img_bintang);
        txt_Pembahasan = findViewById(R.id.txt_Pembahasan);
        txt_pem = findViewById(R.id.txt_pem);
        img_Pembahasan = findViewById(R.id.img_Pembahasan);
        btn_kem = findViewById(R.id.btn_kem);
        btn_rum = findViewById(R.id.btn_rum);
        btn_rank = findViewById(R.id.btn_rank);
        txt_no = findViewById(R.id.txt_no);
        btn_next = findViewById(R.id.btn_next);
        txtSkor = findViewById(R.id.txtSkor);
        txt_timer = findViewById(R.id.txt_timer);
        txt_kuis = findViewById(R.id.txt_kuis);

        layKuis = findViewById(R.id.layKuis);
        lay_pem = findViewById(R.id.lay_pem);
        // The quiz layout stays hidden until showLatih runs after the questions arrive.
        layKuis.setVisibility(View.GONE);

        imgKuis = (ImageView) findViewById(R.id.imgKuis);
        txtKuis = (TextView) findViewById(R.id.txtKuis);

        img_Jawab[0] = findViewById(R.id.img_JawabA);
        img_Jawab[1] = findViewById(R.id.img_JawabB);
        img_Jawab[2] = findViewById(R.id.img_JawabC);
        img_Jawab[3] = findViewById(R.id.img_JawabD);
        img_Jawab[4] = findViewById(R.id.img_JawabE);

        warna[0] = findViewById(R.id.op_ka);
        warna[1] = findViewById(R.id.op_kb);
        warna[2] = findViewById(R.id.op_kc);
        warna[3] = findViewById(R.id.op_kd);
        warna[4] = findViewById(R.id.op_ke);

        txt_Jawab[0] = findViewById(R.id.txt_JawabA);
        txt_Jawab[1] = findViewById(R.id.txt_JawabB);
        txt_Jawab[2] = findViewById(R.id.txt_JawabC);
        txt_Jawab[3] = findViewById(R.id.txt_JawabD);
        txt_Jawab[4] = findViewById(R.id.txt_JawabE);


        btn_Jawab[0] = findViewById(R.id.btn_JawabA);
        btn_Jawab[1] = findViewById(R.id.btn_JawabB);
        btn_Jawab[2] = findViewById(R.id.btn_JawabC);
        btn_Jawab[3] = findViewById(R.id.btn_JawabD);
        btn_Jawab[4] = findViewById(R.id.btn_JawabE);


        btn_kem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();


            }
        });


        btn_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(KuisActivity.this, Ranking.class);
                startActivity(i);
                // Finishing here means pressing back in Ranking does not return to this quiz.
                finish();

            }
        });

        btn_rum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_rum = new Intent(KuisActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK finishes every activity in the task, this one
                // included, so MainActivity starts as the only activity and onDestroy stops the
                // timer.
                i_rum.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i_rum);
            }
        });

        pdfViewPembahasan = (PDFView) findViewById(R.id.pdfViewPembahasan);


        // Defaults to 0 when the extra is missing.
        id_kuis = getIntent().getIntExtra("id_kuis", 0);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nama_kuis = extras.getString("nama_kuis");
        }
        // If there are no extras or no "nama_kuis" key, nama_kuis stays null and the label reads
        // "Kuis : null".
        txt_kuis.setText("Kuis : " + nama_kuis);


        pdfViewPembahasan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdfDialog();
            }
        });

        // The request is asynchronous, so the quiz UI stays hidden until the response is handled.
        getSoal(id_kuis);

    }

    //Popup PDF
    private void pdfDialog() {
        // Setting the content view again creates fresh views, so pdfPembahasan points to a new
        // PDFView and the file is downloaded again each time the dialog opens.
        dialogPdf.setContentView(R.layout.pdf_pop_up);

        this.pdfPembahasan = (PDFView) this.dialogPdf.findViewById(R.id.pdfPembahasan);
        // Uses noSoal, so the dialog shows the PDF for the question currently on screen.
        new DownloadPdf2().execute(new String[]{this.dataKuis.get(this.noSoal).pembahasan_pdf});


        this.dialogPdf.show();
    }

    private void getSoal(int id_kuis) {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        requestInterface.getKuis(id_kuis, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        kuisGeneral -> {
                            Kuis kuis = kuisGeneral.data;

                            // dataKuis is first assigned here; the answer and navigation handlers
                            // that read it only exist after showLatih has run.
                            dataKuis = kuis.data;
                            showLatih(noSoal);

                            // StartTime is set after the first question is drawn, so the timer
                            // counts from the moment it is displayed.
                            StartTime = SystemClock.uptimeMillis();
                            handler.postDelayed(runnable, 0);
                            Log.d("testa", dataKuis.get(0).pembahasan);
                        },
                        throwable -> throwable.printStackTrace()
                );
    }


    //START LOAD SOAL

    private void showLatih(final int nomorSoal) {

        // Shows a one-based position, for example index 0 of 10 questions gives "1/10".
        txt_no.setText((nomorSoal + 1) + "/" + dataKuis.size());

        // Hides the PDF views left over from the previous question's explanation.
        pdfViewPembahasan.setVisibility(View.GONE);
        btn_pdf.setVisibility(View.GONE);
        layKuis.setVisibility(View.VISIBLE);

        //HILANGKAN JAWABAN
        goneOption();

        //Load gambar soal
        if (dataKuis.get(nomorSoal).soal_gambar == null) {
            imgKuis.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(dataKuis.get(nomorSoal).soal_gambar).into(imgKuis);
            imgKuis.setVisibility(View.VISIBLE);
        }

        //cek text html/bukan
        if (dataKuis.get(nomorSoal).soal == null) {
            txtKuis.setText(dataKuis.get(nomorSoal).soal);
        } else {
            txtKuis.setText(Html.fromHtml(dataKuis.get(nomorSoal).soal));
        }


        //show Pilihan Jawaban
        for (int i = 0; i < dataKuis.get(nomorSoal).option.size(); i++) {
            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalI = i;
            btn_Jawab[i].setVisibility(View.VISIBLE);

            //Cek Pilihan jawaban gambar
            if (dataKuis.get(nomorSoal).option.get(i).pilihan_gambar == null) {
                img_Jawab[i].setVisibility(View.GONE);
            } else {
                Glide.with(this).load(dataKuis.get(nomorSoal).option.get(i).pilihan_gambar).into(img_Jawab[i]);
                img_Jawab[i].setVisibility(View.VISIBLE);
            }
            //Cek menggunakan string atau bukan
            if (dataKuis.get(nomorSoal).option.get(i).pilihan_text == null) {
                txt_Jawab[i].setText(dataKuis.get(nomorSoal).option.get(i).pilihan_text);
            } else {
                txt_Jawab[i].setText(Html.fromHtml(dataKuis.get(nomorSoal).option.get(i).pilihan_text));
            }
            //Klick dan show tombol jawaban
            btn_Jawab[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the slot index to its letter, for example slot 2 becomes "C", which
                    // dialogJawab compares with the answer key.
                    dialogJawab(options[finalI]);
                }
            });
        }


        //show penbahasan string
        txt_pem.setText(dataKuis.get(nomorSoal).pembahasan);
        // The explanation image is loaded now but stays hidden until hasilJawab decides whether to
        // show it.
        Glide.with(this).load(dataKuis.get(nomorSoal).pembahasan_gambar).into(img_Pembahasan);

        //jawaban disembunyikan dulu
        btn_next.setVisibility(View.GONE);
        // The explanation parts stay hidden until the question is answered.
        txt_Pembahasan.setVisibility(View.GONE);
        txt_pem.setVisibility(View.GONE);
        img_bintang.setVisibility(View.GONE);
        lay_pem.setVisibility(View.GONE);
        img_Pembahasan.setVisibility(View.GONE);


        // These zoom listeners capture nomorSoal and are registered again for each question, so
        // they always open that question's images.
        imgKuis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataKuis.get(nomorSoal).soal_gambar);
            }
        });

        img_Pembahasan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataKuis.get(nomorSoal).pembahasan_gambar);
            }
        });

        // A listener is set on all five image slots; a slot hidden as GONE for a missing option
        // receives no taps.
        img_Jawab[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataKuis.get(nomorSoal).option.get(0).pilihan_gambar);
            }
        });

        img_Jawab[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataKuis.get(nomorSoal).option.get(1).pilihan_gambar);
            }
        });

        img_Jawab[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataKuis.get(nomorSoal).option.get(2).pilihan_gambar);
            }
        });

        img_Jawab[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataKuis.get(nomorSoal).option.get(3).pilihan_gambar);
            }
        });

        img_Jawab[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.tampilZoom(dataKuis.get(nomorSoal).option.get(4).pilihan_gambar);
            }
        });


    }
    //END LOAD SOAL


    //START CEK JAWABAN
    private void dialogJawab(final String jawaban) {
        // The same Dialog is reused, and setCancelable(false) blocks back and outside taps, so
        // only the two buttons can close it.
        dialog.setContentView(R.layout.pop_kuis);
        dialog.setCancelable(false);

        TextView txt_yakin = (TextView) dialog.findViewById(R.id.txt_yakin);
        TextView btn_cek = (TextView) dialog.findViewById(R.id.btn_cekL);
        TextView btn_yakin = (TextView) dialog.findViewById(R.id.btn_yakinD);

        txt_yakin.setText("Apakah kamu yakin menjawab " + jawaban + " ?");


        btn_yakin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The answer is correct only if the letter exactly matches the question's jawaban
                // string, which is case-sensitive.
                if (jawaban.equals(dataKuis.get(noSoal).jawaban)) {
                    img_bintang.setImageResource(R.drawable.bintang_benar);
                    hasilJawab("Kamu Sangat Pandai! <br><br> <b>Kunci Jawaban : " + dataKuis.get(noSoal).jawaban);
                    nilai[noSoal] = 10;
                } else {
                    img_bintang.setImageResource(R.drawable.bintang_salah);
                    hasilJawab("Ayo Belajar Lagi, Kamu Pasti Bisa! <br><br> <b>Kunci Jawaban : " + dataKuis.get(noSoal).jawaban);
                    nilai[noSoal] = 0;
                }


                //Cek pembahasan PDF
                if (dataKuis.get(noSoal).pembahasan_pdf == null) {
                    pdfViewPembahasan.setVisibility(View.GONE);
                    btn_pdf.setVisibility(View.GONE);
                } else {
                    pdfViewPembahasan.setVisibility(View.VISIBLE);
                    btn_pdf.setVisibility(View.VISIBLE);
                    new DownloadPdf().execute(dataKuis.get(noSoal).pembahasan_pdf);
                }

                // ketOption runs before showNilai, and on the last question showNilai also submits
                // the total score.
                ketOption(jawaban);
                showNilai();
                dialog.dismiss();
            }
        });

        btn_cek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without confirming leaves the options enabled, so another option can
                // still be picked.
                dialog.cancel();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    //END CEK JAWABAN

    private void goneOption() {
        for (int i = 0; i < 5; i++) {
            btn_Jawab[i].setVisibility(View.GONE);
            // Resets every slot's marker to the neutral bg_menu background before the next
            // question.
            warna[i].setBackground(getResources().getDrawable(R.drawable.bg_menu));
            btn_Jawab[i].setEnabled(true);
        }
    }


    //Berikan warna jika benar/salah
    private void ketOption(String jawaban) {
        for (int i = 0; i < 5; i++) {

            // The chosen option is marked red first, then the correct one green, so a correct
            // choice ends up green only. For example, choosing B when the key is D gives B red and
            // D green.
            if (jawaban.equals(options[i])) {
                warna[i].setBackground(getResources().getDrawable(R.drawable.bg_salah));
            }
            if (dataKuis.get(noSoal).jawaban.equals(options[i])) {
                warna[i].setBackground(getResources().getDrawable(R.drawable.bg_benar));
            }
            // Disabling all five buttons stops the same question from being answered and scored
            // twice.
            btn_Jawab[i].setEnabled(false);
        }
    }

    private void hasilJawab(String jawaban) {
        // On the last question no next button is offered, so the quiz stays on that question.
        if (noSoal == dataKuis.size() - 1) {
            Toast.makeText(getApplicationContext(), "Soal sudah selesai", Toast.LENGTH_SHORT).show();
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // noSoal must advance before showLatih because the answer dialog reads noSoal,
                    // not the index that showLatih displays.
                    noSoal++;
                    showLatih(noSoal);
                }
            });

        }
        txt_Pembahasan.setVisibility(View.VISIBLE);
        txt_pem.setVisibility(View.VISIBLE);
        img_bintang.setVisibility(View.VISIBLE);
        lay_pem.setVisibility(View.VISIBLE);

        // A null explanation becomes an empty string; otherwise it gets a leading space.
        String pembahasan = dataKuis.get(noSoal).pembahasan == null ?
                "" : " " + dataKuis.get(noSoal).pembahasan;
        txt_Pembahasan.setText(Html.fromHtml(jawaban));
        txt_pem.setText(Html.fromHtml(pembahasan));

        // The explanation image (already loaded in showLatih) is shown only when the question has
        // an image URL.
        if (dataKuis.get(noSoal).pembahasan_gambar == null) {
            img_Pembahasan.setVisibility(View.GONE);
        } else {
            img_Pembahasan.setVisibility(View.VISIBLE);
        }

    }

    private void showNilai() {
        int skor = 0;
        // Adds up all 100 slots, and unanswered slots stay 0, so the total is 10 times the number
        // of correct answers; for example, 7 correct gives 70.
        for (int t = 0; t < nilai.length; t++) {
            skor = skor + nilai[t];
        }
        txtSkor.setText(skor + "");
        // The score is submitted only once the last question has been answered.
        if ((noSoal + 1) == (dataKuis.size())) {
            kirimNilai(skor);
        }
    }

    private void kirimNilai(int skor) {
        // Stopping the runnable first leaves the timer text showing the final elapsed time.
        handler.removeCallbacks(runnable);

        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        // Concatenating with "" turns a null nama_kuis into the string "null" instead of passing
        // null.
        requestInterface.rapot(nama_kuis + "", id_kuis, "quiz", 0, skor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        kuisGeneral -> {
                            Log.d("testa", kuisGeneral.message);
                        },
                        throwable -> {
                            // If sending the score fails, the error message is shown to the user
                            // in a toast.
                            Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            throwable.printStackTrace();
                        }
                );
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops the self-reposting runnable from touching views after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    /**
     * Downloads a PDF into the inline pdfViewPembahasan; DownloadPdf2 uses the same download steps
     * for the popup's view.
     */
    private class DownloadPdf extends AsyncTask<String, Void, InputStream> {
        DownloadPdf() {
        }

        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URLConnection urlConnection = new URL(strings[0]).openConnection();
                // The connection is cast to HttpURLConnection, so the URL must be http or https;
                // only a 200 response opens a stream, and any other status returns null.
                if (((HttpURLConnection) urlConnection).getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
                return inputStream;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(InputStream inputStream) {
            // Runs on the main thread and loads whatever stream doInBackground returned into the
            // inline view.
            KuisActivity.this.pdfViewPembahasan.fromStream(inputStream).enableSwipe(true).defaultPage(0).spacing(0).nightMode(false).enableAnnotationRendering(true).spacing(10).load();

        }
    }

    /**
     * Feeds pdfPembahasan, the viewer inside the popup that pdfDialog creates.
     */
    private class DownloadPdf2 extends AsyncTask<String, Void, InputStream> {
        DownloadPdf2() {


        }

        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URLConnection urlConnection = new URL(strings[0]).openConnection();
                if (((HttpURLConnection) urlConnection).getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
                return inputStream;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(InputStream inputStream) {
            // Loads into the popup viewer that pdfDialog assigned just before starting this task.
            KuisActivity.this.pdfPembahasan.fromStream(inputStream).enableSwipe(true).defaultPage(0).spacing(0).nightMode(false).enableAnnotationRendering(true).spacing(10).load();

        }
    }


}
