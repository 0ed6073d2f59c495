/*
 * Loads the school's announcements from the API, shows them in a vertical list and wires the
 * bottom navigation bar. onCreate starts getPengumuman, and its success callback hands the
 * returned list to initRVPengumuman, which builds the RecyclerView. BottomMenu runs right after
 * the request starts, so the navigation works while the list is still loading. Results are
 * delivered on the main thread, where all view work happens.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.smartSchool.adapter.PengumumanAdapter;
import com.tellavan.geniusschool.smartSchool.model.PengumumanModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PengumumanSekolahActivity extends AppCompatActivity {

    private RecyclerView rvPengumuman;
    private PengumumanAdapter adapterPengumuman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengumuman_sekolah);
        getPengumuman();
        BottomMenu();
    }

    /**
     * The request runs on the IO scheduler and results arrive on the main thread where the list is
     * built; the fixed toast covers both network and parse errors.
     */
    private void getPengumuman() {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        requestInterface.getPengumumanSM()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    // RxJava passes any exception thrown in this callback, such as one from a null
                    // data field, to the error handler below, so that case also ends in the toast.
                    initRVPengumuman(general.data.data);
                }, error -> {
                    error.printStackTrace();
                    Toast.makeText(this,"Terjadi kesalahan. Coba lagi1", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * A grid with one span lays the announcements out as a plain vertical list; the adapter is
     * built fresh from the returned list each time this runs.
     */
    private void initRVPengumuman(ArrayList<PengumumanModel> data) {
        rvPengumuman = (RecyclerView) findViewById(R.id.rvPengumuman);
        rvPengumuman.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPengumuman.setLayoutManager(gridLayoutManager);

        adapterPengumuman = new PengumumanAdapter(data, this);
        rvPengumuman.setAdapter(adapterPengumuman);
    }

    /**
     * Each navigation tap starts its target activity without finishing this one.
     */
    public void BottomMenu() {
        findViewById(R.id.btnJadwalBottom).setOnClickListener(v->{
            Intent intent = new Intent(getApplicationContext(), JadwalSekolahActivity.class );
            startActivity(intent);
        });
        findViewById(R.id.btnProgresBottom).setOnClickListener(v->{
            Intent intent = new Intent(getApplicationContext(), ProgressSekolahActivity.class );
            startActivity(intent);
        });
        findViewById(R.id.btnHomeBottom).setOnClickListener(v->{
            Intent intent = new Intent(getApplicationContext(), DashSekolahActivity.class );
            startActivity(intent);
        });

        findViewById(R.id.btnPesanBottom).setOnClickListener(v->{

        });
        // Shares a plain-text invitation through the system chooser, which lets the user pick an
        // app; any exception while starting it shows the failure toast.
        findViewById(R.id.btnShareBottom).setOnClickListener(v->{
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "Yuk belajar dengan gembira bersama Sahabat Genius!!" + "\n\nhttps://play.google.com/store/apps/details?id=com.tellavan.geniusschool/";
                intent.putExtra(Intent.EXTRA_SUBJECT, "Hai, Sahabat Genius");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Undang Teman"));
            }catch (Exception e){
                Toast.makeText(this, "Gagal mengundang teman!", Toast.LENGTH_LONG).show();
            }
        });
    }

}
