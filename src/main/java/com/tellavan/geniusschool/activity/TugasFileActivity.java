/*
 * Runs one assignment answered with files. getSoal fetches the task using the id and password from
 * the launching intent, then tampilSoal shows one question at a time by the shared index
 * indSoalPublic. All handlers share the loaded task in tugasEs, the picked file in uri and the
 * flag statusNgerjain, and tampilSoal needs tugasEs to be loaded first. A file is picked through
 * choosePhoto, openGallery and onActivityResult, uploaded for the current question by
 * simpanJawaban after dialogSimpan, and the whole task is closed by selesaiTugas after
 * dialogSelesai. Successful uploads are written back into tugasEs so that returning to a question
 * shows its saved file.
 */
package com.tellavan.geniusschool.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.model.KerjakanFileModel;
import com.tellavan.geniusschool.util.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TugasFileActivity extends AppCompatActivity {

    /**
     * Zero-based index of the shown question in tugasEs.soals; the previous button keeps it at 0
     * or more and the next button at size minus 1 or less.
     */
    public int indSoalPublic = 0;
    /**
     * Id of the shown question, set by tampilSoal and sent as id_soal with each upload.
     */
    public int idSoalPublic = 0;
    /**
     * Id of the loaded task, set by tampilSoal and sent by selesaiTugas; it stays 0 until the
     * questions load. The local variable of the same name in onCreate shadows it.
     */
    public int idTugas = 0;
    /**
     * Task type copied from the loaded task by tampilSoal and sent as the type part of each
     * upload.
     */
    public String tipeTugas = "";
    /**
     * True while the task may still be worked on: it starts true, is set from the loaded status,
     * and is cleared when selesaiTugas succeeds. When false, Simpan only shows a toast and Selesai
     * closes the screen.
     */
    public boolean statusNgerjain = true;

    public TextView txtJudulTugas, txtNoSoal, txtFile, btnSebelumnya, btnSelesai, btnSimpan, btnSelanjutnya;
    public EditText inpJawaban;
    /**
     * Loaded task with its question list; null until the request in getSoal succeeds.
     */
    public KerjakanFileModel tugasEs;


    public LinearLayout layPembahasan;
    public WebView webPertanyaan,webPembahasan;

    public ImageView btnPilihFile;

    /**
     * Request code of the file chooser, which accepts any type of file, not only images.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * File that simpanJawaban uploads; set by the chooser result or from the shown question's
     * saved file, and null when that question has none.
     */
    private Uri uri;
    private static final int PERMISSION_REQUEST_STORAGE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tugas_file);

        // The "idTugas" extra is sent unchanged as the first argument of getKerjakanFile. The
        // idTugas field that selesaiTugas sends is filled from the loaded task in tampilSoal.
        int idTugas = getIntent().getIntExtra("idTugas", 0);
        // Passed unchanged to getKerjakanFile together with the id.
        String password = getIntent().getStringExtra("password");

        txtJudulTugas = findViewById(R.id.txtJudulTugas);
        txtNoSoal = findViewById(R.id.txtNoSoal);
        inpJawaban = findViewById(R.id.inpJawaban);
        btnSebelumnya = findViewById(R.id.btnSebelumnya);
        btnSelesai = findViewById(R.id.btnSelesai);
        btnSimpan = findViewById(R.id.btnSimpan);
        btnSelanjutnya = findViewById(R.id.btnSelanjutnya);

        layPembahasan = findViewById(R.id.layPembahasan);
        webPertanyaan = findViewById(R.id.webPertanyaan);
        webPembahasan = findViewById(R.id.webPembahasan);

        ImageView imgKembali = findViewById(R.id.img_kembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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
            public void onClick(View v) {
                // At index 0 there is no earlier question; otherwise the index steps back and the
                // question is redrawn.
                if (indSoalPublic == 0) {
                    Toast.makeText(TugasFileActivity.this, "Soal pertama!", Toast.LENGTH_SHORT).show();
                } else {
                    indSoalPublic--;
                    tampilSoal(indSoalPublic);
                }
            }
        });

        btnSelanjutnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the questions have loaded there is nothing to move to.
                if (tugasEs == null) {
                    return;
                }
                // With three questions the last index is 2, so at index 2 a toast is shown instead
                // of moving.
                if (indSoalPublic == tugasEs.soals.size() - 1) {
                    Toast.makeText(TugasFileActivity.this, "Soal terakhir!", Toast.LENGTH_SHORT).show();
                } else {
                    indSoalPublic++;
                    tampilSoal(indSoalPublic);
                }
            }
        });

        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the task can no longer be worked on, Selesai just closes the screen instead
                // of asking to finish.
                if (statusNgerjain) {
                    dialogSelesai("telah menyelesaikan tugas ini?");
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
                    Toast.makeText(TugasFileActivity.this, "Kamu sudah tidak bisa mengerjakan tugas ini!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loading starts last, after every view and listener is in place, because its reply fills
        // these views.
        getSoal(idTugas, password);
    }

    /**
     * Both storage permissions are requested only when neither is granted, and the picker then
     * opens from onRequestPermissionsResult. If either permission is granted, the picker opens at
     * once.
     */
    private void choosePhoto() {
        if (ContextCompat.checkSelfPermission(TugasFileActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(TugasFileActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(TugasFileActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);
        } else {
            openGallery();
        }
    }

    /**
     * Any MIME type is allowed and the system chooser is shown; the result comes back in
     * onActivityResult under PICK_IMAGE.
     */
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),
                PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request leaves uri and the shown path unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            uri = data.getData();
            txtFile.setText(uri.getPath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE: {
                // Only the first result, for read access, decides; if it is denied, nothing opens
                // and no message is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                return;
            }
        }
    }

    private void getSoal(int idTugas, String password) {
        RequestInterface req = RetrofitClient.getClient(this).create(RequestInterface.class);

        // The request runs on an I/O thread and its reply is handled on the main thread, where
        // views may be touched.
        req.getKerjakanFile(idTugas, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (General<KerjakanFileModel> general) -> {
                            Toast.makeText(getApplicationContext(), general.message, Toast.LENGTH_SHORT).show();
                            tugasEs = general.data;

                            txtJudulTugas.setText("" + tugasEs.name);
                            // indSoalPublic is 0 on the first load, so the first question appears.
                            tampilSoal(indSoalPublic);
                            // Only the status Proses leaves the answer field and the file button
                            // enabled; any other status locks them and clears statusNgerjain.
                            if (!tugasEs.status.equals("Proses")) {
                                statusNgerjain = false;
                                inpJawaban.setEnabled(false);
                                btnPilihFile.setEnabled(false);
                            } else {
                                statusNgerjain = true;
                                inpJawaban.setEnabled(true);
                                btnPilihFile.setEnabled(true);
                            }
                        },
                        err -> {
                            // A failed load closes the screen, since tampilSoal cannot run without
                            // tugasEs.
                            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
                            err.printStackTrace();
                            finish();
                        }
                );
    }

    /**
     * Copies the question at index ind into the views and shared fields, so later uploads use its
     * id and the task's id and type. The number label is one-based: ind 2 shows SOAL NO 3 on both
     * the heading and the Simpan button. It assumes tugasEs is loaded and ind is within the list.
     */
    public void tampilSoal(int ind) {

        // When this question has no stored file, uri and txtFile are cleared, so the previous
        // question's file is not uploaded for this one.
        if(tugasEs.soals.get(ind).your_file!=null){
            uri =  tugasEs.soals.get(ind).your_file;
            txtFile.setText(uri.getPath());
        }else{
            uri = null;
            txtFile.setText("");
        }

        idSoalPublic = tugasEs.soals.get(ind).id;
        tipeTugas = tugasEs.type;
        idTugas = tugasEs.id;
        inpJawaban.setText(tugasEs.soals.get(ind).your_answer);
        txtNoSoal.setText("SOAL NO " + (ind + 1));


        displaySoal(tugasEs.soals.get(ind).descriptions);

        btnSimpan.setText("Simpan Jawaan No." + (ind + 1));
    }

    private void displaySoal(String text) {
        // The style rule scales images and iframes to the view's width, so wide content does not
        // overflow.
        String html = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> " + text;

        // Settings and listeners are reapplied for every question, and each call replaces the
        // earlier ones.
        webPertanyaan.getSettings().setJavaScriptEnabled(true);
        webPertanyaan.getSettings().setBuiltInZoomControls(true);
        webPertanyaan.setBackgroundColor(Color.TRANSPARENT);
        webPertanyaan.setWebChromeClient(new WebChromeClient());

        // From Android N on, loadDataWithBaseURL is used; older versions use loadData with no
        // encoding argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPertanyaan.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPertanyaan.loadData(html, "text/html; charset=UTF-8", null);
        }

        webPertanyaan.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for move events consumes them, so dragging does not scroll the
                // WebView, while taps and other events still reach it.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        webPertanyaan.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                // Open links from the question in an external app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(intent);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
        });
    }

    private void simpanJawaban() {
        // The question, shown path and file are kept as they are when sent, for the reply to store.
        final int indSoal = indSoalPublic;
        // The answer text recorded for the question is the shown file path, not the contents of
        // inpJawaban.
        final String jawab = "" + txtFile.getText().toString().trim();
        final Uri uriSoal = uri;
        // Whatever uri currently holds is uploaded, whether it came from the picker or from the
        // question's stored file. Without a file there is nothing to upload.
        File file = FileUtils.getFile(this, uri);
        if (file == null) {
            Toast.makeText(this, "Pilih file terlebih dahulu!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The file goes into the multipart field named file under its own name; the question id,
        // the task type and an empty last_page are sent as separate parts.
        RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody id_soal = RequestBody.create(MediaType.parse("number/plain"), "" + idSoalPublic);
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), tipeTugas);
        RequestBody last_page = RequestBody.create(MediaType.parse("text/plain"), "");

        RequestInterface req = RetrofitClient.getClient(this).create(RequestInterface.class);

        req.uploadFileTugas(id_soal, type, last_page, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (General general) -> {
                            Toast.makeText(getApplicationContext(), general.message, Toast.LENGTH_SHORT).show();
                            // Writing back the path and the file lets tampilSoal show them again
                            // when the user returns to this question; on failure the local copy is
                            // left as it was.
                            tugasEs.soals.get(indSoal).setYour_answer(jawab);
                            tugasEs.soals.get(indSoal).setYour_file(uriSoal);
                        },
                        err -> {
                            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
                            err.printStackTrace();
                        }
                );
    }

    private void selesaiTugas(String jwaban) {

        RequestInterface req = RetrofitClient.getClient(this).create(RequestInterface.class);

        // idTugas here is the field filled by tampilSoal, and the answer sent is always yes,
        // coming from dialogSelesai.
        req.setSelesaiTugas(idTugas, "" + jwaban)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        general -> {
                            Toast.makeText(getApplicationContext(), general.message, Toast.LENGTH_SHORT).show();
                            // Clearing the flag makes the next Selesai press close the screen and
                            // makes Simpan refuse.
                            statusNgerjain = false;
                        },
                        err -> {
                            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
                            err.printStackTrace();
                            // On failure the error text becomes the dialog message, so pressing Ya
                            // retries the finish call.
                            dialogSelesai(err.getMessage());
                        }
                );
    }

    /**
     * Only a confirm button is offered; dismissing the dialog saves nothing.
     */
    private void dialogSimpan() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Simpan jawaban?")
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        simpanJawaban();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks the user to confirm finishing, with teks as the message; Ya calls selesaiTugas and
     * Tidak closes the dialog.
     */
    private void dialogSelesai(String teks) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(teks)
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        selesaiTugas("yes");
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
