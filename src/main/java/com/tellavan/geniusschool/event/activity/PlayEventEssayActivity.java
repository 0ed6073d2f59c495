/*
 * Runs one timed essay event: it loads the questions for the event id passed in the intent, shows
 * one question at a time in a WebView, and lets the user type an answer and attach a file from the
 * gallery or camera. Saving a question posts its answer and then reloads the whole question list,
 * so the shown state always comes from the server. A countdown built from the intent's end time
 * and the server clock submits the event when it expires. When the status is "Selesai" or "Sedang
 * Dikoreksi", the same screen opens read-only, shows explanations and starts no countdown.
 */
package com.tellavan.geniusschool.event.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.event.Adapter.NomorSoalEventEssayAdapter;
import com.tellavan.geniusschool.event.Adapter.SponsorAdapterSoal;
import com.tellavan.geniusschool.event.model.SponsorModel;
import com.tellavan.geniusschool.event.util.EventHelper;
import com.tellavan.geniusschool.model.PlayEventModel;
import com.tellavan.geniusschool.util.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PlayEventEssayActivity extends AppCompatActivity {

    public TextView txtWaktuPembayaran;
    public TextView btnSimpan;
    public RecyclerView rvSponsor;
    public SponsorAdapterSoal sponsorAdapter;
    public GridLayoutManager itemSponsor;
    /**
     * end_time is the deadline in seconds, compared with the server time in startTime; idTugas and
     * id_event both read the "id_event" extra. indSoalPublic is the list index of the question on
     * screen and idSoalPublic is its server id. jumlahSponsor is the last valid sponsor index, so
     * indSponsor wraps after reaching it.
     */
    public int end_time = 0, id_event = 0, indSoalPublic = 0, idSoalPublic = 0, idTugas = 0, jumlahSponsor, indSponsor;
    public TextView txtJudulTugas, txtNoSoal, btnSelesai;
    public EditText inpJawaban;
    public ImageView btnSebelumnya, btnSelanjutnya, btnPilihFile;
    public LinearLayout layPembahasan;
    public ArrayList<PlayEventModel> tugasEs;
    public TimerClass timerClass;
    /**
     * statusNgerjain is true while answers may still be edited and submitted; it turns false in
     * review mode, after a successful submit and when time runs out. statusSimpan is true when the
     * question on screen has no saved answer, which makes navigation ask for confirmation first.
     */
    public boolean statusNgerjain = true, statusSimpan = true;
    public int nilai = 0, biji = 0;
    public long time = 0;
    public WebView webPertanyaan, webPembahasan;
    public String statusEvent = "", start_at, end_at, deskripsi_tugas, judul = "";
    /**
     * Last file resolved by onActivityResult; simpanJawaban resolves its own file from uri instead
     * of reading this field.
     */
    public File file;
    /**
     * Shared by the loading popup and the gallery/camera chooser, so dismissing one also closes
     * whichever of them is showing.
     */
    public Dialog dialog;
    /**
     * dialogMulaiTugas is reused for the exit, submit, move and start popups; each popup method
     * replaces its content view and rebinds its buttons before showing it.
     */
    private Dialog dialogPeringatan, dialogMulaiTugas;
    public TextView txtFile;
    /**
     * Records which source the user chose (1 for gallery, 2 for camera) so onActivityResult knows
     * how to read the returned data.
     */
    int pilihMode = 0;
    /**
     * Exit confirmation text, filled by getSoal according to whether the event is being worked on
     * or only viewed.
     */
    String pesanPop = "";

    //==================================UPLOAD FILE=================================//

    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult to tell the camera
     * and storage flows apart.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int PERMISSION_REQUEST_STORAGE = 2;
    private static final int PICK_IMAGE = 1;
    /**
     * Source of the answer file sent by simpanJawaban; it is set by the picker, or by tampilSoal
     * from the file path already saved on the server.
     */
    private Uri uri;
    private RecyclerView rvNomor;
    private NomorSoalEventEssayAdapter adapterNomor;

    /**
     * Confirms leaving the screen; "Lanjut" finishes the activity without submitting, so saved
     * answers stay on the server but nothing is collected.
     */
    public void dialogKeluar() {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_pindah_soal);
        TextView btnKembali = (TextView) dialogMulaiTugas.findViewById(R.id.btnKembali);
        TextView btnLanjut = (TextView) dialogMulaiTugas.findViewById(R.id.btnLanjut);
        TextView txtPeringatan = (TextView) dialogMulaiTugas.findViewById(R.id.txtPeringatan);

        txtPeringatan.setText(pesanPop);


        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Starts from the all-answered message and switches to the unanswered warning if any question
     * has no saved answer. With three questions where only the second has your_answer null, the
     * loop sets the warning once, and later answered items do not switch it back.
     */
    public void popSelesai() {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_selesai);
        TextView btnKembali = (TextView) dialogMulaiTugas.findViewById(R.id.btnKembali);
        TextView btnLanjut = (TextView) dialogMulaiTugas.findViewById(R.id.btnLanjut);
        TextView txtPeringatan = (TextView) dialogMulaiTugas.findViewById(R.id.txtPeringatan);
        String pesan = "Semua soal sudah terjawab. Saat anda menekan tombol kumpulkan, maka jawaban tidak akan bisa diubah kembali. Apakah anda yakin sudah selesai?";

        // Only server-saved answers count here, so text typed but not saved through simpanJawaban
        // still counts as unanswered.
        for (int i = 0; i < tugasEs.size(); i++) {
            if (tugasEs.get(i).your_answer == null) {
                pesan = "Masih ada soal yang belum dikerjakan. Saat anda menekan tombol kumpulkan, maka jawaban tidak akan bisa diubah kembali. Apakah anda yakin sudah selesai?";
            }
        }
        txtPeringatan.setText(pesan);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMulaiTugas.dismiss();
            }
        });

        // Confirming submits the whole event; selesaiTugas shows its own loading popup and handles
        // success and failure.
        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selesaiTugas(idTugas);
                dialogMulaiTugas.dismiss();
            }
        });
        dialogMulaiTugas.show();
    }

    /**
     * Asked before leaving a question that has no saved answer, because moving on calls
     * tampilSoal, which overwrites the input field and drops unsaved text.
     */
    public void dialogPindahSoal(final int indSS) {
        dialogMulaiTugas.setContentView(R.layout.pop_peringatan_pindah_soal);
        TextView btnKembali = (TextView) dialogMulaiTugas.findViewById(R.id.btnKembali);
        TextView btnLanjut = (TextView) dialogMulaiTugas.findViewById(R.id.btnLanjut);


        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Shows the start and end times received in the intent; the description views are filled but
     * then hidden, so only the time window is visible.
     */
    public void dialogMulaiTugas() {
        dialogMulaiTugas.setContentView(R.layout.pop_mulai_tugas);
        TextView txtPeringatan = (TextView) dialogMulaiTugas.findViewById(R.id.txtPeringatan);
        TextView txtPeringatanBold = (TextView) dialogMulaiTugas.findViewById(R.id.txtPeringatanBold);
        TextView txtWaktuMulai = (TextView) dialogMulaiTugas.findViewById(R.id.txtWaktuMulai);
        TextView txtWaktuSelesai = (TextView) dialogMulaiTugas.findViewById(R.id.txtWaktuSelesai);
        TextView btnKembali = (TextView) dialogMulaiTugas.findViewById(R.id.btnKembali);

        txtPeringatan.setText("" + deskripsi_tugas);
        txtWaktuMulai.setText("" + start_at);
        txtWaktuSelesai.setText("" + end_at);
        txtPeringatanBold.setVisibility(View.GONE);
        txtPeringatan.setVisibility(View.GONE);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMulaiTugas.dismiss();
            }
        });
        dialogMulaiTugas.show();
    }

    /**
     * Blocking popup used when the question list cannot be loaded; it cannot be cancelled, and its
     * only button closes the activity, because nothing on screen works without tugasEs.
     */
    public void popPeringatan(String pesan) {
        dialogPeringatan.setContentView(R.layout.pop_peringatan);
        dialogPeringatan.setCancelable(false);
        TextView txtPeringatan = (TextView) dialogPeringatan.findViewById(R.id.txtPeringatan);
        TextView btnKembali = (TextView) dialogPeringatan.findViewById(R.id.btnKembali);

        txtPeringatan.setText("" + pesan);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dialogPeringatan.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Block screenshots and screen recording while the event is open
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_event_essay);


        // Intents are read before the views are bound, and getSoal runs last among the setup steps
        // because its callback reads statusEvent, judul and the views set up here.
        findViewById(R.id.btnKembali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogKeluar();
            }
        });

        idTugas = getIntent().getIntExtra("id_event", 0);
        start_at = getIntent().getStringExtra("start_at");
        end_at = getIntent().getStringExtra("end_at");
        deskripsi_tugas = getIntent().getStringExtra("deskripsi_tugas");
        judul = getIntent().getStringExtra("title");


        dialogPeringatan = new Dialog(this);
        dialogMulaiTugas = new Dialog(this);
        dialog = new Dialog(this);

        end_time = getIntent().getIntExtra("end_time", 0);
        id_event = getIntent().getIntExtra("id_event", 0);
        biji = getIntent().getIntExtra("nilai", 0);
        statusEvent = getIntent().getStringExtra("status");

        // time keeps a copy of the deadline; the countdown itself is computed in startTime from
        // end_time and the server clock.
        time = end_time;

        txtWaktuPembayaran = (TextView) findViewById(R.id.txtWaktuPembayaran);
        txtJudulTugas = (TextView) findViewById(R.id.txtJudulTugas);
        txtNoSoal = (TextView) findViewById(R.id.txtNomorSoal);
        inpJawaban = (EditText) findViewById(R.id.inpJawaban);
        btnSebelumnya = (ImageView) findViewById(R.id.btnSebelumnya);
        btnSelesai = (TextView) findViewById(R.id.btnSelesai);
        btnSimpan = (TextView) findViewById(R.id.btnSimpan);
        btnSelanjutnya = (ImageView) findViewById(R.id.btnSelanjutnya);
        layPembahasan = (LinearLayout) findViewById(R.id.layPembahasan);
        webPertanyaan = (WebView) findViewById(R.id.webPertanyaan);
        webPembahasan = (WebView) findViewById(R.id.webPembahasan);
        txtFile = (TextView) findViewById(R.id.txtFile);
        btnPilihFile = (ImageView) findViewById(R.id.btnPilihFile);


        btnPilihFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popPilihFoto();
            }
        });

        btnSebelumnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bounds checks stop navigation at either end. The move only needs confirmation
                // when statusSimpan says the current question is unsaved; otherwise the question
                // is switched at once.
                if (indSoalPublic == 0) {
                    Toast.makeText(PlayEventEssayActivity.this, "Soal pertama!", Toast.LENGTH_SHORT).show();
                } else {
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
                if (indSoalPublic == tugasEs.size() - 1) {
                    Toast.makeText(PlayEventEssayActivity.this, "Soal terakhir!", Toast.LENGTH_SHORT).show();
                } else {
                    if (statusSimpan) {
                        dialogPindahSoal(indSoalPublic + 1);
                    } else {
                        tampilSoal(indSoalPublic + 1);
                    }

                }
            }
        });

        // In review mode, and after submitting, both the finish and save buttons simply close the
        // screen, because statusNgerjain is false.
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                if (statusNgerjain) {
                    dialogSimpan();
                } else {
                    finish();
                }

            }
        });

        // Questions and the sponsor strip load independently; jumlahSponsor becomes the last index
        // of the shared sponsor list, for example 4 sponsors give 3.
        getSoal(idTugas);
        jumlahSponsor = EventHelper.sponmod.size() - 1;
        rvSponsor = (RecyclerView) findViewById(R.id.rvSponsor);
        initRVSponsor(EventHelper.sponmod);

        // The countdown starts only for events still being worked on, so review mode never
        // triggers the automatic submit in onFinish.
        if (!statusEvent.equals("Selesai") && !statusEvent.equals("Sedang Dikoreksi")) {
            getTime();
        }


    }

    /**
     * Asks the server for its current time so the countdown does not depend on the device clock.
     */
    public void getTime() {
        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);
        request.getTimeServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                                    startTime(model.time);

                                },
                        e -> {
                            e.printStackTrace();
                        });
    }

    /**
     * Both values are in seconds and are turned into milliseconds before subtraction. For example,
     * end_time 1000 and server time 400 give 600000 ms, a ten-minute countdown ticking every
     * second. A deadline already past gives a non-positive length, which CountDownTimer reports
     * straight through onFinish.
     */
    public void startTime(int timeSekarang) {
        timerClass = new TimerClass(end_time * 1000L - timeSekarang * 1000L, 1000L);
        timerClass.start();
    }

    /**
     * One-row horizontal grid that starts scrolled to indSponsor.
     */
    public void initRVSponsor(ArrayList<SponsorModel> spon) {
        itemSponsor = new GridLayoutManager(getApplicationContext(), 1);
        itemSponsor.setOrientation(RecyclerView.HORIZONTAL);
        itemSponsor.scrollToPositionWithOffset(indSponsor, 0);
        rvSponsor.setLayoutManager(itemSponsor);

        sponsorAdapter = new SponsorAdapterSoal(spon, this);
        rvSponsor.setAdapter(sponsorAdapter);
    }

    /**
     * Question-number strip built from the loaded list; getSoal calls it on every reload, so a new
     * adapter replaces the old one after each save.
     */
    private void initRVNomorSoal(ArrayList<PlayEventModel> soal) {
        rvNomor = findViewById(R.id.rvNomor);
        rvNomor.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvNomor.setLayoutManager(layoutManager);
        adapterNomor = new NomorSoalEventEssayAdapter(soal, PlayEventEssayActivity.this);
        rvNomor.setAdapter(adapterNomor);
    }

    //==================================UPLOAD FILE=================================//

    private void choosePhoto() {
        // Storage permission is requested only when both read and write are denied; otherwise the
        // picker opens directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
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

    /**
     * Before Android M, permissions are granted at install time, so the camera opens without a
     * runtime check.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = {Manifest.permission.CAMERA};
                requestPermissions(permission, MY_CAMERA_PERMISSION_CODE);
            } else {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The picker itself needs no storage permission, so it opens whatever the answer.
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            openGallery();
        }
        // A granted camera permission continues straight into the capture intent, so the user need
        // not tap the camera button again.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * pilihMode is set before starting either flow because the result arrives later in
     * onActivityResult, which has only this field to know which branch to use.
     */
    public void popPilihFoto() {
        dialog.setContentView(R.layout.pop_select_image);

        TextView btnGaleri = (TextView) dialog.findViewById(R.id.btnGaleri);
        TextView btnKamera = (TextView) dialog.findViewById(R.id.btnKamera);

        btnGaleri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pilihMode = 1;
                choosePhoto();
                dialog.dismiss();
            }
        });

        btnKamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pilihMode = 2;
                openCamera();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (pilihMode == 1) {
            // A failed path lookup clears uri so simpanJawaban does not send a stale file.
            if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
                uri = data.getData();
                try {
                    file = FileUtils.getFile(this, uri);
                    txtFile.setText(uri.getPath());
                    Toast.makeText(this, "Bukti pembayaran siap!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    uri = null;
                    Toast.makeText(this, "File tidak ditemukan. Coba file lain!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Any mode other than 1 is handled as camera. The capture intent carries no output
            // location here, so the result holds only the small bitmap in the "data" extra, which
            // is written to the image store to get a URI that FileUtils can resolve.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                if (data != null) {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    uri = getImageUri(this, photo);
                    try {
                        file = FileUtils.getFile(this, uri);
                        txtFile.setText(uri.getPath());
                        Toast.makeText(this, "Bukti pembayaran siap!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        uri = null;
                        Toast.makeText(this, "File tidak ditemukan. Coba file lain!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }


    /**
     * Writes the bitmap into the device's image store through MediaStore and returns the URI
     * string it reports, parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Shows the loading popup, fetches all questions, then sets the edit or review mode and shows
     * the current question again. Because indSoalPublic survives between calls, reloading after a
     * save stays on the same question.
     */
    public void getSoal(int id_event) {
        popLoading();
        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);
        request.getPlayEvent(id_event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            tugasEs = model.data;
                            initRVNomorSoal(tugasEs);
                            dialog.dismiss();
                            txtJudulTugas.setText(judul);

                            // Review mode disables typing and file picking and shows a zero timer,
                            // since startTime is never called for these statuses.
                            if (statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")) {
                                statusNgerjain = false;
                                inpJawaban.setEnabled(false);
                                btnPilihFile.setEnabled(false);
                                pesanPop = "Yakin ingin keluar dari lihat jawaban?";
                                txtWaktuPembayaran.setText("0 Jam 0 Menit 0 Detik");
                            } else {
                                statusNgerjain = true;
                                inpJawaban.setEnabled(true);
                                btnPilihFile.setEnabled(true);
                                pesanPop = "Yakin ingin keluar dari tugas?";
                            }

                            // statusSimpan is true only on the first load (its initial value) or
                            // when the question last shown was unsaved. After a successful save it
                            // is false, so the start popup is not shown again on the reload.
                            if (statusSimpan) {
                                dialogMulaiTugas();
                            }

                            tampilSoal(indSoalPublic);

                        },
                        e -> {
                            e.printStackTrace();
                            dialog.dismiss();
                            dialogPeringatan.dismiss();

                            popPeringatan(e.getMessage());
                        });
    }

    /**
     * Requires tugasEs to be loaded and indSoal to be a valid index. The input field, the file
     * label and uri are all replaced from the server copy of the answer, so anything unsaved on
     * the previous question is lost.
     */
    public void tampilSoal(int indSoal) {
        idSoalPublic = tugasEs.get(indSoal).id;
        indSoalPublic = indSoal;
        if (tugasEs.get(indSoal).your_answer != null) {
            inpJawaban.setText(tugasEs.get(indSoal).your_answer.text_answer);
            if (tugasEs.get(indSoal).your_answer.file_answer != null) {
                txtFile.setText(tugasEs.get(indSoal).your_answer.file_answer);
                uri = Uri.parse(tugasEs.get(indSoal).your_answer.file_answer);
            } else {
                txtFile.setText("Pilih berkas...");
                uri = null;
            }
            // An existing saved answer marks the question as saved, so leaving it later needs no
            // confirmation.
            statusSimpan = false;
        } else {
            statusSimpan = true;
            inpJawaban.setText("");
            txtFile.setText("Pilih berkas...");
            uri = null;

        }

        // In review mode nothing can be saved, so navigation never asks for confirmation.
        if (statusEvent.equals("Selesai") || statusEvent.equals("Sedang Dikoreksi")) {
            statusSimpan = false;
        }

        txtNoSoal.setText("Soal No. " + (indSoal + 1));
        displaySoal(tugasEs.get(indSoal).question);
        displayPembahasan(tugasEs.get(indSoal).justification);

        // Explanations appear only when the question has one and the screen is no longer editable,
        // so they stay hidden while the event can still be answered.
        if (tugasEs.get(indSoal).justification == null || statusNgerjain == true) {
            layPembahasan.setVisibility(View.GONE);
        } else {
            layPembahasan.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The style rule is prepended so images and embedded frames shrink to the view width. From
     * Android N, loadDataWithBaseURL is used with the explicit encoding; older versions fall back
     * to loadData with the charset given in the MIME type.
     */
    private void displaySoal(String content) {
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        content = css + content;

        webPertanyaan.getSettings().setJavaScriptEnabled(true);
        webPertanyaan.getSettings().setBuiltInZoomControls(true);
        webPertanyaan.setBackgroundColor(Color.TRANSPARENT);
        webPertanyaan.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPertanyaan.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        } else {
            webPertanyaan.loadData(content, mimeType, null);
        }

        // Swallow move events so the WebView itself does not scroll
        webPertanyaan.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;

            }
        });
        // Links in the question open in an outside viewer through ACTION_VIEW; returning true
        // keeps the WebView on the question.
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
     * Same rendering setup as displaySoal, applied to the explanation view so both behave alike.
     */
    private void displayPembahasan(String content) {
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        content = css + content;

        webPembahasan.getSettings().setJavaScriptEnabled(true);
        webPembahasan.getSettings().setBuiltInZoomControls(true);
        webPembahasan.setBackgroundColor(Color.TRANSPARENT);
        webPembahasan.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webPembahasan.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        } else {
            webPembahasan.loadData(content, mimeType, null);
        }

        webPembahasan.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;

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
     * Sends the answer for the question on screen, identified by idSoalPublic. The file comes from
     * uri, which may be the picker result or the file path already saved on the server.
     */
    private void simpanJawaban() {
        MultipartBody.Part filePart = null;

        File file = FileUtils.getFile(this, uri);

        // The multipart file part is built only when a File was resolved; otherwise filePart stays
        // null and the call goes ahead without it.
        if (file != null) {
            RequestBody reqFile = RequestBody.create(MediaType.parse("*/*"), file);
            filePart = MultipartBody.Part.createFormData("file_answer", file.getName(), reqFile);

        }

        String jawabanPublic;
        // Two text parts are sent: answer_text carries the trimmed input as is, possibly empty,
        // while answer falls back to "-" when the input is blank. For example, "   " yields
        // answer_text "" and answer "-".
        if (inpJawaban.getText().toString().trim().equals("")) {
            jawabanPublic = "-";
        } else {
            jawabanPublic = inpJawaban.getText().toString().trim();
        }

        RequestBody id_soal = RequestBody.create(MediaType.parse("number/plain"), "" + idSoalPublic);
        RequestBody answer_text = RequestBody.create(MediaType.parse("text/plain"), inpJawaban.getText().toString().trim());
        RequestBody answer = RequestBody.create(MediaType.parse("text/plain"), "" + jawabanPublic);
        String finalJawabanPublic = jawabanPublic;
        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);
        request.postSimpanJawabanEventAll(id_soal, answer_text, answer, filePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            Toast.makeText(getApplicationContext(), model.message, Toast.LENGTH_SHORT).show();
                            Log.d("devlog_ev", "" + finalJawabanPublic);
                            // Marking the question saved before reloading makes getSoal skip the
                            // start popup, and the reload brings back the server's copy of the
                            // answer.
                            statusSimpan = false;
                            getSoal(idTugas);
                        },
                        e -> {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        });
    }

    /**
     * Submits the whole event. It is reached from the submit popup, from the retry dialog and from
     * the countdown's onFinish. Success only locks the inputs and does not close the screen.
     */
    private void selesaiTugas(int id_tugas) {
        popLoading();
        RequestInterface request = RetrofitClient.getClient(this).create(RequestInterface.class);
        request.postSelesaiEvent(id_tugas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            Toast.makeText(getApplicationContext(), model.message, Toast.LENGTH_SHORT).show();
                            statusNgerjain = false;
                            inpJawaban.setEnabled(false);
                            btnPilihFile.setEnabled(false);
                            // Submitted: the countdown must not submit again.
                            if (timerClass != null) timerClass.cancel();
                            dialog.dismiss();

                        },
                        e -> {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            dialog.dismiss();
                            dialogSelesai("" + e.getMessage());
                        });

    }

    /**
     * Confirms before simpanJawaban; only "Ya" is wired, and cancelling the dialog leaves the
     * answer unsent.
     */
    private void dialogSimpan() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Simpan jawaban?")
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        simpanJawaban();
                    }
                })
        ;

        AlertDialog alert = builder.create();

        alert.show();
    }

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


        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Uses the shared dialog and makes it non-cancellable, so it stays until a network callback
     * dismisses it.
     */
    private void popLoading() {
        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a countdown from ticking, or submitting through onFinish, after
        // the activity is gone.
        if (timerClass != null) timerClass.cancel();
    }

    /**
     * Countdown bound to this activity; each tick updates the timer text and moves the sponsor
     * index, and the end of time submits the event.
     */
    public class TimerClass extends CountDownTimer {
        TimerClass(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Hours, then minutes and seconds left after removing whole hours and minutes. For
            // 3725000 ms: 1 hour; 62 minutes minus 60 gives 2; 3725 seconds minus 3720 gives 5;
            // shown as "01 Jam 02 Menit 05 Detik".
            String hms = String.format("%02d Jam %02d Menit %02d Detik",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

            Log.d("devlog", "" + indSponsor);

            // Cycle the sponsor index, wrapping back to the first one
            if (indSponsor == jumlahSponsor) {
                indSponsor = 0;
            } else {
                indSponsor++;
            }


            txtWaktuPembayaran.setText(hms);


        }

        @Override
        public void onFinish() {
            Toast.makeText(PlayEventEssayActivity.this, "Waktu Telah Berakhir", Toast.LENGTH_LONG).show();
            statusNgerjain = false;
            txtWaktuPembayaran.setText("0 Jam 0 Menit 0 Detik");
            selesaiTugas(idTugas);

        }
    }

}
