/*
 * Shows a searchable vertical list of literacy items. A keyword search, run once with an empty
 * keyword on open and again from the search button, fetches the items off the main thread and
 * replaces the list with a fresh adapter. Pending searches are disposed when the screen is
 * destroyed.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterPojokLiterasi;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.Literasi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PojokLiterasi extends AppCompatActivity {
    private RecyclerView.Adapter adapter;
    private RecyclerView rv_literasi;
    public ImageView btn_cariLiterasi, imgKembali;
    public EditText search_pl;
    // The searches in flight, disposed when the screen is destroyed.
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pojok_literasi);

        search_pl = (EditText) findViewById(R.id.search_pl);
        btn_cariLiterasi = (ImageView) findViewById(R.id.btn_cariLiterasi);

        imgKembali = (ImageView) findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_cariLiterasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed before the request.
                getliterasi(search_pl.getText().toString().trim());
            }
        });

        // The first load runs with an empty keyword before the user types anything.
        getliterasi("");
    }

    /**
     * Each call adds a new subscription to disposables, so several searches can be pending at once
     * and the last one to answer fills the list. Every failure shows the same subscription toast
     * regardless of its cause.
     */
    private void getliterasi(String keyword){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        disposables.add(api.getLiterasi(""+keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The items sit two levels deep in the response, under data.data.
                    initRV(result.data.data);
                }, throwable -> {
                    Toast.makeText(getApplicationContext(),"Silahkan Berlangganan",Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * Builds a new layout manager and adapter on every call, so each search result replaces the
     * whole list instead of adding to it.
     */
    private void initRV(ArrayList<Literasi> data){
        rv_literasi = (RecyclerView) findViewById(R.id.rv_literasi);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        rv_literasi.setLayoutManager(layoutManager);
        adapter = new AdapterPojokLiterasi(data,this);
        rv_literasi.setAdapter(adapter);
    }
}
