/*
 * Lists the chapters of one subject. onCreate parses the subject from the "mapel" JSON extra to
 * show its name and reads "id_mapel"; getMapel fetches the chapter list off the main thread and
 * hands it to initRV, which builds a vertical list with AdapterMateri. The rank icon opens Ranking
 * and the back icon finishes.
 */
package com.tellavan.geniusschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.activity.Ranking;
import com.tellavan.geniusschool.adapter.AdapterMateri;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.Bab;
import com.tellavan.geniusschool.model.GeneralList;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MapelActivity extends AppCompatActivity {
    private ImageView imgKembali, imgRank;
    private TextView txtMapel;
    private RecyclerView rv_bab_mapel;
    private RecyclerView.Adapter adapter;

    /**
     * Parsed with Gson in onCreate; initComponents reads its name, so the "mapel" extra must hold
     * valid subject JSON.
     */
    MataPelajaran mataPelajaran;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapel);
        mataPelajaran = new Gson().fromJson(getIntent().getStringExtra("mapel"), MataPelajaran.class);
        txtMapel = (TextView) findViewById(R.id.txtMapel);
        imgRank = (ImageView) findViewById(R.id.imgRank);
        imgKembali = (ImageView) findViewById(R.id.imgKembali);
        imgRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapelActivity.this, Ranking.class);
                startActivity(intent);
            }
        });

        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // Falls back to 0 when the intent has no "id_mapel" extra, and that 0 is still sent to
        // getBab.
        int id_mapel = getIntent().getIntExtra("id_mapel", 0);

        // Must follow both the Gson parse and the txtMapel lookup, since it uses both.
        initComponents();

        getMapel(id_mapel);

    }

    /**
     * On failure the list is never set up; the error is shown in a toast.
     */
    private void getMapel(int id_mapel){
        // The chapter request runs on the io scheduler and its list arrives on the main thread,
        // where initRV can touch views.
        RequestInterface request = RetrofitClient
                .getClient(this)
                .create(RequestInterface.class);
        request.getBab(id_mapel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (GeneralList<Bab> data) -> {
                            initRV(data.data);
                        },(Throwable e)->{
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                );
    }

    /**
     * The list gets its layout manager and adapter only once data arrives, so it shows nothing
     * until the request succeeds.
     */
    private void initRV(ArrayList<Bab> models){
        rv_bab_mapel = (RecyclerView) findViewById(R.id.rv_bab_mapel);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout.
        rv_bab_mapel.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_bab_mapel.setLayoutManager(mLayoutManager);

        adapter = new AdapterMateri(models, this);
        rv_bab_mapel.setAdapter(adapter);
    }

    private void initComponents() {
        txtMapel.setText(mataPelajaran.name);
    }
}
