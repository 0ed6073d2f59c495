/*
 * Home screen for the school section. onCreate binds the header and menu views, wires four menu
 * tiles and the bottom bar to other screens, and fires one network request for the school data.
 * When the reply arrives on the main thread, its message is shown as a toast and the reply is
 * stored in the static ProfilSekolahHelper.ProfilSekolah. The reply is also drawn into the name
 * and logo and split into two horizontal lists of teachers and wall magazines. onDestroy disposes
 * the CompositeDisposable that holds the request, so a late reply never touches a finished screen.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.smartSchool.adapter.MadingSekolahAdapter;
import com.tellavan.geniusschool.smartSchool.adapter.RuangGuruAdapter;
import com.tellavan.geniusschool.smartSchool.model.SekolahModelSmart;
import com.tellavan.geniusschool.util.ProfilSekolahHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;

public class DashSekolahActivity extends AppCompatActivity {

    /**
     * These public view fields are assigned in onCreate and must be bound before menuSmartSchool
     * sets listeners on them and before the request reply writes to them.
     */
    public TextView txtNamaSekolah;
    public ImageView imgLogoSekolah;
    public LinearLayout btnProfilSekolah,btnRuangKelas,btnPerpus,btnRapot;
    public RecyclerView rvRuangGuru,rvMadingSekolah;
    /**
     * A new adapter is created each time a reply is received, replacing any earlier one.
     */
    private RuangGuruAdapter adapterRuangGuru;
    private MadingSekolahAdapter adapterMadingSekolah;
    /** The school request, disposed when the screen is destroyed. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_sekolah);

        // Bound before menuSmartSchool and getSeklah run, because both reach these fields, and
        // setting a listener on an unbound field would throw a NullPointerException.
        txtNamaSekolah = findViewById(R.id.txtNamaSekolah);
        imgLogoSekolah = findViewById(R.id.imgLogoSekolah);
        btnProfilSekolah = findViewById(R.id.btnProfilSekolah);
        btnRuangKelas = findViewById(R.id.btnRuangKelas);
        btnPerpus = findViewById(R.id.btnPerpus);
        btnRapot = findViewById(R.id.btnRapot);

        // Back ends the activity, returning to whatever screen started it.
        findViewById(R.id.btnKembali).setOnClickListener(v -> {
            finish();
        });

        // getSeklah only starts the request, so the header and both lists stay empty until the
        // reply arrives later on the main thread.
        menuSmartSchool();
        getSeklah();
        BottomMenu();
    }

    /**
     * Each tile starts its screen with an explicit intent and leaves this one on the back stack.
     */
    public void menuSmartSchool() {
        btnProfilSekolah.setOnClickListener(v -> {
            Intent intent = new Intent(DashSekolahActivity.this, ProfilSekolahActivity.class);
            startActivity(intent);
        });

        btnRuangKelas.setOnClickListener(v -> {
            Intent intent = new Intent(DashSekolahActivity.this, RuangKelasSekolahActivity.class);
            startActivity(intent);
        });

        btnPerpus.setOnClickListener(v -> {
            Intent intent = new Intent(DashSekolahActivity.this, PerpusSekolahActivity.class);
            startActivity(intent);
        });

        btnRapot.setOnClickListener(v -> {
            Intent intent = new Intent(DashSekolahActivity.this, RaporSekolahActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Builds the API interface from the shared Retrofit client and runs getSmartSchool on the io
     * scheduler. The result is delivered on the main thread because the callback touches views.
     */
    private void getSeklah(){
        Retrofit retrofit = RetrofitClient.getClient(this);
        RequestInterface request = retrofit.create(RequestInterface.class);
        disposables.add(request.getSmartSchool()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(smart->{
                    // Shown on every success, and a null message appears as the text null through
                    // the string concatenation.
                    Toast.makeText(this, ""+smart.message, Toast.LENGTH_SHORT).show();
                    // Kept in a static field, so the reply outlives this screen and stays there
                    // until the next reply overwrites it.
                    ProfilSekolahHelper.ProfilSekolah = smart;
                    viewDash(smart);

                    // smart.data is read directly here and in viewDash, so a reply without data
                    // throws inside this callback. The lists are built after the header is filled.
                    initRVRuangGuru(smart.data.teachers);
                    initRVMadingSekolah(smart.data.wall_magazines);
                },error->{
                    // On failure the stack trace is printed and the exception message is toasted.
                    // There is no retry, so the header and lists stay empty.
                    error.printStackTrace();
                    Toast.makeText(this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Rebuilds the teacher list on each call: it looks up the view, fixes its size and attaches a
     * new adapter over data.
     */
    private void initRVRuangGuru(ArrayList<SekolahModelSmart> data) {
        //ambil reference RecyclerView dengan ID
        rvRuangGuru = findViewById(R.id.rvRuangGuru);
        /**
         * Agar ukuran RecyclerView fix.
         */
        rvRuangGuru.setHasFixedSize(true);

        //grid layout manager : Parameter kedua adalah int : jumlah kolom grid
        GridLayoutManager mLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        // In horizontal orientation the span count sets rows, not columns, so teachers fill two
        // rows that scroll sideways.
        mLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvRuangGuru.setLayoutManager(mLayoutManager);

        //inisialisasi adapter dan data = data
        adapterRuangGuru = new RuangGuruAdapter(data, DashSekolahActivity.this);

        //set adapter
        rvRuangGuru.setAdapter(adapterRuangGuru);
    }

    private void initRVMadingSekolah(ArrayList<SekolahModelSmart> data) {
        //ambil reference RecyclerView dengan ID
        rvMadingSekolah = findViewById(R.id.rvMadingSekolah);
        /**
         * Agar ukuran RecyclerView fix.
         */
        rvMadingSekolah.setHasFixedSize(true);

        //grid layout manager : Parameter kedua adalah int : jumlah kolom grid
        GridLayoutManager mLayoutManager = new GridLayoutManager(this.getApplicationContext(), 1);
        // With a span count of 1 in horizontal orientation, wall-magazine cards form a single row
        // that scrolls sideways.
        mLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvMadingSekolah.setLayoutManager(mLayoutManager);

        //inisialisasi adapter dan data = data
        adapterMadingSekolah = new MadingSekolahAdapter(data, DashSekolahActivity.this);

        //set adapter
        rvMadingSekolah.setAdapter(adapterMadingSekolah);
    }

    /**
     * Fills the header from the reply with the school name as text. Glide loads the logo, crops it
     * to a circle, and shows R.drawable.batir while it loads and if the load fails.
     */
    public void viewDash(SekolahModelSmart sekolahModelSmart){
        txtNamaSekolah.setText(sekolahModelSmart.data.name);
        Glide
                .with(DashSekolahActivity.this)
                .load(sekolahModelSmart.data.logo)
                .apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir))
                .into(imgLogoSekolah);
    }

    /**
     * Wires the bottom bar. Jadwal, Progres and Pesan each start their screen, and Share opens the
     * system share sheet.
     */
    public void BottomMenu(){
        findViewById(R.id.btnJadwalBottom).setOnClickListener(v -> {
            Intent intent = new Intent(DashSekolahActivity.this.getApplicationContext(),JadwalSekolahActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.btnProgresBottom).setOnClickListener(v -> {
            Intent intent = new Intent(DashSekolahActivity.this.getApplicationContext(),ProgressSekolahActivity.class);
            startActivity(intent);
        });

        // Home has an empty listener, so a tap on it does nothing on this screen.
        findViewById(R.id.btnHomeBottom).setOnClickListener(v -> {

        });

        findViewById(R.id.btnPesanBottom).setOnClickListener(v -> {
            Intent intent = new Intent(DashSekolahActivity.this.getApplicationContext(),PengumumanSekolahActivity.class);
            startActivity(intent);
        });

        // Opens the system chooser over an ACTION_SEND plain-text intent that carries a subject
        // and an invitation text with the store link.
        findViewById(R.id.btnShareBottom).setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Hai, Sahabat Genius");
                intent.putExtra(Intent.EXTRA_TEXT, "Yuk belajar dengan gembira bersama Sahabat Genius!!\n\nhttps://play.google.com/store/apps/details?id=com.tellavan.geniusschool/");
                startActivity(Intent.createChooser(intent, "Undang Teman"));
            } catch (Exception e) {
                // If building or starting the chooser throws, a long toast reports the failure
                // instead of the app crashing.
                Toast.makeText(this, "Gagal mengundang teman!", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing first cancels the request and drops any pending reply, so the callback never
        // runs against destroyed views.
        disposables.dispose();
        super.onDestroy();
    }
}
