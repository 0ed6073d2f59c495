/*
 * Shows an essay assignment one question at a time, lets the student type an answer and attach a
 * file, saves each answer to the server, and finally submits the whole assignment. onCreate reads
 * the assignment data from the Intent extras and calls getSoal, whose result fills tugasEs and the
 * question-number list, then shows the current question through tampilSoal. The previous and next
 * buttons move indSoalPublic, and ask for confirmation first while statusSimpan says the shown
 * question has no saved answer. Saving runs dialogSimpan then simpanJawaban, which reloads the
 * questions through getSoal on success; submitting runs popSelesai then selesaiTugas, which closes
 * the screen. The three Dialog fields are reused by swapping their content views, and every
 * network call runs on the io scheduler and delivers its result on the main thread, where the view
 * fields are touched.
 */
package com.tellavan.geniusschool.smartSchool.activity;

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
import com.tellavan.geniusschool.smartSchool.adapter.NomorSoalTugasSMEsaiAdapter;
import com.tellavan.geniusschool.smartSchool.model.TugasEsaiSMModel;
import com.tellavan.geniusschool.util.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TugasEsaiSekolahActivity extends AppCompatActivity {
    public TextView txtWaktuPembayaran, txtJudulTugas, txtNoSoal, btnSelesai, btnSimpan;
    public PlayEventActivity.TimerClass timerClass;
    public ImageView btnSebelumnya, btnSelanjutnya, btnPilihFile;
    public EditText inpJawaban;
    public WebView webPertanyaan, webPembahasan;
    public LinearLayout layPembahasan;
    public int id_event = 0;
    /**
     * indSoalPublic is the position in tugasEs of the question on screen, while idSoalPublic is
     * that question's server id, which simpanJawaban sends.
     */
    public int end_time = 0, indSoalPublic = 0, idSoalPublic = 0, idTugas = 0;
    /**
     * false puts the screen in review mode: the finish and save buttons only close it, and
     * tampilSoal may show the explanation panel.
     */
    public boolean statusNgerjain = true;
    public int nilai = 0, biji = 0;
    public long time = 0;
    public String statusEvent = "";
    public TextView txtFile;
    /**
     * Stays null until the first getSoal succeeds, and is replaced on every reload; the navigation
     * buttons and popSelesai index into it.
     */
    public ArrayList<TugasEsaiSMModel> tugasEs;
    /**
     * true while the shown question has no saved answer and the assignment is still open; it
     * decides whether moving between questions asks first and whether getSoal shows the start
     * dialog.
     */
    public boolean statusSimpan = true;
    public String judul = "";
    private NomorSoalTugasSMEsaiAdapter adapterNomor;
    private RecyclerView rvNomor;
    private static final int PICK_IMAGE = 1;
    private static final int PERMISSION_REQUEST_STORAGE = 2;
    /**
     * Either the file picked from the chooser or a value parsed from a saved file_answer;
     * simpanJawaban resolves it into the uploaded file.
     */
    private Uri uri;
    public boolean kunci_jawaban = false;
    public String start_at, end_at, deskripsi_tugas;
    /**
     * dialogMulaiTugas holds the exit, finish, move and start popups in turn, so only one of them
     * can be open at a time.
     */
    private Dialog dialogPeringatan, dialogMulaiTugas;
    /**
     * The loading overlay shown by popLoading and dismissed by the request callbacks and
     * dialogSelesaiOk.
     */
    public Dialog dialog;
    /** The answer saves, disposed when the screen is destroyed. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Confirming calls finish() without going through simpanJawaban, so text typed but not saved
     * is never sent.
     */
    public void dialogKeluar() {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_pindah_soal);

        TextView btnKembali, btnLanjut, txtPeringatan;
        btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        btnLanjut = dialogMulaiTugas.findViewById(R.id.btnLanjut);
        txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);
        txtPeringatan.setText("Yakin ingin keluar dari tugas?");

        btnKembali.setOnClickListener(view -> {
            dialogMulaiTugas.dismiss();
        });

        btnLanjut.setOnClickListener(view -> {
            finish();
        });
        dialogMulaiTugas.show();
    }

    public void popSelesai() {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_selesai);

        TextView btnKembali, btnLanjut, txtPeringatan;
        btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        btnLanjut = dialogMulaiTugas.findViewById(R.id.btnLanjut);
        txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);
        String pesan = "Semua soal sudah terjawab. Saat anda menekan tombol kumpulkan, maka jawaban tidak akan bisa diubah kembali. Apakah anda yakin sudah selesai?";
        // Every question is checked, and any null your_answer switches to the unfinished warning;
        // with three questions and only the second unanswered, the second message is shown. The
        // loop does not stop early, so the outcome does not depend on where the gap is.
        for (int i = 0; i < tugasEs.size(); i++) {
            if (tugasEs.get(i).your_answer == null) {
                pesan = "Masih ada soal yang belum dikerjakan. Saat anda menekan tombol kumpulkan, maka jawaban tidak akan bisa diubah kembali. Apakah anda yakin sudah selesai?";
            }
        }
        txtPeringatan.setText(pesan);

        btnKembali.setOnClickListener(view -> {
            dialogMulaiTugas.dismiss();
        });

        btnLanjut.setOnClickListener(view -> {
            // selesaiTugas shows the loading overlay first, and then this confirmation is closed.
            selesaiTugas(idTugas);
            dialogMulaiTugas.dismiss();
        });
        dialogMulaiTugas.show();
    }

    /**
     * txtPeringatan is not set here, so the text shown is whatever the freshly inflated layout
     * carries, not the exit question dialogKeluar wrote into an earlier inflation.
     */
    public void dialogPindahSoal(int indSoal) {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_pindah_soal);

        TextView btnKembali, btnLanjut;
        btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        btnLanjut = dialogMulaiTugas.findViewById(R.id.btnLanjut);

        btnKembali.setOnClickListener(view -> {
            dialogMulaiTugas.dismiss();
        });

        btnLanjut.setOnClickListener(view -> {
            tampilSoal(indSoal);
            dialogMulaiTugas.dismiss();
        });
        dialogMulaiTugas.show();
    }

    /**
     * The "" + prefixes turn a missing Intent extra into the text "null" instead of a null being
     * passed to setText.
     */
    public void dialogMulaiTugas() {
        dialogMulaiTugas.setContentView(R.layout.pop_mulai_tugas);

        TextView txtPeringatan, txtWaktuMulai, txtWaktuSelesai, btnKembali;
        txtPeringatan = dialogMulaiTugas.findViewById(R.id.txtPeringatan);
        txtWaktuMulai = dialogMulaiTugas.findViewById(R.id.txtWaktuMulai);
        txtWaktuSelesai = dialogMulaiTugas.findViewById(R.id.txtWaktuSelesai);
        btnKembali = dialogMulaiTugas.findViewById(R.id.btnKembali);
        txtPeringatan.setText("" + deskripsi_tugas);
        txtWaktuMulai.setText("" + start_at);
        txtWaktuSelesai.setText("" + end_at);
        btnKembali.setOnClickListener(view -> {
            dialogMulaiTugas.dismiss();
        });
        dialogMulaiTugas.show();
    }

    /**
     * The popup cannot be cancelled and its only button finishes the activity, so a failed
     * question load ends the screen.
     */
    public void popPeringatan(String pesan) {
        dialogPeringatan.setContentView(R.layout.pop_peringatan);
        dialogPeringatan.setCancelable(false);
        TextView txtPeringatan = dialogPeringatan.findViewById(R.id.txtPeringatan);
        TextView btnKembali = dialogPeringatan.findViewById(R.id.btnKembali);
        txtPeringatan.setText("" + pesan);
        btnKembali.setOnClickListener(view -> {
            finish();
        });
        dialogPeringatan.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tugas_esai_sekolah);

        findViewById(R.id.btnKembali).setOnClickListener(view -> {
            dialogKeluar();
        });

        // getIntExtra falls back to 0 and getStringExtra gives null when an extra is missing.
        idTugas = getIntent().getIntExtra("idTugas", 0);
        start_at = getIntent().getStringExtra("start_at");
        end_at = getIntent().getStringExtra("end_at");
        deskripsi_tugas = getIntent().getStringExtra("deskripsi_tugas");
        judul = getIntent().getStringExtra("judul");

        // The dialogs are created before any listener or getSoal callback can show them.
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
        btnPilihFile.setOnClickListener(view -> {
            choosePhoto();
        });

        // At the first question only a toast is shown; otherwise the move goes through the
        // confirmation when the current answer is unsaved.
        btnSebelumnya.setOnClickListener(view -> {
            if (indSoalPublic == 0) {
                Toast.makeText(this, "Soal pertama!", Toast.LENGTH_SHORT).show();
            } else {
                if (statusSimpan) {
                    dialogPindahSoal(indSoalPublic - 1);
                } else {
                    tampilSoal(indSoalPublic - 1);
                }
            }
        });

        btnSelanjutnya.setOnClickListener(view -> {
            // With five questions, index 4 is the last one, so the next button only shows a toast
            // there.
            if (indSoalPublic == tugasEs.size() - 1) {
                Toast.makeText(this, "Soal terakhir!", Toast.LENGTH_SHORT).show();
            } else {
                if (statusSimpan) {
                    dialogPindahSoal(indSoalPublic + 1);
                } else {
                    tampilSoal(indSoalPublic + 1);
                }
            }
        });

        // Outside working mode both the finish and save buttons just close the screen.
        btnSelesai.setOnClickListener(view -> {
            if (statusNgerjain) {
                popSelesai();
            } else {
                finish();
            }
        });

        btnSimpan.setOnClickListener(view -> {
            if (statusNgerjain) {
                dialogSimpan();
            } else {
                finish();
            }
        });

        // Called last, because its success callback writes to the views looked up above.
        getSoal(idTugas);
    }

    /**
     * Runs on every successful getSoal, building a new horizontal adapter over the same list
     * object stored in tugasEs and giving it this activity.
     */
    private void initRVNomorSoal(ArrayList<TugasEsaiSMModel> data) {
        rvNomor = findViewById(R.id.rvNomor);
        rvNomor.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNomor.setLayoutManager(linearLayoutManager);
        adapterNomor = new NomorSoalTugasSMEsaiAdapter(data, this);
        rvNomor.setAdapter(adapterNomor);
    }

    /**
     * The permission request is made only when both storage permissions are not granted; otherwise
     * the chooser opens at once. After a request, onRequestPermissionsResult decides whether to
     * open it.
     */
    private void choosePhoto() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    },
                    PERMISSION_REQUEST_STORAGE);
        } else {
            openGallery();
        }
    }

    public void openGallery() {
        Intent i = new Intent();
        i.setType("*/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select File"),
                PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or another request code leaves uri and the file label unchanged.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            uri = data.getData();
            txtFile.setText(uri.getPath());
            // Checks that the chosen file can be resolved
            try {
                // The resolved File is not kept; simpanJawaban resolves uri again when saving.
                // Clearing uri on failure stops that later save from using this pick.
                FileUtils.getFile(this, uri);
            } catch (Exception e) {
                uri = null;
                Toast.makeText(this, "File tidak ditemukan. Coba file lain!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, which is READ_EXTERNAL_STORAGE in the array
        // requested by choosePhoto.
        if (requestCode != PERMISSION_REQUEST_STORAGE) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }

    /**
     * Shows the loading overlay, fetches all questions of the assignment, and on success sets up
     * the whole screen; it also runs after each successful save.
     */
    public void getSoal(int id) {
        popLoading();
        RetrofitClient.getClient(this)
                .create(RequestInterface.class)
                .postTugasSMEsai(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {

                    tugasEs = model.data;
                    initRVNomorSoal(model.data);
                    dialog.dismiss();

                    txtJudulTugas.setText(judul);
                    // The finished statuses "Selesai" and "Sedang Dikoreksi" make the answer field
                    // read-only.
                    if (statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")) {
                        inpJawaban.setEnabled(false);
                    } else {
                        inpJawaban.setEnabled(true);
                    }

                    // The kunci_jawaban extra switches the screen into review mode for every load.
                    if (kunci_jawaban) {
                        statusNgerjain = false;
                    } else {
                        statusNgerjain = true;
                    }

                    // statusSimpan starts as true, so the start dialog shows on the first load.
                    // simpanJawaban sets it to false before reloading, so the dialog does not
                    // reappear after a save.
                    if (statusSimpan) {
                        dialogMulaiTugas();
                    }
                    // Re-shows the stored index, so the first load opens question 0 and a reload
                    // after a save stays on the same question.
                    tampilSoal(indSoalPublic);
                }, throwable -> {
                    throwable.printStackTrace();
                    dialog.dismiss();
                    dialogPeringatan.dismiss();
                    popPeringatan(throwable.getMessage());
                });
    }

    /**
     * The parameter shadows the field of the same name, so the field is updated through this.
     */
    public void tampilSoal(int indSoalPublic) {
        idSoalPublic = tugasEs.get(indSoalPublic).id;
        this.indSoalPublic = indSoalPublic;
        // A saved answer fills the text and file label and marks the question as saved; an
        // unanswered question clears both and marks it unsaved.
        if (tugasEs.get(indSoalPublic).your_answer != null) {
            inpJawaban.setText(tugasEs.get(indSoalPublic).your_answer.text_answer);
            if (tugasEs.get(indSoalPublic).your_answer.file_answer != null) {
                txtFile.setText(tugasEs.get(indSoalPublic).your_answer.file_answer);
                // The stored file string is parsed back into uri, so a later save resolves that
                // value through FileUtils.getFile.
                uri = Uri.parse(tugasEs.get(indSoalPublic).your_answer.file_answer);
            } else {
                txtFile.setText("Pilih berkas...");
                uri = null;
            }
            statusSimpan = false;
        } else {
            statusSimpan = true;
            inpJawaban.setText("");
            txtFile.setText("Pilih berkas...");
            uri = null;
        }

        // For finished assignments statusSimpan is forced to false, so navigation never asks for
        // confirmation.
        if (statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")) {
            statusSimpan = false;
        }

        // Shown numbers are one-based: index 2 displays "Soal No. 3".
        txtNoSoal.setText("Soal No. " + (indSoalPublic + 1));
        displaySoal(tugasEs.get(indSoalPublic).question);
        displayPembahasan(tugasEs.get(indSoalPublic).justification);
        // The explanation panel appears only in review mode and only when the question has a
        // justification.
        if (tugasEs.get(indSoalPublic).justification != null && !statusNgerjain) {
            layPembahasan.setVisibility(View.VISIBLE);

        } else {
            layPembahasan.setVisibility(View.GONE);
        }
    }

    /**
     * The style prefix limits images to the view width with proportional height and stretches
     * iframes to full width before the question HTML.
     */
    private void displaySoal(String txt) {
        txt = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> " + txt;
        webPertanyaan.setWebChromeClient(new WebChromeClient());
        webPertanyaan.setWebViewClient(new WebViewClient());
        webPertanyaan.getSettings().setJavaScriptEnabled(true);
        webPertanyaan.getSettings().setBuiltInZoomControls(true);
        webPertanyaan.getSettings().supportZoom();
        webPertanyaan.setBackgroundColor(Color.TRANSPARENT);
        webPertanyaan.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webPertanyaan.getSettings().setPluginState(WebSettings.PluginState.ON);
        // On API 24 and later the HTML is loaded with a null base URL and an explicit utf-8
        // encoding; older versions use loadData with no encoding argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPertanyaan.loadDataWithBaseURL(null, txt, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPertanyaan.loadData(txt, "text/html; charset=UTF-8", null);
        }

        // This client replaces the plain one set above; link navigations are handed to an
        // ACTION_VIEW intent, and returning true stops the WebView from loading them itself.
        webPertanyaan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(mIntent);
                return true;
            }
        });
    }

    /**
     * Same setup as displaySoal on the explanation view. A null justification becomes the text
     * "null" through concatenation, but tampilSoal hides layPembahasan in that case.
     */
    private void displayPembahasan(String txt) {
        txt = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> " + txt;
        webPembahasan.setWebChromeClient(new WebChromeClient());
        webPembahasan.setWebViewClient(new WebViewClient());
        webPembahasan.getSettings().setJavaScriptEnabled(true);
        webPembahasan.getSettings().setBuiltInZoomControls(true);
        webPembahasan.getSettings().supportZoom();
        webPembahasan.setBackgroundColor(Color.TRANSPARENT);
        webPembahasan.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webPembahasan.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPembahasan.loadDataWithBaseURL(null, txt, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPembahasan.loadData(txt, "text/html; charset=UTF-8", null);
        }

        webPembahasan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(mIntent);
                return true;
            }
        });
    }

    /**
     * Builds a multipart save for the question on screen from the typed text and the optional file
     * in uri.
     */
    private void simpanJawaban() {

        File file = FileUtils.getFile(this, uri);
        MultipartBody.Part fileToUpload = null;
        // A file part is built only when FileUtils.getFile returns a File; otherwise fileToUpload
        // stays null and is passed as null.
        if (file != null) {
            RequestBody filePart = RequestBody.create(
                    MediaType.parse("*/*"), file);
            fileToUpload = MultipartBody.Part.createFormData("jawaban_file", file.getName(), filePart);
        }

        // The id is sent as text, so idSoalPublic 42 becomes the body "42".
        RequestBody idSoal = RequestBody.create(
                MediaType.parse("number/plain"), "" + idSoalPublic);
        // Both parts come from the same trimmed input: typing "  jawab " sends "jawab" as
        // jawabanPilihan and "jawab-" as jawabanText.
        RequestBody jawabanPilihan = RequestBody.create(
                MediaType.parse("text/plain"), "" + inpJawaban.getText().toString().trim());
        RequestBody jawabanText = RequestBody.create(
                MediaType.parse("text/plain"), "" + inpJawaban.getText().toString().trim() + "-");

        // Added to disposables, so onDestroy disposes the subscription if the screen closes while
        // the save is pending.
        disposables.add(RetrofitClient.getClient(this)
                .create(RequestInterface.class)
                .postSimpanTugasSM(idSoal, jawabanPilihan, jawabanText, fileToUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    Toast.makeText(getApplicationContext(), model.message, Toast.LENGTH_SHORT).show();
                    // Marks the question as saved before reloading, so the reload skips the start
                    // dialog and takes your_answer from the server.
                    statusSimpan = false;
                    getSoal(idTugas);
                }, throwable -> {
                    // On failure only a toast is shown; statusSimpan and the typed input stay as
                    // they were.
                    Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                }));
    }

    @Override
    protected void onDestroy() {
        // Only the save subscriptions are in disposables; the getSoal and selesaiTugas
        // subscriptions are not added to it.
        disposables.dispose();
        super.onDestroy();
    }


    /**
     * Submits the whole assignment by its id; on success it disables input and closes the screen.
     */
    private void selesaiTugas(int id) {
        popLoading();
        RetrofitClient.getClient(this)
                .create(RequestInterface.class)
                .postSelesaiTugasSM(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    Toast.makeText(getApplicationContext(), model.message, Toast.LENGTH_SHORT).show();
                    statusNgerjain = false;
                    inpJawaban.setEnabled(false);
                    btnPilihFile.setEnabled(false);
                    finish();
                    dialog.dismiss();
                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                    // On failure the loading overlay stays open until the error dialog from
                    // dialogSelesaiOk is confirmed or cancelled.
                    dialogSelesaiOk("" + throwable.getMessage());
                });
    }

    /**
     * Only a positive button is set, so dismissing the question saves nothing.
     */
    private void dialogSimpan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Simpan jawaban?")
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        simpanJawaban();
                    }
                });
        builder.create().show();
    }

    /**
     * Asks with the given message; "Ya" submits the assignment through selesaiTugas and "Tidak"
     * just cancels.
     */
    private void dialogSelesai(String pesan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(pesan)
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
        builder.create().show();
    }

    /**
     * Both the "Oke" button and cancelling through back or an outside tap dismiss the loading
     * overlay, so it never outlives the error message.
     */
    private void dialogSelesaiOk(String pesan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(pesan)
                .setCancelable(true)
                .setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the loading dialog as well
                        TugasEsaiSekolahActivity.this.dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(alertDialog -> TugasEsaiSekolahActivity.this.dialog.dismiss());
        // This local and the onClick parameter are both named dialog and hide the field, so the
        // listeners reach the loading overlay through TugasEsaiSekolahActivity.this.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The loading overlay cannot be cancelled by the user. Each request path that shows it
     * dismisses `dialog` when it succeeds, and on failure it is closed with the error dialog.
     */
    private void popLoading() {
        // Each call reinflates the layout into the one shared dialog field, so a reload after a
        // save reuses the same overlay instead of stacking a second one.
        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();
    }


}
