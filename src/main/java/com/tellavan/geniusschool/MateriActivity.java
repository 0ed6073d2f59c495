/*
 * Shows the material of one chapter. onCreate parses a Materi from the "materi" JSON extra for the
 * title and reads the chapter id from "id_materi" and the name from "nama"; getMateri fetches the
 * detail list off the main thread into initRV, which sets up the list with AdapterDetailMateri.
 * The exercise button passes the chapter id and name to LatihanSubActivity. The home icon restarts
 * MainActivity as a new task, the rank icon opens Ranking and the back icon finishes.
 */
package com.tellavan.geniusschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.activity.Ranking;
import com.tellavan.geniusschool.adapter.AdapterDetailMateri;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.model.Materi;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MateriActivity extends AppCompatActivity {

    private TextView txtJudulSub;
    private LinearLayout btnLineLatSub;
    private RecyclerView rv_detail_materi;
    private RecyclerView.Adapter adapter;
    private ImageView img_rank, img_home, img_kembali;

    /**
     * initComponents reads its name, so the "materi" extra must hold valid JSON for it.
     */
    Materi materi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materi);

        materi = new Gson().fromJson(getIntent().getStringExtra("materi"), Materi.class);

        // Read under "id_materi", then used as the chapter id for getMateri and forwarded as
        // "id_bab"; it is 0 when the extra is absent.
        int id_bab = getIntent().getIntExtra("id_materi", 0);
        // final so the click listener below can capture it; it is null when "nama" is absent and
        // is forwarded as is.
        final String nama = getIntent().getStringExtra("nama");

        txtJudulSub = (TextView) findViewById(R.id.txtJudulSub);
        btnLineLatSub = (LinearLayout) findViewById(R.id.btnLineLatSub);
        img_rank = (ImageView) findViewById(R.id.img_rank);
        img_home = (ImageView) findViewById(R.id.img_home);
        img_kembali = (ImageView) findViewById(R.id.img_kembali);

        initComponents();

        getMateri(id_bab);

        // initRV looks up the same view again, so the fixed-size setting is applied twice.
        rv_detail_materi = (RecyclerView) findViewById(R.id.rv_detail_materi);
        rv_detail_materi.setHasFixedSize(true);

        img_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MateriActivity.this, Ranking.class);
                startActivity(intent);
            }
        });
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MateriActivity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK empties the current task before MainActivity starts, so
                // back from there cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        btnLineLatSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MateriActivity.this, LatihanSubActivity.class);
                intent.putExtra("id_bab", id_bab);
                intent.putExtra("nama_bab", nama);
                startActivity(intent);
            }
        });

        img_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void getMateri(int id_bab){
        RequestInterface request = RetrofitClient
                .getClient(this)
                .create(RequestInterface.class);
        request.getMateri(id_bab)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (General<Materi> data) -> {
                            // The list sits one level down, in the data field of the Materi
                            // payload.
                            initRV(data.data.data);
                        },(Throwable e)-> {
                            // Failures are only printed; unlike MapelActivity no toast is shown,
                            // and the list stays empty.
                            e.printStackTrace();

                        }
                );
    }

    private void initRV(ArrayList<Materi> models) {
        rv_detail_materi = (RecyclerView) findViewById(R.id.rv_detail_materi);

        rv_detail_materi.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_detail_materi.setLayoutManager(mLayoutManager);

        adapter = new AdapterDetailMateri(models, this);
        rv_detail_materi.setAdapter(adapter);
    }

    private void initComponents() {
        txtJudulSub.setText(materi.name);
    }
}
