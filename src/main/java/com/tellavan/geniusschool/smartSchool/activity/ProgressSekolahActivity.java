/*
 * Shows a welcome header built from the profile held in UserDataHalper.user, then fetches the
 * progress list through RetrofitClient and fills a vertical RecyclerView with ProgressAdapter once
 * the response arrives. onCreate binds the views, fills the header, starts the request and wires
 * the bottom navigation bar. The request runs on the IO scheduler and its result is handled on the
 * main thread, so the list appears some time after onCreate returns. UserDataHalper.user and its
 * profile must already be set before this screen opens, because the header reads their fields
 * directly.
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
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.smartSchool.adapter.ProgressAdapter;
import com.tellavan.geniusschool.smartSchool.model.ProgressModel;
import com.tellavan.geniusschool.util.UserDataHalper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ProgressSekolahActivity extends AppCompatActivity {

    /**
     * Set only in initRV, so it stays null until a response with a non-null list arrives.
     */
    private RecyclerView rvProgress;
    private ProgressAdapter adapterProgress;
    public TextView txtNama;
    public TextView txtKelas;
    public ImageView imgFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_sekolah);
        findViewById(R.id.btnKembali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtNama = findViewById(R.id.txtNama);
        txtKelas = findViewById(R.id.txtKelas);
        imgFoto = findViewById(R.id.imgFoto);

        // The name sits inside <b> tags, so Html.fromHtml shows it in bold after the plain prefix;
        // the class line below is built the same way.
        txtNama.setText(Html.fromHtml("Selamat datang <b>"+ UserDataHalper.user.profile.name+"</b>"));
        txtKelas.setText(Html.fromHtml("di <b>"+ UserDataHalper.user.profile.class_name+"</b>"));
        // Glide crops the avatar to a circle and shows the batir drawable both while the image
        // loads and if loading fails.
        Glide.with(this).load(UserDataHalper.user.profile.avatar)
                .apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions().placeholder(R.drawable.batir).error(R.drawable.batir))
                .into(imgFoto);
        // The request is asynchronous, so wiring the bottom menu afterwards does not wait for the
        // network.
        getProgress();
        BottomMenu();

    }


    /**
     * Builds the API from RetrofitClient for each call; the subscription is not stored, so it is
     * not cancelled when the screen closes.
     */
    private void getProgress(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getProgressSM().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    // The list sits two levels inside the response. A null list only shows a
                    // toast, while an empty list still reaches initRV and shows an empty
                    // RecyclerView.
                    if(data.data.data == null){
                        Toast.makeText(this, "Tidak ada kelas", Toast.LENGTH_SHORT).show();
                    }else {
                        initRV(data.data.data);
                    }
                }, error -> {
                    // On failure the throwable's message is shown and the RecyclerView is left
                    // without an adapter.
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                });
    }

    /**
     * Creates a new layout manager and adapter on each call; setHasFixedSize tells the
     * RecyclerView that changes to its items will not change its own size.
     */
    private void initRV(ArrayList<ProgressModel> data) {
        rvProgress = findViewById(R.id.rvPenilaian);
        rvProgress.setHasFixedSize(true);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getApplicationContext());
        LayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvProgress.setLayoutManager(LayoutManager);
        adapterProgress = new ProgressAdapter(data, this);
        rvProgress.setAdapter(adapterProgress);
    }
    /**
     * Each handler starts the target screen on top of this one, so this screen stays on the back
     * stack. The progress button has an empty handler, so tapping it has no effect here.
     */
    public void BottomMenu(){
        findViewById(R.id.btnJadwalBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only names the package for the component; startActivity
                // is this activity's own method, so the screen opens in the current task.
                Intent intent = new Intent(getApplicationContext(), JadwalSekolahActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btnProgresBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
        findViewById(R.id.btnShareBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or starting the chooser is caught and shown as a
                // long toast, rather than closing the screen.
                try {
                    // ACTION_SEND with a text/plain type lets any app that accepts shared text
                    // receive the subject and the message with the store link.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Hai, Sahabat Genius");
                    String shareMessage= "Yuk belajar dengan gembira bersama Sahabat Genius!!" + "\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.tellavan.geniusschool/";
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(intent, "Undang Teman"));
                } catch(Exception e) {
                    Toast.makeText(ProgressSekolahActivity.this, "Gagal mengundang teman!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
