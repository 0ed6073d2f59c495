/*
 * Runs one school multiple-choice task, showing one question at a time. It loads the questions
 * from the server, lets the user pick options A to E, saves each answer and submits the whole
 * task. onCreate reads the task data from the launching Intent, wires the views and calls getSoal.
 * On success getSoal builds the question-number strip, decides whether answering is still allowed
 * and renders the question at indSoalPublic through tampilSoal and tampilPilGan. Two flags are
 * shared state: statusNgerjain (answers may change; when false, right and wrong options and the
 * explanation are revealed) and statusSimpan (the shown question has an unsaved pick, so moving
 * away asks first).
 */
package com.tellavan.geniusschool.smartSchool.activity;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.PlayEventActivity;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.smartSchool.adapter.NomorSoalTugasSMAdapter;
import com.tellavan.geniusschool.smartSchool.model.TugasPilganSMModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TugasPilganSekolahActivity extends AppCompatActivity {

    /**
     * Strings read from the Intent in onCreate. They are null when the extra is absent, and are
     * shown only in the start dialog.
     */
    public String start_at, end_at, deskripsi_tugas;
    public WebView webPertanyaan, webPembahasan;
    public TextView btnSelesai, btnSimpan, txtJudulTugas, txtWaktuPembayaran;
    public ImageView btnSebelumnya, btnSelanjutnya;
    public LinearLayout layPembahasan;

    /**
     * Read from the Intent in onCreate; each is 0 when its extra is absent.
     */
    public int id_event = 0;
    public int end_time =  0;
    /**
     * indSoalPublic is the zero-based position in tugasEs of the shown question. idSoalPublic is
     * that question's id, sent by simpanJawaban. idTugas is the task id used for fetching and
     * submitting.
     */
    public int indSoalPublic = 0, idSoalPublic = 0, idTugas = 0;
    /**
     * True while answers may still change. It becomes false on a finished or in-correction status,
     * a released answer key, a successful submit or the timer's end. While false, the Selesai and
     * Simpan buttons close the screen, and the next render marks correct and wrong options.
     */
    public boolean statusNgerjain = true;
    public int nilai = 0;
    public int biji = 0;
    public boolean kunci_jawaban = false;

    /**
     * Null until the first fetch returns. It is replaced whole by each successful getSoal,
     * including the one that follows every save.
     */
    public ArrayList<TugasPilganSMModel> tugasEs;

    public TextView txtNoSoal;
    public EditText inpJawaban;
    /**
     * Parallel arrays indexed 0 to 4 for options A to E. opSistem holds the letter that is
     * compared with saved and correct answers. intOpHuruf and intOpCek are the view ids resolved
     * into opHuruf and opCek in onCreate.
     */
    public LinearLayout[] btnJawab = new LinearLayout[5];
    public WebView[] webOp = new WebView[5];
    public String[] opSistem = new String[]{"A", "B", "C", "D", "E"};
    public Integer[] intOpHuruf = new Integer[]{R.id.opHurufA, R.id.opHurufB, R.id.opHurufC, R.id.opHurufD, R.id.opHurufE};
    public ImageView[] opHuruf = new ImageView[5];
    public Integer[] intOpCek = new Integer[]{R.id.opCekA, R.id.opCekB, R.id.opCekC, R.id.opCekD, R.id.opCekE};
    public ImageView[] opCek = new ImageView[5];

    /**
     * Loading popup shown by popLoading, which getSoal and selesaiTugas call; their callbacks must
     * dismiss it.
     */
    public Dialog dialog;
    /** The answer saves, disposed when the screen is destroyed. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public long time = 0;
    public String statusEvent = "";
    public PlayEventActivity.TimerClass timerClass;
    /**
     * True when the shown question has no saved answer or has a new pick not yet saved. It makes
     * the previous and next buttons confirm through dialogPindahSoal before moving.
     */
    public boolean statusSimpan = true;

    /**
     * Countdown that writes the remaining time as hours, minutes and seconds and ends working mode
     * when it finishes.
     */
    public class TimerClass extends CountDownTimer {
        TimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes and seconds are the remainders after whole hours and minutes. Example:
            // 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes, and 3725 - 3720 = 5 seconds, shown
            // as "01 Jam 02 Menit 05 Detik".
            String waktu = String.format("%02d Jam %02d Menit %02d Detik",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

            txtWaktuPembayaran.setText(waktu);
        }

        @Override
        public void onFinish() {
            Toast.makeText(TugasPilganSekolahActivity.this, "Waktu Telah Berakhir", Toast.LENGTH_LONG ).show();
            // The question already on screen is not re-rendered here, so right and wrong marks
            // show on the next tampilSoal.
            statusNgerjain = false;
            txtWaktuPembayaran.setText("0 Jam 0 Menit 0 Detik");
        }
    }

    /**
     * dialogMulaiTugas is one Dialog reused by dialogKeluar, popSelesai, dialogPindahSoal and
     * dialogMulaiTugas(). Each call inflates a new layout into it and binds its buttons again, so
     * only the latest use is visible. The setCancelable(false) made in dialogMulaiTugas() also
     * stays in force for the later uses.
     */
    private Dialog dialogPeringatan, dialogMulaiTugas;
    public String judul = "";

    /**
     * Confirms leaving; Lanjut closes the screen without submitting.
     */
    public void dialogKeluar(){
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_pindah_soal);

        TextView btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        TextView btnLanjut = dialogMulaiTugas.findViewById(R.id.btnLanjut);
        TextView txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);

        txtPeringatan.setText("Yakin ingin keluar dari tugas?");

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
     * Confirms submitting. Lanjut calls selesaiTugas, which shows its own loading popup on the
     * separate dialog field before this one is dismissed.
     */
    public void popSelesai(){
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_selesai);

        TextView btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        TextView btnLanjut = dialogMulaiTugas.findViewById(R.id.btnLanjut);
        TextView txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);

        String pesan = "Semua soal sudah terjawab. Saat anda menekan tombol kumpulkan, maka jawaban tidak akan bisa diubah kembali. Apakah anda yakin sudah selesai?";

        // Every question is scanned; any null your_answer switches the text to the unanswered
        // warning. Later matches set the same text, so scanning on does not change the result.
        for(int i = 0; i < tugasEs.size(); i++){
            if(tugasEs.get(i).your_answer == null){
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
                selesaiTugas(idTugas);
                dialogMulaiTugas.dismiss();
            }
        });
        dialogMulaiTugas.show();
    }

    /**
     * Asks before showing question indSS. Because setContentView inflates the layout again, the
     * warning text is the layout's own, not the leave text that dialogKeluar may have set earlier.
     */
    public void dialogPindahSoal(int indSS){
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
     * Shows the task description and its start and end values. The "" + concatenation turns a
     * missing extra into the text "null". Only btnKembali closes it, since it is not cancelable.
     */
    public void dialogMulaiTugas(){
        dialogMulaiTugas.setContentView(R.layout.pop_mulai_tugas);
        dialogMulaiTugas.setCancelable(false);

        TextView txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);
        TextView txtWaktuMulai = dialogMulaiTugas.findViewById(R.id.txtWaktuMulai);
        TextView txtWaktuSelesai = dialogMulaiTugas.findViewById(R.id.txtWaktuSelesai);

        TextView btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);

        txtPeringatan.setText(""+ deskripsi_tugas);
        txtWaktuMulai.setText(""+ start_at);
        txtWaktuSelesai.setText(""+ end_at);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMulaiTugas.dismiss();
            }
        });
        dialogMulaiTugas.show();
    }

    /**
     * Error popup that cannot be cancelled; its only button closes the whole screen.
     */
    public void popPeringatan(String pesan){
        dialogPeringatan.setContentView(R.layout.pop_peringatan);
        dialogPeringatan.setCancelable(false);

        TextView txtPeringatan = dialogPeringatan.findViewById(R.id.txtPeringatan);

        TextView btnKembali = dialogPeringatan.findViewById(R.id.btnKembali);

        txtPeringatan.setText(""+pesan);

       btnKembali.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
        dialogPeringatan.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tugas_pilgan_sekolah);
        findViewById(R.id.btnKembali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogKeluar();
            }
        });
        idTugas = getIntent().getIntExtra("idTugas", 0);
        start_at = getIntent().getStringExtra("start_at");
        end_at = getIntent().getStringExtra("end_at");
        deskripsi_tugas = getIntent().getStringExtra("deskripsi_tugas");
        judul = getIntent().getStringExtra("judul");
        dialogPeringatan = new Dialog(this);
        dialogMulaiTugas = new Dialog(this);
        dialog = new Dialog(this);

        time = System.currentTimeMillis();
        end_time = getIntent().getIntExtra("end_time", 0);
        id_event = getIntent().getIntExtra("id_event", 0);
        biji = getIntent().getIntExtra("nilai", 0);
        statusEvent = getIntent().getStringExtra("status");
        kunci_jawaban = getIntent().getBooleanExtra("kunci_jawaban", false);

        txtWaktuPembayaran = findViewById(R.id.txtWaktuPembayaran);

        // btnJawab.length (5) is only used as the count here, so the loop can fill opHuruf and
        // opCek before btnJawab itself is assigned below.
        for(int i = 0; i < btnJawab.length; i++){
            opHuruf[i] = findViewById(intOpHuruf[i]);
            opCek[i] = findViewById(intOpCek[i]);
        }

        btnJawab[0] =  findViewById(R.id.btnJawabA);
        btnJawab[1] =  findViewById(R.id.btnJawabB);
        btnJawab[2] =  findViewById(R.id.btnJawabC);
        btnJawab[3] =  findViewById(R.id.btnJawabD);
        btnJawab[4] =  findViewById(R.id.btnJawabE);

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

        // At index 0 it only shows a toast. Otherwise, with an unsaved pick (statusSimpan) it asks
        // first through dialogPindahSoal, and if not it moves at once.
        btnSebelumnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indSoalPublic == 0){
                    Toast.makeText(TugasPilganSekolahActivity.this, "Soal pertama!", Toast.LENGTH_SHORT).show();
                } else {
                    if(statusSimpan){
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
                // The last index is tugasEs.size() - 1; for 10 questions, index 9 shows the toast
                // instead of moving.
                if(indSoalPublic == tugasEs.size() -1 ){
                    Toast.makeText(TugasPilganSekolahActivity.this, "Soal terakhir!", Toast.LENGTH_SHORT).show();
                } else {
                    if(statusSimpan){
                        dialogPindahSoal(indSoalPublic + 1);
                    } else {
                        tampilSoal(indSoalPublic + 1);
                    }
                }
            }
        });

        // While working it asks through popSelesai before submitting; after that the button only
        // closes the screen.
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(statusNgerjain)
                    popSelesai();
                else
                    finish();
            }
        });

        // While working it asks "Simpan jawaban?" before saving the letter in inpJawaban.
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(statusNgerjain)
                    dialogSimpan();
                else
                    finish();
            }
        });

        getSoal(idTugas);
    }

    /**
     * Builds a horizontal strip of question numbers over the given list and passes this activity
     * to NomorSoalTugasSMAdapter. Each getSoal rebuilds it, so the adapter holds the freshly
     * fetched list.
     */
    private void initRVNomorSoal(ArrayList<TugasPilganSMModel> tugasEs){
        rvNomor = findViewById(R.id.rvNomor);
        rvNomor.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        rvNomor.setLayoutManager(layoutManager);
        adapterNomor = new NomorSoalTugasSMAdapter(tugasEs, TugasPilganSekolahActivity.this);
        rvNomor.setAdapter(adapterNomor);
    }

    /**
     * Shows the loading popup, posts the task id on an io thread and handles the result on the
     * main thread. It runs on start and again after each successful save.
     */
    public void getSoal(int id){
        popLoading();
        RetrofitClient.getClient(TugasPilganSekolahActivity.this)
                .create(RequestInterface.class)
                .postTugasSM(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Replaces the local list, so answers saved on the server show up on
                    // re-render.
                    tugasEs = model.data;
                    initRVNomorSoal(tugasEs);
                    dialog.dismiss();
                    txtJudulTugas.setText(judul);
                    // A finished or in-correction task ends working mode and disables answering.
                    if(statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")){
                        statusNgerjain = false;
                        inpJawaban.setEnabled(false);
                        for(int i = 0; i < btnJawab.length; i++){
                            btnJawab[i].setEnabled(false);
                        }
                    } else {
                        statusNgerjain = true;
                        inpJawaban.setEnabled(true);
                    }

                    // A released answer key also ends working mode; it never restarts the mode
                    // that the branch above ended.
                    if(kunci_jawaban){
                        statusNgerjain = false;
                    }

                    // This is still the value left by the last tampilSoal or save. It is true on
                    // first load, so the start dialog appears. simpanJawaban sets it to false
                    // before calling getSoal, so the dialog does not reappear after a save.
                    if(statusSimpan){
                        dialogMulaiTugas();
                    }
                    // Re-renders the same position, so a save keeps the user on the current
                    // question.
                    tampilSoal(indSoalPublic);
                }, e -> {
                    // A failed fetch removes the loading popup and shows the message in
                    // popPeringatan, whose button closes the screen.
                    e.printStackTrace();
                    dialog.dismiss();
                    popPeringatan("" + e.getMessage());
                });
    }

    /**
     * The option HTML is read at indSoalPublic while correctness uses currentSoal, so callers must
     * set indSoalPublic to currentSoal first, as tampilSoal does. The method hides all five rows,
     * clears the check icons, greys every letter and loads all five options. It then shows A to C
     * always, and D and E only when their text is neither null nor empty.
     */
    public void tampilPilGan(int currentSoal, String opSelected){
        btnOpGone();
        opCekKosong();
        opHurufKosong();
        displayOp(webOp[0], tugasEs.get(indSoalPublic).option.A);
        displayOp(webOp[1], tugasEs.get(indSoalPublic).option.B);
        displayOp(webOp[2], tugasEs.get(indSoalPublic).option.C);
        displayOp(webOp[3], tugasEs.get(indSoalPublic).option.D);
        displayOp(webOp[4], tugasEs.get(indSoalPublic).option.E);
        btnJawab[0].setVisibility(View.VISIBLE);
        btnJawab[1].setVisibility(View.VISIBLE);
        btnJawab[2].setVisibility(View.VISIBLE);
        if(tugasEs.get(indSoalPublic).option.D != null && !tugasEs.get(indSoalPublic).option.D.equals("")){
            btnJawab[3].setVisibility(View.VISIBLE);
        }
        if(tugasEs.get(indSoalPublic).option.E != null && !tugasEs.get(indSoalPublic).option.E.equals("")){
            btnJawab[4].setVisibility(View.VISIBLE);
        }
        for(int i = 0; i < btnJawab.length; i++){
            // A null pick becomes "Z", which matches no letter. An empty pick from tampilSoal
            // matches none either, so nothing is highlighted.
            if(opSelected == null){
                opSelected = "Z";
            }

            // The picked letter gets the theme colour. Once working mode is off it turns red with
            // sm_false if it differs from correct_answer, or green with sm_done if it matches.
            if(opSelected.equals(opSistem[i])){
                opHuruf[i].setBackgroundColor(getResources().getColor(R.color.temaSmartSchool));
                if(!statusNgerjain){
                    if(!(opSelected.equals(tugasEs.get(currentSoal).correct_answer))){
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
            // Out of working mode, the correct letter is marked green whether picked or not.
            // Example: a pick of B with correct answer D shows B red with the false icon and D
            // green with the done icon.
            if(!statusNgerjain){
                if(opSistem[i].equals(tugasEs.get(currentSoal).correct_answer)){
                    opHuruf[i].setBackgroundColor(getResources().getColor(R.color.sm_hijau));
                    opCek[i].setVisibility(View.VISIBLE);
                    opCek[i].setImageDrawable(getResources().getDrawable(R.drawable.sm_done));
                }
            }

            // A copy of i is needed because the click listener captures it. A click greys all
            // letters, writes the letter into inpJawaban (the value simpanJawaban sends),
            // highlights it and sets statusSimpan so moving away asks first. Buttons disabled by
            // getSoal or selesaiTugas do not fire it.
            int finalI = i;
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

    public void opHurufKosong(){
        for(int i = 0; i < btnJawab.length; i++){
            opHuruf[i].setBackgroundColor(getResources().getColor(R.color.sm_abu_abu));
        }
    }

    public void opCekKosong(){
        for(int i = 0; i < btnJawab.length; i++){
            opCek[i].setVisibility(View.GONE);
        }
    }

    /**
     * Resets each option row's background to the bg_white_corner drawable.
     */
    public void btnOpKosong(){
        for(int i = 0; i < btnJawab.length; i++){
            btnJawab[i].setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
        }
    }

    public void btnOpGone(){
        for(int i = 0; i < btnJawab.length; i++){
            btnJawab[i].setVisibility(View.GONE);
        }
    }

    public void btnOpVisible(){
        for(int i = 0; i < btnJawab.length; i++){
            btnJawab[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the shown position and question id, then fills inpJawaban and the options from the
     * saved answer. A saved answer clears statusSimpan and no answer sets it. A finished or
     * in-correction status always clears it, so moving between questions never asks.
     */
    public void tampilSoal(int indexSoal){
        indSoalPublic = indexSoal;
        idSoalPublic = tugasEs.get(indexSoal).id;

        if(tugasEs.get(indexSoal).your_answer != null){
            // your_answer can exist with a null option_answer; tampilPilGan then treats the pick
            // as "Z".
            inpJawaban.setText(tugasEs.get(indexSoal).your_answer.option_answer);
            tampilPilGan(indexSoal, tugasEs.get(indexSoal).your_answer.option_answer);
            statusSimpan = false;
        } else {
            statusSimpan = true;
            inpJawaban.setText("");
            tampilPilGan(indexSoal, "");
        }

        if(statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")){
            statusSimpan = false;
        }

        txtNoSoal.setText("Soal No. "+(indexSoal+1));
        displaySoal(tugasEs.get(indexSoal).question);

        // The explanation appears only when the question has one and working mode is off; in all
        // other cases the panel is hidden.
        if(tugasEs.get(indexSoal).justification != null && !statusNgerjain){
            displayPembahasan(tugasEs.get(indexSoal).justification);
            layPembahasan.setVisibility(View.VISIBLE);
        } else {
            layPembahasan.setVisibility(View.GONE);
        }
    }

    /**
     * Puts CSS in front of the option HTML so images and iframes fit the view's width. It loads
     * the result with an explicit UTF-8 encoding on API 24 and up, and through loadData on older
     * versions.
     */
    private void displayOp(WebView webView, String option){

        String mime = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String text = css + option;

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.loadDataWithBaseURL(null, text, mime, encoding, null);
        } else {
            webView.loadData(text, mime, null);
        }

        // Swallow move gestures so the option does not scroll
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed, so taps still reach the WebView and the enclosing
                // row.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""+url)); // launch browser
                startActivity(intent);

                return true; // Returning True means that application wants to leave the current WebView
                // and handle the url itself, otherwise return false.
            }
        });
    }

    /**
     * Same HTML wrapping as displayOp, for the question view. It has no touch listener, so the
     * question can scroll and zoom. The plain WebViewClient set first is replaced by the one set
     * after loading.
     */
    private void displaySoal(String question){

        String mime = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String text = css + question;

        webPertanyaan.setWebChromeClient(new WebChromeClient());
        webPertanyaan.setWebViewClient(new WebViewClient());

        final WebSettings webSettings = webPertanyaan.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.supportZoom();
        webPertanyaan.setBackgroundColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPertanyaan.loadDataWithBaseURL(null, text, mime, encoding, null);
        } else {
            webPertanyaan.loadData(text, mime, null);
        }

        webPertanyaan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""+url)); // launch browser
                startActivity(intent);

                return true; // Returning True means that application wants to leave the current WebView
                // and handle the url itself, otherwise return false.
            }
        });
    }

    /**
     * Same wrapping and link handling as displaySoal, for the explanation view.
     */
    private void displayPembahasan(String pembahasan){

        String mime = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String text = css + pembahasan;

        webPembahasan.setWebChromeClient(new WebChromeClient());
        webPembahasan.setWebViewClient(new WebViewClient());

        final WebSettings webSettings = webPembahasan.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.supportZoom();
        webPembahasan.setBackgroundColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPembahasan.loadDataWithBaseURL(null, text, mime, encoding, null);
        } else {
            webPembahasan.loadData(text, mime, null);
        }

        webPembahasan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""+url)); // launch browser
                startActivity(intent);

                return true; // Returning True means that application wants to leave the current WebView
                // and handle the url itself, otherwise return false.
            }
        });
    }

    /**
     * Sends idSoalPublic and the trimmed text of inpJawaban as text request bodies, with null for
     * the last two arguments. An empty pick is sent as an empty string. On success it stores the
     * answer locally, clears statusSimpan and fetches the task again.
     */
    private void simpanJawaban(){

        Log.d("bbbbb", "" + idSoalPublic);
        RequestBody idsoal = RequestBody.create(MediaType.parse("number/plain"), "" + idSoalPublic);
        RequestBody opanswer = RequestBody.create(MediaType.parse("text/plain"), inpJawaban.getText().toString().trim() );

        // The save subscription goes into disposables, so a reply that comes after the screen is
        // destroyed is not handled.
        disposables.add(RetrofitClient.getClient(TugasPilganSekolahActivity.this)
                .create(RequestInterface.class)
                .postSimpanTugasSM(idsoal, opanswer, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
                    tugasEs.get(indSoalPublic).setOption_answer(""+inpJawaban.getText().toString().trim());
                    statusSimpan = false;
                    getSoal(idTugas);
                }, e -> {
                    // A failed save leaves statusSimpan and the local answer unchanged, so the
                    // pick stays marked as unsaved.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposes the tracked save calls before the activity tears down.
        disposables.dispose();
        super.onDestroy();
    }


    /**
     * Submits the whole task with the loading popup shown. Success disables answering and
     * dismisses the popup. The question on screen is not re-rendered, so its right and wrong marks
     * appear when the user next moves.
     */
    private void selesaiTugas(int id){
        popLoading();
        RetrofitClient.getClient(TugasPilganSekolahActivity.this)
                .create(RequestInterface.class)
                .postSelesaiTugasSM(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
                    statusNgerjain = false;
                    inpJawaban.setEnabled(false);
                    for(int i = 0; i < btnJawab.length; i++){
                        btnJawab[i].setEnabled(false);
                    }
                    dialog.dismiss();
                }, e -> {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    // On failure the loading dialog stays up until the alert of dialogSelesaiOk
                    // is closed, by Ya, back or an outside touch.
                    dialogSelesaiOk( "" + e.getMessage() );
                });
    }

    /**
     * Cancelable prompt with only a Ya button, which saves. Cancelling saves nothing.
     */
    private void dialogSimpan(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Simpan jawaban?")
                .setCancelable(true)
                .setPositiveButton("Ya",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        simpanJawaban();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Ya submits the task through selesaiTugas; Tidak only closes the prompt.
     */
    private void dialogSelesai(String pesan){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(pesan)
                .setCancelable(true)
                .setPositiveButton("Ya",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        selesaiTugas(idTugas);
                    }
                })
                .setNegativeButton("Tidak",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a submit error. Both Ya and cancelling (back or an outside touch) dismiss the loading
     * popup that selesaiTugas left up.
     */
    private void dialogSelesaiOk(String pesan){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(pesan)
                .setCancelable(true)
                .setPositiveButton("Ya",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        TugasPilganSekolahActivity.this.dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(alertDialog -> TugasPilganSekolahActivity.this.dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Assigned in initRVNomorSoal on each successful fetch.
     */
    private RecyclerView rvNomor;
    private NomorSoalTugasSMAdapter adapterNomor;

    /**
     * Shows the loading layout on the shared dialog and blocks cancelling, so only the caller's
     * success or error path removes it.
     */
    private void popLoading(){
        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();
    }
}
