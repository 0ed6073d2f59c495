/*
 * Loads the subjects of the curriculum id passed in the intent from getMapel and shows them in a
 * three-column grid through AdapterTryout. The id_kurikulum extra falls back to 0 when absent and
 * is still sent. The request runs on the IO scheduler and its result is delivered on the main
 * thread, where initRV builds the grid. An error only prints a stack trace, leaving the grid
 * empty. The back image finishes the screen.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterTryout;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.MataPelajaran;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MapelTryout extends AppCompatActivity {

    public AdapterTryout adapter;
    public RecyclerView rv_tryout;

    private ImageView imgKembali;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapel_tryout);

        imgKembali = findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra gives 0, which is still passed to getMapel.
        int id_kurikulum = getIntent().getIntExtra("id_kurikulum", 0);
        getMapel(id_kurikulum);
    }

    /**
     * get data mapel
     * @param id_kurikulum id kurikulum dari intent
     */
    private void getMapel(int id_kurikulum){
        RequestInterface requestInterface = RetrofitClient.getClient(MapelTryout.this).create(RequestInterface.class);
        requestInterface.getMapel(id_kurikulum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mataPelajaranGeneralList -> {

                    // Only the data list is used; the response message is not shown.
                    initRV(mataPelajaranGeneralList.data);

                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * inisialisasi recyclerview
     * @param mataPelajaranList list mapel
     */
    private void initRV(ArrayList<MataPelajaran> mataPelajaranList){
        rv_tryout = findViewById(R.id.rv_tryout);
        rv_tryout.setHasFixedSize(true);
        // Three columns filled row by row; for example, 10 subjects give four rows, the last
        // holding 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MapelTryout.this,3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_tryout.setLayoutManager(gridLayoutManager);
        // A new adapter is built on each call from the list in the response.
        adapter = new AdapterTryout(mataPelajaranList, MapelTryout.this);
        rv_tryout.setAdapter(adapter);
    }
}
