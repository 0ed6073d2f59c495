/*
 * Shows an essay assignment one question at a time and lets the student answer each question with
 * text and an optional picked file. onCreate wires the buttons and then loads the task with
 * getSoal. The reply is stored in tugasEs and sets statusNgerjain, and every later step reads that
 * shared state. tampilSoal copies the question at indSoalPublic into the inputs and two WebViews,
 * and the previous and next buttons move that index. simpanJawaban sends the shown answer as a
 * multipart request and copies it into tugasEs on success, while selesaiTugas marks the task
 * finished after a confirmation dialog.
 */
package com.tellavan.geniusschool.activity;

import android.Manifest;
import android.app.Activity;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.KerjakanEssayModel;
import com.tellavan.geniusschool.util.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TugasEssayActivity extends AppCompatActivity {
    public TextView txtJudulTugas, txtNoSoal;
    public EditText inpJawaban, inpJawaban2;
    public TextView btnSebelumnya, btnSelesai, btnSimpan, btnSelanjutnya;

    /**
     * Zero-based index of the shown question in tugasEs.soals; the navigation buttons keep it
     * between 0 and size - 1.
     */
    public int indSoalPublic = 0;
    /**
     * These three values are copied from the loaded task by tampilSoal and read when saving an
     * answer or finishing the task, so they are 0 or empty until the first question is shown.
     */
    public int idSoalPublic = 0;
    public int idTugas = 0;
    public String tipeTugas = "";

    public LinearLayout layPembahasan;
    public WebView webPembahasan, webPertanyaan;

    /**
     * True while the task status is "Proses". When false, Simpan refuses to save, Selesai just
     * closes the screen and discussions can be shown. It starts true before the task has loaded.
     */
    public boolean statusNgerjain = true;

    /**
     * Loaded task, null until getSoal's reply arrives; tampilSoal and the save reply both read it.
     */
    public KerjakanEssayModel tugasEs;
    public TextView txtFile;
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult match against.
     */
    private static final int PICK_IMAGE = 1;
    private static final int PERMISSION_REQUEST_STORAGE = 2;
    /**
     * File attached to the shown question, either freshly picked or the one stored for it;
     * simpanJawaban sends whatever it holds.
     */
    private Uri uri;
    public ImageView btnPilihFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tugas_essay);

        // This local value only feeds getSoal; the field of the same name is set later by
        // tampilSoal from the loaded task.
        int idTugas = getIntent().getIntExtra("idTugas", 0);
        String password = getIntent().getStringExtra("password");

        txtJudulTugas = findViewById(R.id.txtJudulTugas);
        txtNoSoal = findViewById(R.id.txtNoSoal);

        inpJawaban = findViewById(R.id.inpJawaban);
        inpJawaban2 = findViewById(R.id.inpJawaban2);

        btnSebelumnya = findViewById(R.id.btnSebelumnya);
        btnSelesai = findViewById(R.id.btnSelesai);
        btnSimpan = findViewById(R.id.btnSimpan);
        btnSelanjutnya = findViewById(R.id.btnSelanjutnya);

        layPembahasan = findViewById(R.id.layPembahasan);
        webPertanyaan = findViewById(R.id.webPertanyaan);
        webPembahasan = findViewById(R.id.webPembahasan);

        ImageView btnKembali = findViewById(R.id.img_kembali);
        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //pilih file
        txtFile = findViewById(R.id.txtFile);
        btnPilihFile = findViewById(R.id.btnPilihFile);
        btnPilihFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhoto();
            }
        });


        btnSebelumnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At index 0 a toast is shown instead of moving, so the index never goes negative.
                if (indSoalPublic == 0) {
                    Toast.makeText(TugasEssayActivity.this, "Soal pertama!", Toast.LENGTH_SHORT).show();
                } else {
                    indSoalPublic--;
                    tampilSoal(indSoalPublic);
                }
            }
        });

        btnSelanjutnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the task has loaded there is no question to move to.
                if (tugasEs == null) {
                    return;
                }
                // The last valid index is size - 1; with 5 questions the index stops at 4 and the
                // toast is shown instead.
                if (indSoalPublic == tugasEs.soals.size() - 1) {
                    Toast.makeText(TugasEssayActivity.this, "Soal terakhir!", Toast.LENGTH_SHORT).show();
                } else {
                    indSoalPublic++;
                    tampilSoal(indSoalPublic);
                }
            }
        });

        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the task is still in progress, finishing needs confirmation; once it is
                // closed there is nothing left to submit, so the screen closes.
                if (statusNgerjain) {
                    dialogSelesai("telah menyelesaikan tugas ini?");
                } else {
                    finish();
                }

            }
        });


        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving always goes through a confirmation dialog and is refused once the task is
                // no longer in progress.
                if (statusNgerjain) {
                    dialogSimpan();
                } else {
                    Toast.makeText(TugasEssayActivity.this, "Kamu sudah tidak bisa mengerjakan tugas ini!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Loading starts after all views are found and listeners set, so the reply can render
        // straight into them.
        getSoal(idTugas, password);
    }


    private void choosePhoto() {
        // A permission request is made only when neither storage permission is granted. If either
        // one is held, the picker opens at once; otherwise it opens later from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);

        } else {
            openGallery();
        }
    }

    public void openGallery() {
        Intent openGalleryIntent = new Intent();
        // Any MIME type is offered through a chooser, and the pick comes back to onActivityResult
        // under PICK_IMAGE.
        openGalleryIntent.setType("*/*");
        openGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(openGalleryIntent, "Select File"), PICK_IMAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or another request code leaves uri and the shown path as they were.
        if ((requestCode == PICK_IMAGE) && (resultCode == Activity.RESULT_OK)) {
            if (intent != null) {
                // The picked content Uri replaces the file for the shown question only locally; it
                // reaches the server only when the answer is saved.
                uri = intent.getData();
                txtFile.setText(uri.getPath());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE: {
                // Only the first result, for READ_EXTERNAL_STORAGE, is checked; a denial simply
                // leaves the picker closed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                return;
            }
        }
    }


    private void getSoal(int idTugas, String password) {
        // The task is fetched with the password on an IO thread and handled on the main thread,
        // where views may be touched.
        RetrofitClient.getClient(this).create(RequestInterface.class)
                .getKerjakanEssay(idTugas, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    Toast.makeText(getApplicationContext(), general.message, Toast.LENGTH_SHORT).show();
                    tugasEs = general.data;
                    txtJudulTugas.setText("" + tugasEs.name);

                    // Only the status "Proses" unlocks the answer fields and the file button; any
                    // other status locks them for every question.
                    if (tugasEs.status.equals("Proses")) {
                        statusNgerjain = true;
                        inpJawaban.setEnabled(true);
                        inpJawaban2.setEnabled(true);
                        btnPilihFile.setEnabled(true);
                    } else {
                        statusNgerjain = false;
                        inpJawaban.setEnabled(false);
                        inpJawaban2.setEnabled(false);
                        btnPilihFile.setEnabled(false);
                    }

                    // On the first load the index is still 0, so the first question is shown.
                    tampilSoal(indSoalPublic);

                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                    // Without tugasEs nothing on this screen can work, so any load failure closes
                    // it.
                    finish();
                });
    }


    /**
     * Copies question indzero into the views and the shared fields; indzero must be a valid index
     * into tugasEs.soals, which the navigation buttons ensure. Both answer fields get the same
     * stored answer.
     */
    public void tampilSoal(int indzero) {
        // A question without a stored file clears the previous question's file, so that file is
        // not saved again for this one.
        if (tugasEs.soals.get(indzero).your_file != null){
            uri = tugasEs.soals.get(indzero).your_file;
            txtFile.setText(uri.getPath());
        } else {
            uri = null;
            txtFile.setText("");
        }
        idSoalPublic = tugasEs.soals.get(indzero).id;
        tipeTugas = tugasEs.type;
        idTugas = tugasEs.id;

        inpJawaban.setText(tugasEs.soals.get(indzero).your_answer);
        inpJawaban2.setText(tugasEs.soals.get(indzero).your_answer);

        // Numbering shown to the user is one-based, so index 0 is shown as "SOAL NO 1".
        txtNoSoal.setText("SOAL NO " + (indzero + 1));

        displaySoal(tugasEs.soals.get(indzero).soal);
        displayPembahasan(tugasEs.soals.get(indzero).pembahasan);

        btnSimpan.setText("Simpan Jawaan No." + (indzero + 1));

        // The discussion panel shows only when the question has one and the task is no longer in
        // progress; a closed task with a null discussion still hides it.
        if (tugasEs.soals.get(indzero).pembahasan != null && statusNgerjain == false) {
            layPembahasan.setVisibility(View.VISIBLE);
        } else {
            layPembahasan.setVisibility(View.GONE);
        }
    }


    private void displayPembahasan(String isi) {
        // The CSS prefix shrinks images and stretches iframes to the WebView width so wide content
        // fits the screen.
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String html = css + isi;

        final WebSettings webSettings = webPembahasan.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebSettings settings = webPembahasan.getSettings();
        settings.setBuiltInZoomControls(true);
        webPembahasan.setBackgroundColor(Color.TRANSPARENT);
        webPembahasan.setWebChromeClient(new WebChromeClient());

        // From Android N the base-URL call with explicit UTF-8 encoding is used; older versions
        // fall back to loadData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPembahasan.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPembahasan.loadData(html, "text/html; charset=UTF-8", null);
        }

        // Consuming ACTION_MOVE keeps drags from scrolling the WebView itself, while taps and
        // other events still reach it.
        webPembahasan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return (motionEvent.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // A clicked link opens in an outside app through ACTION_VIEW, and returning true keeps
        // this WebView on the shown content.
        webPembahasan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String weburl) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + weburl));
                startActivity(viewIntent);
                return true;
            }
        });
    }


    /**
     * Same rendering as displayPembahasan, applied to the question WebView; each call replaces the
     * listeners and content set by the call before.
     */
    private void displaySoal(String isi) {
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String html = css + isi;

        final WebSettings webSettings = webPertanyaan.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebSettings settings = webPertanyaan.getSettings();
        settings.setBuiltInZoomControls(true);
        webPertanyaan.setBackgroundColor(Color.TRANSPARENT);
        webPertanyaan.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPertanyaan.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webPertanyaan.loadData(html, "text/html; charset=UTF-8", null);
        }

        webPertanyaan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return (motionEvent.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        webPertanyaan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String weburl) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + weburl));
                startActivity(viewIntent);
                return true;
            }
        });
    }


    private void simpanJawaban() {
        // The question, answer and file are kept as they are when sent, for the reply to store.
        final int indSoal = indSoalPublic;
        // The answer is read from inpJawaban2 only, trimmed of surrounding spaces.
        final String jawab = "" + inpJawaban2.getText().toString().trim();
        final Uri uriSoal = uri;
        MultipartBody.Part body = null;
        // FileUtils.getFile resolves uri to a File. When it yields null, body stays null and the
        // request is built without a file part.
        File file = FileUtils.getFile(this, uri);
        if (file != null){
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
            body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }

        // The question id is sent as the text of the int, so 12 becomes "12".
        RequestBody id_soal = RequestBody.create(MediaType.parse("number/plain"), idSoalPublic + "");
        RequestBody type_soal = RequestBody.create(MediaType.parse("text/plain"), tipeTugas);
        RequestBody jawaban = RequestBody.create(MediaType.parse("text/plain"), inpJawaban2.getText().toString().trim());

        RetrofitClient.getClient(TugasEssayActivity.this).create(RequestInterface.class)
                .sendJawabanEssay(id_soal, type_soal, jawaban, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    // The message from the server is shown first, then the saved values are copied
                    // back.
                    Toast.makeText(getApplicationContext(), general.message, Toast.LENGTH_SHORT).show();
                    // The local copy is updated only after the server accepts the answer, so going
                    // back to this question shows what was saved. It writes to the question that
                    // was shown when the request was sent.
                    tugasEs.soals.get(indSoal).setYour_answer(jawab);
                    tugasEs.soals.get(indSoal).setYour_file(uriSoal);
                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
    }

    /**
     * Sends the finish request for the task id set by tampilSoal. On success statusNgerjain
     * becomes false, so Selesai now closes the screen and Simpan refuses, while the inputs keep
     * the enabled state set on load.
     */
    private void selesaiTugas(String ya) {
        RetrofitClient.getClient(TugasEssayActivity.this).create(RequestInterface.class)
                .setSelesaiTugas(idTugas, "" + ya)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    Toast.makeText(getApplicationContext(), model.message, Toast.LENGTH_SHORT).show();
                    statusNgerjain = false;
                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                    // On failure the confirmation dialog reopens with the error text as its
                    // message, so pressing Ya retries the request.
                    dialogSelesai(throwable.getMessage());
                });
    }

    private void dialogSimpan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only a positive button exists; dismissing the dialog leaves the answer unsent.
        builder.setMessage("Simpan jawaban?")
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        simpanJawaban();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void dialogSelesai(String pesan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is either the confirmation question or an error from a failed finish, and
        // both lead to the same Ya and Tidak choices.
        builder.setMessage(pesan)
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Ya sends the value "yes" with the finish request; the request can be
                        // sent again after a failure.
                        selesaiTugas("yes");
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Tidak only closes the dialog, so the task stays in progress and can
                        // still be edited.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
