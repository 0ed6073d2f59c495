/*
 * Shows one school assignment's questions one at a time, lets the student type a text answer and
 * attach a file for each, saves answers one question at a time, and submits the whole assignment.
 * onCreate reads the intent extras, wires the buttons and calls getSoal; its response goes to
 * initTugasEs, which stores the list in tugasEs, rebuilds the number strip and renders the
 * question at indSoalPublic through tampilSoal. A save posts a multipart request and then reloads
 * through getSoal, so the same question is shown again with the answer data the server now holds.
 * The fields tugasEs, indSoalPublic, idSoalPublic, uri, statusSimpan and statusNgerjain are shared
 * state across these steps, and tampilSoal and the navigation buttons need tugasEs to be loaded
 * first. Several popups reuse one Dialog by swapping its content view.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.PlayEventActivity;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.smartSchool.adapter.NomorSoalTugasSMFileAdapter;
import com.tellavan.geniusschool.smartSchool.model.TugasEsaiSMModel;
import com.tellavan.geniusschool.smartSchool.model.TugasPilganSMModel;
import com.tellavan.geniusschool.util.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TugasFileSekolahActivity extends AppCompatActivity {
    public EditText inpJawaban;
    public TextView txtNoSoal;
    public TextView txtWaktuPembayaran;
    public TextView txtJudulTugas;
    public ImageView btnSebelumnya;
    public ImageView btnSelanjutnya;
    public ImageView btnPilihFile;
    public TextView txtFile;
    public TextView btnSelesai;
    public TextView btnSimpan;
    public LinearLayout layPembahasan;

    /**
     * Loading dialog shown by popLoading and dismissed by initTugasEs, handleError,
     * initSelesaiTugas and the alert from dialogSelesaiOk.
     */
    public Dialog dialog;
    private Dialog dialogPeringatan;
    /**
     * Shared by dialogKeluar, popSelesai, dialogPindahSoal and dialogMulaiTugas. Each of them
     * replaces the content view and rebinds the buttons, so only the most recently built popup is
     * live.
     */
    private Dialog dialogMulaiTugas;

    public int id_event = 0;
    public int end_time = 0;
    /**
     * Index into tugasEs of the shown question. It starts at 0 and survives reloads, so getSoal
     * brings back the same question after a save.
     */
    public int indSoalPublic = 0;
    /**
     * Server id of the shown question, sent as id_soal by simpanJawaban.
     */
    public int idSoalPublic = 0;
    public int idTugas = 0;

    public String start_at;
    public String end_at;
    public String deskripsi_tugas;

    /**
     * True while answers may still be worked on. It becomes false when kunci_jawaban is set or
     * after a successful submit; then the Selesai and Simpan buttons just close the screen and the
     * justification panel may show.
     */
    public boolean statusNgerjain = true;

    public int nilai = 0;
    public int biji = 0;

    public long time = 0;
    public String statusEvent = "";
    /**
     * True when the shown question has no stored answer and the status is not Selesai or Sedang
     * Dikoreksi; moving away then asks for confirmation. initSimpanJawaban sets it false before
     * reloading, which keeps the start dialog from reappearing.
     */
    public boolean statusSimpan = true;

    private RecyclerView rvNomor;
    private NomorSoalTugasSMFileAdapter adapterNomor;

    public ArrayList<TugasEsaiSMModel> tugasEs;

    public PlayEventActivity.TimerClass timerClass;

    public WebView webPembahasan;
    public WebView webPertanyaan;

    /**
     * Request code matched in onActivityResult; the picker itself accepts any file type.
     */
    private static final int PICK_IMAGE = 1;
    private static final int PERMISSION_REQUEST_STORAGE = 2;

    /**
     * File attached to the current question. It comes from the picker, or is parsed from a stored
     * file_answer, or is null; simpanJawaban reads it.
     */
    private Uri uri;
    public String judul = "";
    /** The answer saves, disposed when the screen is destroyed. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public boolean kunci_jawaban = false;

    /**
     * Confirms leaving the screen. Continue finishes the activity and back only dismisses the
     * popup; the pindah-soal layout is reused with its message replaced.
     */
    public void dialogKeluar() {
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
            public void onClick(View view) {
                finish();
            }
        });

        dialogMulaiTugas.show();
    }

    /**
     * Confirms the final submit, with a warning that depends on whether every question has an
     * answer.
     */
    public void popSelesai() {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_selesai);
        TextView btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        TextView btnLanjut = dialogMulaiTugas.findViewById(R.id.btnLanjut);
        TextView txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);

        String ket = "Semua soal sudah terjawab. Saat anda menekan tombol kumpulkan, maka jawaban tidak akan bisa diubah kembali. Apakah anda yakin sudah selesai?";

        // Any question whose your_answer is null switches the text to the unanswered warning. For
        // example, with three questions and the second unanswered, the second message is shown. An
        // empty list keeps the first message.
        for (int a = 0; a < tugasEs.size(); a++) {
            if (tugasEs.get(a).your_answer == null) {
                ket = "Masih ada soal yang belum dikerjakan. Saat anda menekan tombol kumpulkan, maka jawaban tidak akan bisa diubah kembali. Apakah anda yakin sudah selesai?";
            }
        }

        txtPeringatan.setText(ket);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMulaiTugas.dismiss();
            }
        });

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the submit; the loading dialog from selesaiTugas stays up after this
                // popup closes.
                selesaiTugas(idTugas);
                dialogMulaiTugas.dismiss();
            }
        });

        dialogMulaiTugas.show();
    }

    /**
     * Confirms moving to question indSS. Continuing calls tampilSoal, which overwrites inpJawaban
     * and uri, so unsaved typed text is dropped.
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
            public void onClick(View view) {
                tampilSoal(indSS);
                dialogMulaiTugas.dismiss();
            }
        });

        dialogMulaiTugas.show();
    }

    /**
     * Shows the assignment description and its start and end strings from the intent. Only the
     * back button is wired, and it just dismisses the popup.
     */
    public void dialogMulaiTugas() {
        dialogMulaiTugas.setContentView(R.layout.pop_mulai_tugas);
        TextView txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);
        TextView txtWaktuMulai = dialogMulaiTugas.findViewById(R.id.txtWaktuMulai);
        TextView txtWaktuSelesai = dialogMulaiTugas.findViewById(R.id.txtWaktuSelesai);
        TextView btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);

        txtPeringatan.setText("" + deskripsi_tugas);
        txtWaktuMulai.setText("" + start_at);
        txtWaktuSelesai.setText("" + end_at);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMulaiTugas.dismiss();
            }
        });

        dialogMulaiTugas.show();
    }

    /**
     * Blocking warning that cannot be cancelled; its only button finishes the activity.
     * handleError uses it when loading questions fails.
     */
    public void popPeringatan(String txtPeringatan) {
        dialogPeringatan.setContentView(R.layout.pop_peringatan);
        dialogPeringatan.setCancelable(false);

        final TextView txtInfo = dialogPeringatan.findViewById(R.id.txtPeringatan);
        final TextView btnKembali = dialogPeringatan.findViewById(R.id.btnKembali);

        txtInfo.setText("" + txtPeringatan);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TugasFileSekolahActivity.this.finish();
            }
        });

        dialogPeringatan.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tugas_file_sekolah);

        findViewById(R.id.btnKembali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogKeluar();
            }
        });

        // Extras fall back to 0 or false when absent; the string extras stay null if they were not
        // passed.
        idTugas = getIntent().getIntExtra("idTugas", 0);
        start_at = getIntent().getStringExtra("start_at");
        end_at = getIntent().getStringExtra("end_at");
        deskripsi_tugas = getIntent().getStringExtra("deskripsi_tugas");
        judul = getIntent().getStringExtra("judul");
        // The dialogs must exist before getSoal runs, because popLoading shows dialog at once.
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
        txtFile = findViewById(R.id.txtFile);
        btnPilihFile = findViewById(R.id.btnPilihFile);

        btnPilihFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });

        btnSebelumnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the first question, so there is nowhere earlier to go.
                if (indSoalPublic == 0) {
                    Toast.makeText(TugasFileSekolahActivity.this, "Soal pertama!", Toast.LENGTH_SHORT).show();
                } else {
                    // Unsaved answer: confirm before leaving the question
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
            public void onClick(View view) {
                // The last valid index is size − 1, e.g. 4 for five questions. tugasEs must
                // already be loaded here.
                if (indSoalPublic == tugasEs.size() - 1) {
                    Toast.makeText(TugasFileSekolahActivity.this, "Soal terakhir!", Toast.LENGTH_SHORT).show();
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
            public void onClick(View view) {
                // While the assignment is still being worked on, this asks to submit; otherwise it
                // simply closes.
                if (statusNgerjain) {
                    popSelesai();
                } else {
                    finish();
                }
            }
        });

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same split as btnSelesai: a save prompt while working, otherwise close.
                if (statusNgerjain) {
                    dialogSimpan();
                } else {
                    finish();
                }
            }
        });

        // Runs last so that the response callback finds every view already bound.
        getSoal(idTugas);
    }

    /**
     * Builds a horizontal strip of question numbers. A new adapter is created on every load, so
     * the strip reflects the freshly returned answers.
     */
    private void initRVNomorSoal(ArrayList<TugasEsaiSMModel> data) {
        rvNomor = findViewById(R.id.rvNomor);
        rvNomor.setHasFixedSize(true);
        LinearLayoutManager nomorLayoutManager = new LinearLayoutManager(getApplicationContext());
        nomorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvNomor.setLayoutManager(nomorLayoutManager);

        adapterNomor = new NomorSoalTugasSMFileAdapter(data, this);
        rvNomor.setAdapter(adapterNomor);

    }

    /**
     * Permission is requested only when both read and write are denied; if either is granted, the
     * picker opens directly.
     */
    private void choosePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE
            );
        } else {
            openGallery();
        }
    }

    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored, which leaves uri as it was.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                uri = data.getData();
                // The label shows the picked path before the file is checked.
                txtFile.setText(uri.getPath());

                // Check that the picked file can be resolved
                try {
                    FileUtils.getFile(TugasFileSekolahActivity.this, uri);
                } catch (Exception e) {
                    // A file that FileUtils cannot resolve is dropped, so the save will not try to
                    // attach it.
                    uri = null;

                    Toast.makeText(this, "File tidak ditemukan. Coba file lain!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                // Only the first result, for READ_EXTERNAL_STORAGE, is checked. If it was granted
                // the picker opens; otherwise nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows the loading dialog and fetches the questions. Success goes to initTugasEs and failure
     * goes to handleError. It runs on create and again after each successful save.
     */
    public void getSoal(int idTugas) {
        popLoading();

        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);

        request.postTugasSMEsai(idTugas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(es -> initTugasEs(es.data), this::handleError);
    }

    /**
     * Replaces the question list and renders the current question.
     */
    private void initTugasEs(ArrayList<TugasEsaiSMModel> data) {
        tugasEs = data;
        initRVNomorSoal(tugasEs);

        dialog.dismiss();
        txtJudulTugas.setText(judul);
        // A finished or under-correction assignment disables text entry.
        if (statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")) {
            inpJawaban.setEnabled(false);
        } else {
            inpJawaban.setEnabled(true);
        }

        // An answer key means the task is only reviewed: justifications can show, and the bottom
        // buttons close the screen.
        if (kunci_jawaban) {
            statusNgerjain = false;
        } else {
            statusNgerjain = true;
        }

        // On the first load statusSimpan still has its initial true, so the start dialog appears.
        // After a save, initSimpanJawaban has already set it false, so the dialog is skipped.
        if (statusSimpan) {
            dialogMulaiTugas();
        }

        // Re-renders the index kept from before, so the view stays on the same question after a
        // reload.
        tampilSoal(indSoalPublic);
    }

    /**
     * Closes the loading and warning dialogs, then shows a blocking warning whose button ends the
     * activity.
     */
    private void handleError(Throwable error) {
        error.printStackTrace();
        dialog.dismiss();
        dialogPeringatan.dismiss();
        popPeringatan(error.getMessage());
    }

    /**
     * indSS must be between 0 and size − 1; the navigation handlers guard both ends.
     */
    public void tampilSoal(int indSS) {
        idSoalPublic = tugasEs.get(indSS).id;
        indSoalPublic = indSS;

        // A stored answer fills the text box. Its file_answer string is parsed into uri, so a
        // later save can pass it to FileUtils.getFile again.
        if (tugasEs.get(indSS).your_answer != null) {
            inpJawaban.setText(tugasEs.get(indSS).your_answer.text_answer);

            if (tugasEs.get(indSS).your_answer.file_answer != null) {
                txtFile.setText(tugasEs.get(indSS).your_answer.file_answer);
                uri = Uri.parse(tugasEs.get(indSS).your_answer.file_answer);
            } else {
                txtFile.setText("Pilih berkas...");
                uri = null;
            }
            // An answered question needs no confirmation before moving away.
            statusSimpan = false;
        } else {

            statusSimpan = true;

            inpJawaban.setText("");
            txtFile.setText("Pilih berkas...");
            uri = null;
        }

        // A finished or under-correction status never asks for confirmation, whatever the answer
        // state.
        if (statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")) {
            statusSimpan = false;
        }

        // The displayed number is 1-based: index 0 shows "Soal No. 1".
        txtNoSoal.setText("Soal No. " + (indSS + 1));
        displaySoal(tugasEs.get(indSS).question);
        displayPembahasan(tugasEs.get(indSS).justification);

        // The justification panel shows only when a justification exists and the task is no longer
        // being worked on.
        if (tugasEs.get(indSS).justification != null && !statusNgerjain) {
            layPembahasan.setVisibility(View.VISIBLE);
        } else {
            layPembahasan.setVisibility(View.GONE);
        }
    }

    /**
     * Renders question HTML after a style prefix that scales images and iframes to the view width.
     */
    private void displaySoal(String stringHTMLsoal) {
        String head = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";

        String HTMLSoal = head + stringHTMLsoal;

        webPertanyaan.setWebChromeClient(new WebChromeClient());
        webPertanyaan.setWebViewClient(new WebViewClient());
        webPertanyaan.getSettings().setJavaScriptEnabled(true);
        webPertanyaan.getSettings().setBuiltInZoomControls(true);
        webPertanyaan.getSettings().supportZoom();
        webPertanyaan.setBackgroundColor(Color.TRANSPARENT);
        webPertanyaan.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webPertanyaan.getSettings().setPluginState(WebSettings.PluginState.ON);
        // On Android N and later, the HTML is loaded with loadDataWithBaseURL and an explicit
        // utf-8 encoding; older versions use loadData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPertanyaan.loadDataWithBaseURL(null, HTMLSoal, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPertanyaan.loadData(HTMLSoal, "text/html; charset=UTF-8", null);

        }
        // Replaces the plain client set above. A tapped link opens in an outside app through
        // ACTION_VIEW, and returning true keeps the WebView from navigating itself.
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
     * Same setup as displaySoal for the justification. It runs for every question; when the
     * justification is null, tampilSoal hides the panel anyway.
     */
    private void displayPembahasan(String stringHTMLsoal) {
        String head = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";

        String HTMLSoal = head + stringHTMLsoal;

        webPembahasan.setWebChromeClient(new WebChromeClient());
        webPembahasan.setWebViewClient(new WebViewClient());
        webPembahasan.getSettings().setJavaScriptEnabled(true);
        webPembahasan.getSettings().setBuiltInZoomControls(true);
        webPembahasan.getSettings().supportZoom();
        webPembahasan.setBackgroundColor(Color.TRANSPARENT);
        webPembahasan.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webPembahasan.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPembahasan.loadDataWithBaseURL(null, HTMLSoal, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPembahasan.loadData(HTMLSoal, "text/html; charset=UTF-8", null);

        }
        webPembahasan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(i);

                return true;
            }
        });

    }

    private void simpanJawaban() {
        MultipartBody.Part fileToUpload = null;
        // The file part is added only when FileUtils returns a file; it is sent as jawaban_file
        // under the file's own name.
        File file = FileUtils.getFile(TugasFileSekolahActivity.this, uri);
        if (file != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
            fileToUpload = MultipartBody.Part.createFormData("jawaban_file", file.getName(), requestFile);
        }

        // The question id is sent as a string. The trimmed text is sent twice, once as text_answer
        // and once as jawaban_esai.
        RequestBody id_soal = RequestBody.create(MediaType.parse("number/plain"), idSoalPublic + "");
        RequestBody text_answer = RequestBody.create(MediaType.parse("text/plain"), inpJawaban.getText().toString().trim());
        RequestBody jawaban_esai = RequestBody.create(MediaType.parse("text/plain"), inpJawaban.getText().toString().trim());

        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);

        // Tracked in disposables so that a save still pending when the screen closes is disposed
        // in onDestroy.
        disposables.add(request.postSimpanTugasSM(id_soal, text_answer, jawaban_esai, fileToUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initSimpanJawaban, this::handleErrorSimpan));
    }

    @Override
    protected void onDestroy() {
        // Disposes pending saves before the activity is torn down, so their callbacks do not touch
        // views that are gone.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Shows the server message, then reloads so that your_answer and the number strip show the
     * saved answer.
     */
    private void initSimpanJawaban(General general) {
        Toast.makeText(getApplicationContext(), general.message, Toast.LENGTH_SHORT).show();
        statusSimpan = false;
        getSoal(idTugas);
    }

    /**
     * A save shows no loading dialog, so there is nothing to dismiss here. State is left
     * unchanged, so the user can save again.
     */
    private void handleErrorSimpan(Throwable error) {
        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }

    /**
     * Shows the loading dialog and submits the assignment. Success goes to initSelesaiTugas and
     * failure goes to handleErrorSelesai.
     */
    private void selesaiTugas(int idTugas) {
        popLoading();

        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);

        request.postSelesaiTugasSM(idTugas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initSelesaiTugas, this::handleErrorSelesai);
    }

    /**
     * Marks the task done, disables both inputs and closes the screen.
     */
    private void initSelesaiTugas(TugasPilganSMModel model) {
        Toast.makeText(getApplicationContext(), model.message, Toast.LENGTH_SHORT).show();
        statusNgerjain = false;
        inpJawaban.setEnabled(false);
        btnPilihFile.setEnabled(false);
        finish();
        dialog.dismiss();

    }

    /**
     * The loading dialog from selesaiTugas stays up until the alert of dialogSelesaiOk is closed,
     * by "Oke", back or an outside tap, which dismisses it.
     */
    private void handleErrorSelesai(Throwable error) {
        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        error.printStackTrace();
        // Appending "" turns a null error message into the text "null" for the alert.
        dialogSelesaiOk(error.getMessage() + "");
    }

    /**
     * Asks before saving. There is only a positive button; because the alert is cancelable, back
     * or an outside tap closes it without saving.
     */
    private void dialogSimpan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Simpan jawaban?")
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // simpan dah
                        simpanJawaban();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Yes submits the assignment, and No cancels the alert.
     */
    private void dialogSelesai(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text)
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // selesai dah
                        selesaiTugas(idTugas);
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

    private void dialogSelesaiOk(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text)
                .setCancelable(true)
                .setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The qualified name is needed because the listener's parameter, also
                        // called dialog, hides the loading-dialog field.
                        TugasFileSekolahActivity.this.dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(alertDialog -> TugasFileSekolahActivity.this.dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The loading dialog cannot be cancelled, so back cannot close it; only the request handlers
     * or the alert of dialogSelesaiOk dismiss it.
     */
    private void popLoading() {

        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();

    }
}
