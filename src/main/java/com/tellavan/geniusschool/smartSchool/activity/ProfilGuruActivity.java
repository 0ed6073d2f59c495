/*
 * Shows a teacher's profile screen for the teacher id passed in the intent, loading the profile,
 * materials and assessments through three independent network requests started in onCreate. The
 * profile response fills the schedule fields and stores the schedule id in idJadwal, which both
 * the join button and the leave form send to the join-room endpoint through reqRoom. The leave
 * form lets the user pick a leave type and a file; the picked file's Uri is kept in uri, and
 * reqRoom attaches it as the "surat" part. A join response carrying data opens the room screen
 * with a domain/room URL, and join requests are held in a CompositeDisposable that is disposed in
 * onDestroy.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.model.GeneralList;
import com.tellavan.geniusschool.smartSchool.adapter.MateriSMAdapter;
import com.tellavan.geniusschool.smartSchool.adapter.PenilaianSMAdapter;
import com.tellavan.geniusschool.smartSchool.model.MateriModel;
import com.tellavan.geniusschool.smartSchool.model.PenilaianModel;
import com.tellavan.geniusschool.smartSchool.model.ProfilGuruModel;
import com.tellavan.geniusschool.smartSchool.model.RoomModel;
import com.tellavan.geniusschool.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfilGuruActivity extends AppCompatActivity {

    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 2;

    public TextView txtMapel, txtNama, txtEmail, txtKelas, txtJam, btnMasuk, btnIjin, txtAkanMengajar;

    public String id, mapelGuru, image, namaGuru, jam;

    /**
     * Spinner position last chosen in the leave dialog, used to restore the selection when the
     * dialog is rebuilt after a file is picked.
     */
    public int posIjin = 0;
    /**
     * Request code for the file chooser, matched in onActivityResult; the chooser accepts any MIME
     * type, not only images.
     */
    private static final int PICK_IMAGE = 1;
    public String ijinYee = "";
    /**
     * Uri of the last picked file; reqRoom reads it for both the join and the leave path, so a
     * file picked once stays attached to every later request from this screen.
     */
    private Uri uri;

    public ArrayList<MateriModel> dataMateri;

    /**
     * Each dialog is created once in onCreate and reused; the pop methods replace its content view
     * before showing it.
     */
    public Dialog dialogLoading, dialogIjin, dialogPeringatan;

    private MateriSMAdapter adapterMateri;
    private PenilaianSMAdapter adapterPenilaian;

    public RecyclerView rvMateri;

    public ImageView imgFoto, btnPilihFile;
    public  boolean mengajar;
    /**
     * Schedule id taken from the profile response; it stays 0 until that response arrives, and
     * also when the teacher has no schedule.
     */
    public int idJadwal = 0;

    public TextView txtFile;

    /** The join and leave requests, disposed when the screen is destroyed. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_guru);

        findViewById(R.id.btnKembali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialogLoading = new Dialog(this);
        dialogIjin = new Dialog(this);
        dialogPeringatan = new Dialog(this);

        // This id keys all three requests started at the end of onCreate.
        id = getIntent().getStringExtra("id");
        mapelGuru = getIntent().getStringExtra("mapelGuru");
        mengajar = getIntent().getBooleanExtra("mengajar", false);

        txtMapel = findViewById(R.id.txtMapel);
        txtNama = findViewById(R.id.txtNama);
        txtEmail = findViewById(R.id.txtEmail);
        txtJam = findViewById(R.id.txtJam);
        txtKelas = findViewById(R.id.txtKelas);
        imgFoto = findViewById(R.id.imgFoto);
        btnMasuk = findViewById(R.id.btnMasuk);
        btnIjin = findViewById(R.id.btnIjin);
        txtAkanMengajar = findViewById(R.id.txtAkanMengajar);


        btnMasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins with an empty leave type; the request's success and error callbacks both
                // dismiss the loading dialog shown next.
                reqRoom(idJadwal, "");
                dialogLoading.show();
            }
        });

        btnIjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popIjin(0, null, "");
            }
        });

        // The three requests run independently, so their results can arrive in any order.
        getGuru(id);
        getMateri(id);
        getPenilaian(id);

        BottomMenu();
    }

    /**
     * Resets the content view on every call so the same dialog can be reused; the "" + prefix
     * turns a null message into the text "null" instead of throwing.
     */
    public void popPeringatan(String peringatan) {
        dialogPeringatan.setContentView(R.layout.pop_peringatan);

        TextView txtPeringatan, btnKembali;

        txtPeringatan = dialogPeringatan.findViewById(R.id.txtPeringatan);
        btnKembali = dialogPeringatan.findViewById(R.id.btnKembali);

        txtPeringatan.setText("" + peringatan);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPeringatan.dismiss();
            }
        });

        dialogPeringatan.show();
    }

    /**
     * Rebuilds the layout on each call so the spinner and file label show the values passed in;
     * pos restores the previous leave type after the file chooser returns.
     */
    public void popIjin(int pos, Uri uri, String file) {
        dialogIjin.setContentView(R.layout.pop_ijin_room);

        Spinner spIjin;

        TextView txtFile, btnKirimIjin;

        ImageView btnPilihFile;

        spIjin = dialogIjin.findViewById(R.id.spIjin);
        txtFile = dialogIjin.findViewById(R.id.txtFile);

        btnPilihFile = dialogIjin.findViewById(R.id.btnPilihFile);
        btnKirimIjin = dialogIjin.findViewById(R.id.btnKirimIjin);

        // An empty or null name leaves the label with the layout's default text.
        if (file != null && !file.equals("")) {
            txtFile.setText("" + file);
        }

        // The selection is applied before the listener is attached; the listener then keeps
        // posIjin in step with later choices.
        spIjin.setSelection(pos);
        spIjin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posIjin = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnPilihFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });

        btnKirimIjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLoading();
                // Sends the selected item's text as the leave type, not its position.
                reqRoom(idJadwal, spIjin.getSelectedItem().toString());
            }
        });

        dialogIjin.show();
    }

    /**
     * Asks for both storage permissions only when neither is granted; otherwise opens the chooser
     * at once, and after a grant onRequestPermissionsResult opens it.
     */
    private void choosePhoto() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_STORAGE);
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

        // A cancelled pick or a result without data leaves uri and the dialog unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && null != data) {
            uri = data.getData();
            // Reopens the leave dialog with the earlier spinner position and the Uri's path as the
            // file label.
            popIjin(posIjin, uri, uri.getPath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                // Only the first result, for the read permission, decides whether the chooser
                // opens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
        }
    }

    /**
     * Builds a multipart form of the schedule id, the leave type and an optional file part; for
     * example idJadwal 42 and ijin "" send the parts "42" and "".
     */
    private void reqRoom(int idJadwal, String ijin) {
        // Attach the selected permission letter, if any, as the "surat" part
        File fileSurat = FileUtils.getFile(this, uri);
        MultipartBody.Part fileIjin = null;
        // When FileUtils yields no file, the file part is passed to the API as null.
        if (fileSurat != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), fileSurat);
            fileIjin = MultipartBody.Part.createFormData("surat", fileSurat.getName(), requestFile);
        }
        RequestBody idJadwalBody = RequestBody.create(MediaType.parse("number/plain"), idJadwal + "");
        // The + "" turns a null leave type into the string "null".
        RequestBody jenisIjin = RequestBody.create(MediaType.parse("text/plain"), ijin + "");

        RequestInterface apiService =
                RetrofitClient.getClient(this).create(RequestInterface.class);

        Observable<RoomModel> request = apiService.postJoinRoom(idJadwalBody, jenisIjin, fileIjin);

        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((model) -> {
                    // With data present the room URL is domain + "/" + room, so domain "d" and
                    // room "r" open "d/r".
                    if (model.data != null) {
                        joinRoom(model.data.domain + "/" + model.data.room);
                    } else {
                        Toast.makeText(getApplicationContext(), model.message, Toast.LENGTH_SHORT).show();
                    }
                    // The warning dialog shows the server message in both branches, after the
                    // loading dialog is closed.
                    dialogLoading.dismiss();
                    popPeringatan(model.message);
                }, error -> {
                    // Network or parsing failures close the loading dialog and show the error text
                    // in the warning dialog.
                    dialogLoading.dismiss();
                    popPeringatan(error.getMessage());
                    error.printStackTrace();
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops pending join callbacks from touching the views and dialogs
        // of a destroyed screen.
        disposables.dispose();
        super.onDestroy();
    }

    public void popLoading() {
        dialogLoading.setContentView(R.layout.pop_loading);
        dialogLoading.show();
    }

    /**
     * Passes the room URL to the room screen under the "url" extra.
     */
    public void joinRoom(String kelas) {
        Intent intent = new Intent(ProfilGuruActivity.this, RoomSekolahActivity.class);
        intent.putExtra("url", kelas);
        startActivity(intent);
    }

    private void getGuru(String id) {
        RequestInterface apiService =
                RetrofitClient.getClient(this).create(RequestInterface.class);

        // Fetches the profile by a full URL with the teacher id appended, rather than through a
        // fixed endpoint path.
        Observable<ProfilGuruModel> request = apiService.getGuru("https://smartschool-api.example/api/smartschool/class/teacher/" + id);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((guru) -> {
                    txtNama.setText(guru.data.nama);
                    txtEmail.setText(guru.data.email);

                    // Without a schedule the fields show "-" placeholders, the status reads "Akan
                    // mengajar" and idJadwal keeps its previous value.
                    if (guru.data.jadwal != null) {
                        if (guru.data.jadwal.sedang_mengajar) {
                            txtAkanMengajar.setText("Sedang mengajar");
                        } else {
                            txtAkanMengajar.setText("Akan mengajar");
                        }
                        idJadwal = guru.data.jadwal.id;
                        txtMapel.setText("" + guru.data.jadwal.mata_pelajaran);
                        txtJam.setText(guru.data.jadwal.waktu_mulai + " - " + guru.data.jadwal.waktu_selesai);
                        txtKelas.setText(guru.data.jadwal.kelas);
                    } else {
                        txtMapel.setText("-");
                        txtAkanMengajar.setText("Akan mengajar");
                        txtJam.setText("-");
                        txtKelas.setText("-");
                    }

                    // Loads the photo circle-cropped, showing the same drawable while loading and
                    // on failure.
                    Glide.with(this)
                            .load(guru.data.photo)
                            .apply(RequestOptions.circleCropTransform())
                            .apply(new RequestOptions().placeholder(R.drawable.batir).error(R.drawable.batir))
                            .into(imgFoto);
                }, error -> {
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                });

    }

    private void getMateri(String id) {
        RequestInterface apiService =
                RetrofitClient.getClient(this).create(RequestInterface.class);

        Observable<General<GeneralList<MateriModel>>> request = apiService.getMateriSM(id);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((general) -> {
                    // Only a null list shows the toast; an empty list still reaches initRV and
                    // yields an empty row.
                    if (general.data.data == null) {
                        Toast.makeText(this, "Tidak ada kelas", Toast.LENGTH_SHORT).show();
                    } else {
                        initRV(general.data.data);
                    }
                }, error -> {
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                });
    }

    /**
     * Sets up the materials list as a horizontal row with a new adapter over the received data.
     */
    private void initRV(ArrayList<MateriModel> data) {
        rvMateri = findViewById(R.id.rvMateri);
        rvMateri.setHasFixedSize(true);

        LinearLayoutManager layout = new LinearLayoutManager(getApplicationContext());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvMateri.setLayoutManager(layout);
        adapterMateri = new MateriSMAdapter(data, this);

        rvMateri.setAdapter(adapterMateri);
    }

    private void getPenilaian(String id) {
        RequestInterface apiService =
                RetrofitClient.getClient(this).create(RequestInterface.class);

        Observable<General<GeneralList<PenilaianModel>>> request = apiService.getPenilaianSM(id);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((general) -> {
                    if (general.data.data == null) {
                        Toast.makeText(this, "Tidak ada kelas", Toast.LENGTH_SHORT).show();
                    } else {
                        initRVPenilaian(general.data.data);
                    }
                }, error -> {
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                });
    }

    private void initRVPenilaian(ArrayList<PenilaianModel> data) {
        // The rvMateri field is reassigned here, so it refers to whichever list was set up last.
        rvMateri = findViewById(R.id.rvPenilaian);
        rvMateri.setHasFixedSize(true);

        LinearLayoutManager layout = new LinearLayoutManager(getApplicationContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);

        rvMateri.setLayoutManager(layout);
        adapterPenilaian = new PenilaianSMAdapter(data, this);

        rvMateri.setAdapter(adapterPenilaian);
    }

    /**
     * Each bottom button starts its screen with the application context; the share button opens an
     * ACTION_SEND chooser and shows a toast if starting it throws.
     */
    public void BottomMenu() {
        findViewById(R.id.btnJadwalBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), JadwalSekolahActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnProgresBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProgressSekolahActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnHomeBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DashSekolahActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnPesanBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PengumumanSekolahActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnShareBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Hai, Sahabat Genius");
                    i.putExtra(Intent.EXTRA_TEXT, "Yuk belajar dengan gembira bersama Sahabat Genius!!" + "\n\n" + "https://play.google.com/store/apps/details?id=com.tellavan.geniusschool/");
                    startActivity(Intent.createChooser(i, "Undang Teman"));
                } catch (Exception e) {

                    Toast toast = Toast.makeText(ProfilGuruActivity.this, "Gagal mengundang teman!", Toast.LENGTH_LONG);

                    toast.show();
                }
            }
        });

    }
}
