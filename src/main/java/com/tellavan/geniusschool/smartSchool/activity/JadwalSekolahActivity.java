/*
 * Shows the signed-in user's name and avatar, a row of seven weekday buttons, a horizontal list of
 * the selected day's schedule entries, and three task-summary counts. onCreate binds the views,
 * wires each day button, then starts two Retrofit/RxJava requests whose results arrive on the main
 * thread, and finally wires the bottom navigation. The schedule response fills the seven-slot
 * dataJadwalMapel array, indexed Monday = 0 through Sunday = 6, which is the same order as hari
 * and btnHari. Day taps read from that array, so before the schedule arrives a tap hands a null
 * list to the adapter.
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
import com.tellavan.geniusschool.smartSchool.adapter.JadwalSekolahAdapter;
import com.tellavan.geniusschool.smartSchool.model.JadwalSekolahModel;
import com.tellavan.geniusschool.util.UserDataHalper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class JadwalSekolahActivity extends AppCompatActivity {
    public TextView txtNama;
    public ImageView imgFoto;
    public JadwalSekolahModel dataJadwal;
    public VMUser vmUser;
    /**
     * Index i here, in btnHari and in dataJadwalMapel always refers to the same day, from Monday
     * at 0 to Sunday at 6, so the three must be kept in the same order.
     */
    public Integer[] hari  = {R.id.btnSenin, R.id.btnSelasa, R.id.btnRabu, R.id.btnKamis, R.id.btnJumat,R.id.btnSabtu,R.id.btnMinggu};
    /**
     * Filled in onCreate from the ids in hari; its length of 7 bounds both the wiring loop and
     * BtnHariTap.
     */
    public TextView btnHari[] = new TextView[7];
    public TextView txtTotalProses,txtTotalSelesai,txtTotalBelum;
    /**
     * A slot stays null until a schedule response with non-null data arrives; only getJadwal
     * writes it.
     */
    public ArrayList<JadwalSekolahModel> dataJadwalMapel[] = new ArrayList[7];

    private RecyclerView rvData;
    private JadwalSekolahAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_sekolah);
        findViewById(R.id.btnKembali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTotalProses = (TextView)findViewById(R.id.txtTotalProses) ;
        txtTotalSelesai = (TextView)findViewById(R.id.txtTotalSelesai) ;
        txtTotalBelum = (TextView)findViewById(R.id.txtTotalBelum) ;
        txtNama = (TextView)findViewById(R.id.txtNama) ;
        imgFoto = (ImageView)findViewById(R.id.imgFoto) ;
        // The profile is read from the static UserDataHalper.user, so it must be populated before
        // this activity starts or this line throws. The name is wrapped in bold through HTML.
        txtNama.setText(Html.fromHtml("Selamat datang <b>"+UserDataHalper.user.profile.name+"</b>")) ;

        Glide.with(this).load(UserDataHalper.user.profile.avatar)
                .apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir) //gambar default ketika pertama kali memanggil gambar
                        .error(R.drawable.batir) //gambar default ketika pemanggilan gambar error(url error)
                )

                .into(imgFoto);

        // Binds each day button and gives it a click handler that shows that day's list and
        // highlights the button.
        for (int i = 0; i <btnHari.length ; i++) {
            btnHari[i] = (TextView)findViewById(hari[i]) ;
            // The anonymous listener can only capture an effectively final variable, so each pass
            // copies the changing loop index into finalI.
            final int finalI = i;
            btnHari[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The slot is read when the button is tapped, not when it is wired, so taps
                    // made after getJadwal completes see the loaded list.
                    initRV(dataJadwalMapel[finalI]);
                    BtnHariTap(finalI);
                }
            });
        }

        // The two requests run concurrently and their responses may arrive in either order;
        // neither one reads the other's result.
        getJadwal();
        getResume();
        BottomMenu();

    }

    /**
     * Highlights the button at index pos and resets all others. A pos outside 0..6 leaves every button
     * unselected.
     */
    public void BtnHariTap(int pos){
        for (int i = 0; i < btnHari.length; i++) {
            if (i== pos){
                btnHari[i].setBackground(getResources().getDrawable(R.drawable.sm_bg_hari_select));
                btnHari[i].setTextColor(getResources().getColor(R.color.putih));
            }else {
                btnHari[i].setBackground(getResources().getDrawable(R.drawable.sm_bg_hari));
                btnHari[i].setTextColor(getResources().getColor(R.color.hitam));
            }
        }
    }

    /**
     * Fetches the weekly schedule in the background, stores it per day on the main thread and
     * shows Monday's entries. Errors are only printed, with no message to the user.
     */
    private void getJadwal(){
        RequestInterface mApiService = RetrofitClient.getClient(this).create(RequestInterface.class);
        mApiService.getJadwalSM()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // With no data, only a toast is shown and dataJadwalMapel keeps its null
                    // slots.
                    if (model.data == null){
                        Toast.makeText(this, "Tidak ada kelas", Toast.LENGTH_SHORT).show();
                    }else {
                        this.dataJadwal = model;
                        // Copies each day's list into the slot matching its button position, for
                        // example JUMAT goes into slot 4, the fifth button.
                        this.dataJadwalMapel[0] = this.dataJadwal.data.SENIN;
                        this.dataJadwalMapel[1] = this.dataJadwal.data.SELASA;
                        this.dataJadwalMapel[2] = this.dataJadwal.data.RABU;
                        this.dataJadwalMapel[3] = this.dataJadwal.data.KAMIS;
                        this.dataJadwalMapel[4] = this.dataJadwal.data.JUMAT;
                        this.dataJadwalMapel[5] = this.dataJadwal.data.SABTU;
                        this.dataJadwalMapel[6] = this.dataJadwal.data.MINGGU;
                        // Monday is shown first, but BtnHariTap is not called here, so no button
                        // is re-styled at this point.
                        initRV(model.data.SENIN);
                    }
                }, error -> error.printStackTrace());
    }

    /**
     * Every call builds a new horizontal layout manager and a new adapter for the given list,
     * replacing whatever list was shown before.
     */
    private void initRV(ArrayList<JadwalSekolahModel>dataMapel){
        rvData = (RecyclerView)findViewById(R.id.rvGuru);
        rvData.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvData.setLayoutManager(linearLayoutManager);
        adapter = new JadwalSekolahAdapter(dataMapel,JadwalSekolahActivity.this);
        rvData.setAdapter(adapter);
    }

    private void getResume(){
        RequestInterface mApiService = RetrofitClient.getClient(JadwalSekolahActivity.this).create(RequestInterface.class);
        mApiService.getResumeTugasSM()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.data == null){
                        Toast.makeText(JadwalSekolahActivity.this, "Tidak ada kelas", Toast.LENGTH_SHORT).show();
                    }else {
                        // Concatenating with an empty string turns each value into text. If the
                        // value is an int, passing it directly to setText would make it be read as
                        // a string resource id.
                        txtTotalProses.setText(""+model.data.proses);
                        txtTotalSelesai.setText(""+model.data.selesai);
                        txtTotalBelum.setText(""+model.data.belum_dikerjakan);
                    }
                }, error -> {
                    // Unlike getJadwal, a failure here also shows the error message to the user.
                    Toast.makeText(JadwalSekolahActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                });
    }

    /**
     * Each navigation button starts its target activity without calling finish, so this screen
     * stays on the back stack underneath it.
     */
    public void BottomMenu(){
        findViewById(R.id.btnJadwalBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.btnProgresBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),ProgressSekolahActivity.class);
                startActivity(i);
            }
        });
        findViewById(R.id.btnHomeBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),DashSekolahActivity.class);
                startActivity(i);
            }
        });
        findViewById(R.id.btnPesanBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),PengumumanSekolahActivity.class);
                startActivity(i);
            }
        });
        findViewById(R.id.btnShareBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND with a subject and message and lets the user
                // pick the target app through a chooser. If starting the chooser throws, a toast
                // is shown instead.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Hai, Sahabat Genius");
                    String shareMessage = "Yuk belajar dengan gembira bersama Sahabat Genius!!\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.tellavan.geniusschool/" ;
                    i.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(i, "Undang Teman"));
                } catch(Exception e) {
                    Toast.makeText(JadwalSekolahActivity.this, "Gagal mengundang teman!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
