/*
 * Fetches the tryout packages for the subject id given in the launching intent and lists them
 * through AdapterPaketTryout. The request runs on the io scheduler, and its result is bound to the
 * RecyclerView on the main thread. The ranking icon opens the Ranking screen and the back icon
 * closes this one. Failures are only logged, leaving the screen empty.
 */
package com.tellavan.geniusschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterPaketTryout;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.ModelPaketTryout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PaketTryout extends AppCompatActivity{

    public RecyclerView rv_tryout;
    public AdapterPaketTryout adapter;
    public TextView txtMapelBank;
    public ImageView imgRank, imgKembali;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paket_tryout);

        // Without the extra the id is 0, and that value is still sent in the request.
        int idMapel = getIntent().getIntExtra("id_mapel", 0);

        txtMapelBank = findViewById(R.id.txtMapelBank);
        imgRank = findViewById(R.id.imgRank);
        imgKembali = findViewById(R.id.imgKembali);

        imgRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ranking is started on top of this screen, so returning from it comes back here.
                Intent i = new Intent(PaketTryout.this, Ranking.class);
                startActivity(i);
            }
        });

        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getPaket(idMapel);
    }

    private void getPaket(int id){
        RequestInterface api = RetrofitClient.getClient(PaketTryout.this).create(RequestInterface.class);
        api.getPaketTryout(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res->{
                            // The packages sit one level down, under res.data.data; the list is
                            // bound even when empty, so the RecyclerView gets an adapter in both
                            // cases before the toast.
                            initRV(res.data.data);
                            if (res.data.data.size() == 0){
                                Toast.makeText(this, "Maaf Tryout belum tersedia", Toast.LENGTH_SHORT).show();
                            }
                        }
                        , e-> e.printStackTrace()
                );
    }

    private void initRV(ArrayList<ModelPaketTryout> models){
        // The view is looked up and given a new layout manager and adapter on each call.
        rv_tryout = findViewById(R.id.rv_tryout);
        rv_tryout.setHasFixedSize(true);
        // A one-column grid lays the packages out like a vertical list.
        GridLayoutManager mLayoutManagerGridBank = new GridLayoutManager(this, 1);
        mLayoutManagerGridBank.setOrientation(LinearLayoutManager.VERTICAL);
        rv_tryout.setLayoutManager(mLayoutManagerGridBank);
        adapter = new AdapterPaketTryout(models, this);
        rv_tryout.setAdapter(adapter);
    }
}
