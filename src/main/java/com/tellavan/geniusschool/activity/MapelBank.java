/*
 * Loads the subjects for the curriculum id passed in the intent and shows them in a three-column
 * grid through AdapterMapelBank. The id_kurikulum extra falls back to 0 when absent and is still
 * sent to getMapel. The request runs on the IO scheduler and its result arrives on the main
 * thread, where initRV builds the grid. An error only prints a stack trace, leaving the grid
 * empty. The back image finishes the screen.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterMapelBank;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.MataPelajaran;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MapelBank extends AppCompatActivity {
    public AdapterMapelBank adapter;
    public ImageView imgKembali;
    public RecyclerView rv_mapelBank;
    public TextView txtMapelBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapel_bank);

        // Read once here and passed on; it is not kept in a field.
        int id_kurikulum = getIntent().getIntExtra("id_kurikulum", 0);

        txtMapelBank = findViewById(R.id.txtMapelBank);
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
        RequestInterface requestInterface = RetrofitClient.getClient(MapelBank.this).create(RequestInterface.class);
        requestInterface.getMapel(id_kurikulum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mataPelajaranGeneralList -> {
                    // Only the data list of the response is used.
                    initRV(mataPelajaranGeneralList.data);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * inisialisasi mapel ke recyclerview
     * @param mataPelajaranList get mapel list
     */
    private void initRV(ArrayList<MataPelajaran> mataPelajaranList){
        rv_mapelBank = findViewById(R.id.rv_mapelBank);
        rv_mapelBank.setHasFixedSize(true);
        // Three columns filled row by row; for example, 7 subjects make rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(MapelBank.this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_mapelBank.setLayoutManager(layoutManager);
        // A new adapter is built on each call from the list in the response.
        adapter = new AdapterMapelBank(mataPelajaranList, MapelBank.this);
        rv_mapelBank.setAdapter(adapter);
    }
}
