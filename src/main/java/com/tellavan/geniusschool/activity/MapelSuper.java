/*
 * Loads the subjects of the curriculum id passed in the intent from getMapel, shows them in a
 * three-column grid through AdapterMapelSuper, then shows the server's message in a toast. The
 * id_kurikulum extra falls back to 0 when absent and is still sent. The request runs on the IO
 * scheduler with its result on the main thread, where initRV and the toast run. An error only
 * prints a stack trace, leaving the grid empty and showing no toast.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterMapelSuper;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.MataPelajaran;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MapelSuper extends AppCompatActivity {

    public AdapterMapelSuper adapter;
    private ImageView imgKembali;
    public RecyclerView rv_mapelSuper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapel_super);

        // Read once and passed to getMapel; it is not kept in a field.
        int id_kurikulum = getIntent().getIntExtra("id_kurikulum", 0);

        imgKembali = findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getMapel(id_kurikulum);
    }

    /**
     * get data mapel
     * @param id_kurikulum id kurikulum dari intent
     */
    private void getMapel(int id_kurikulum){
        RequestInterface requestInterface = RetrofitClient.getClient(MapelSuper.this).create(RequestInterface.class);
        requestInterface.getMapel(id_kurikulum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mataPelajaranGeneralList -> {

                    // The grid is built from the data list first, then the response message is
                    // shown as a short toast.
                    initRV(mataPelajaranGeneralList.data);

                    Toast.makeText(getApplicationContext(), mataPelajaranGeneralList.message, Toast.LENGTH_SHORT).show();

                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Inisialisasi recyclerview
     * @param mataPelajaranList get mapel list
     */
    private void initRV(ArrayList<MataPelajaran> mataPelajaranList){
        rv_mapelSuper = findViewById(R.id.rv_mapelSuper);
        rv_mapelSuper.setHasFixedSize(true);
        // Three columns filled row by row; for example, 4 subjects give one full row of 3 and a
        // second row holding 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MapelSuper.this,3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_mapelSuper.setLayoutManager(gridLayoutManager);
        // A new adapter is built on each call from the list in the response.
        adapter = new AdapterMapelSuper(mataPelajaranList, MapelSuper.this);
        rv_mapelSuper.setAdapter(adapter);
    }
}
