/*
 * Builds a class-room screen with a welcome header from UserDataHalper.user, today's date with the
 * matching weekday button highlighted, a horizontal schedule list and a vertical student list.
 * onCreate binds the views and picks the weekday. It then starts two separate requests through
 * RetrofitClient, getRuang and getSiswa, each observed on the main thread and each filling its own
 * RecyclerView; they can finish in either order. Both subscriptions sit in one CompositeDisposable
 * that onDestroy disposes, so a response arriving after the screen is destroyed is dropped. The
 * class name in the header comes from the schedule response, not from the profile.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.smartSchool.adapter.RuangKelasAdapter;
import com.tellavan.geniusschool.smartSchool.adapter.SiswaAdapter;
import com.tellavan.geniusschool.smartSchool.model.RuangKelasModel;
import com.tellavan.geniusschool.smartSchool.model.SiswaModel;
import com.tellavan.geniusschool.util.UserDataHalper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RuangKelasSekolahActivity extends AppCompatActivity {
    private RecyclerView rvData;
    private RuangKelasAdapter adapter;
    private SiswaAdapter adapterSiswa;
    private RecyclerView rvSiswa;
    public VMUser vmUser;
    public TextView txtNama;
    public TextView txtKelas;
    public ImageView imgFoto;
    public TextView txtHari;
    /**
     * Weekday button ids, listed in the order the switch in onCreate uses: Calendar.MONDAY maps to
     * index 0 and Calendar.SUNDAY to index 6.
     */
    public Integer[] hari = {R.id.btnSenin, R.id.btnSelasa, R.id.btnRabu, R.id.btnKamis
            , R.id.btnJumat, R.id.btnSabtu, R.id.btnMinggu};
    /**
     * Filled from hari by index in onCreate; the loop uses this array's length to index hari, so
     * both arrays must have seven entries.
     */
    public TextView[] btnHari=new TextView[7];
    /** The schedule and student requests, disposed when the screen is destroyed. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruang_kelas_sekolah);
        findViewById(R.id.btnKembali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtNama = findViewById(R.id.txtNama);
        txtKelas = findViewById(R.id.txtKelas);
        imgFoto = findViewById(R.id.imgFoto);
        txtHari = findViewById(R.id.txtHari);

        txtNama.setText(Html.fromHtml("Selamat datang <b>"+ UserDataHalper.user.profile.name+"</b>"));
        Glide.with(this).load(UserDataHalper.user.profile.avatar)
                .apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions().placeholder(R.drawable.batir).error(R.drawable.batir))
                .into(imgFoto);

        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for SUNDAY to 7 for SATURDAY. For example, a Wednesday gives 4,
        // which the switch below maps to button index 2.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Uses the device's default locale, so the day and month names follow its language; EEEE
        // and MMMM give full names rather than abbreviations.
        SimpleDateFormat sdf = new SimpleDateFormat( "EEEE, dd MMMM yyyy" );
        String dateToStr = sdf.format(calendar.getTime());

        // Every button must be looked up before BtnHariTap runs, because it restyles all seven
        // entries.
        for( int i=0;i<btnHari.length;i++){
            btnHari[i] = findViewById(hari[i]);
        }
        switch (day){
            case Calendar.SUNDAY:
                BtnHariTap(6);
                break;
            case Calendar.MONDAY:
                BtnHariTap(0);
                break;
            case Calendar.TUESDAY:
                BtnHariTap(1);
                break;
            case Calendar.WEDNESDAY:
                BtnHariTap(2);
                break;
            case Calendar.THURSDAY:
                BtnHariTap(3);
                break;
            case Calendar.FRIDAY:
                BtnHariTap(4);
                break;
            case Calendar.SATURDAY:
                BtnHariTap(5);
                break;
            default :
                System.out.println("others");
        }
        // The label shows the date formatted above, from the same calendar instance used to pick
        // the weekday button.
        txtHari.setText(dateToStr);

        // Both requests are started immediately with no ordering between them; each one only
        // touches its own list.
        getRuang();
        getSiswa();
        BottomMenu();


    }

    /**
     * Gives the button at pos the selected background and white text, and resets the other six to
     * the plain style; a pos outside 0..6 leaves all seven plain.
     */
    public void BtnHariTap(int pos){
        for (int i = 0; i<btnHari.length;i++){
            if(i == pos){
                btnHari[i].setBackground(getResources().getDrawable(R.drawable.sm_bg_hari_select));
                btnHari[i].setTextColor(getResources().getColor(R.color.putih));
            }else {
                btnHari[i].setBackground(getResources().getDrawable(R.drawable.sm_bg_hari));
                btnHari[i].setTextColor(getResources().getColor(R.color.hitam));
            }
        }
    }

    /**
     * The schedule response carries both the list and the class name.
     */
    private void getRuang(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        // Adding the subscription to disposables lets onDestroy cancel it.
        disposables.add(api.getRuangKelas().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    // A null schedule only shows a toast, so the class label stays as it was in
                    // the layout.
                    if(data.data.jadwal == null){
                        Toast.makeText(this, "Tidak ada kelas", Toast.LENGTH_SHORT).show();
                    }else {
                        initRV(data.data.jadwal);
                        // The class name is set only after the list is bound, and only when the
                        // schedule is not null.
                        txtKelas.setText(Html.fromHtml("di <b>"+ data.data.kelas +"</b>"));
                    }
                }, error -> {
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                }));
    }

    /**
     * Horizontal layout, unlike the vertical student list, so schedule entries scroll sideways.
     */
    private void initRV(ArrayList<RuangKelasModel> data) {
        rvData = findViewById(R.id.rvGuru);
        rvData.setHasFixedSize(true);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getApplicationContext());
        LayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvData.setLayoutManager(LayoutManager);
        adapter = new RuangKelasAdapter(data, this);
        rvData.setAdapter(adapter);
    }

    /**
     * Student request; like getRuang, it is tracked in disposables so onDestroy can cancel it.
     */
    private void getSiswa(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        disposables.add(api.getSiswa().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    // Here data.data is the student list itself; null shows a toast, while an
                    // empty list still builds an empty RecyclerView.
                    if(data.data == null){
                        Toast.makeText(this, "Tidak ada siswa", Toast.LENGTH_SHORT).show();
                    }else {
                        initRVSiswa(data.data);
                    }
                }, error -> {
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                }));
    }
    /**
     * Creates a new layout manager and adapter on each call; the adapter gets the list and this
     * activity as its context.
     */
    private void initRVSiswa(ArrayList<SiswaModel> data) {
        rvSiswa = findViewById(R.id.rvSiswa);
        rvSiswa.setHasFixedSize(true);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getApplicationContext());
        LayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSiswa.setLayoutManager(LayoutManager);
        adapterSiswa = new SiswaAdapter(data, this);
        rvSiswa.setAdapter(adapterSiswa);
    }

    /**
     * Each button starts its screen on top of this one, so pressing back returns here; each tap
     * creates a new instance of the target screen.
     */
    public void BottomMenu(){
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
                Intent intent = new Intent(getApplicationContext(),DashSekolahActivity.class);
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
        // Sends a plain-text invitation with a subject and the store link through the system
        // chooser; any exception while starting it shows a long toast instead.
        findViewById(R.id.btnShareBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Hai, Sahabat Genius");
                    String shareMessage= "Yuk belajar dengan gembira bersama Sahabat Genius!!" + "\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.tellavan.geniusschool/";
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(intent, "Undang Teman"));
                } catch(Exception e) {
                    Toast.makeText(RuangKelasSekolahActivity.this, "Gagal mengundang teman!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Disposing before super.onDestroy stops pending callbacks from toasting with, or binding
     * views of, a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
