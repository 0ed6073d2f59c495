/*
 * Fetches the package list from the getPromPaket endpoint once when the screen opens and shows it
 * as a vertical list through AdapterLangganan. The request runs on the IO scheduler and its result
 * is delivered on the main thread, where initRV builds the list. On error the stack trace is only
 * printed and the list stays empty. The back image just finishes the screen.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterLangganan;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.Paket;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LanggananActivity extends AppCompatActivity {

    private ImageView imgKembali;

    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView rv_langganan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_langganan);

        imgKembali = findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getPromo();
    }

    /**
     * Inisialisasi recyclerview
     *
     * @param paketList list data paket
     */
    private void initRV(ArrayList<Paket> paketList) {
        rv_langganan = findViewById(R.id.rv_langganan);
        // The list's own bounds do not change with its content, so item changes need no re-measure
        // of the view.
        rv_langganan.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(LanggananActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_langganan.setLayoutManager(layoutManager);
        adapter = new AdapterLangganan(paketList, LanggananActivity.this);
        rv_langganan.setAdapter(adapter);
    }

    private void getPromo(){
        RequestInterface requestInterface = RetrofitClient.getClient(LanggananActivity.this).create(RequestInterface.class);
        requestInterface.getPromPaket()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paketGeneralList -> {

                    // data is the list inside the response wrapper and goes straight to the
                    // adapter.
                    initRV(paketGeneralList.data);

                }, throwable -> {
                    // No message is shown to the user, so a failed request leaves a blank screen.
                    throwable.printStackTrace();
                });
    }
}
