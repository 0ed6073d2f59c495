/*
 * Shows a searchable list fetched from the server. onCreate loads it with an empty query, and the
 * search button reloads it with the trimmed text of search_gm. Each successful response goes to
 * initRV, which builds a new AdapterMengaji over the returned list.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterMengaji;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.ModelMengaji;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;

public class GeniusMengaji extends AppCompatActivity {
    private RecyclerView rv_mengaji;
    private RecyclerView.Adapter adapter;
    private ArrayList<ModelMengaji> rvData;
    public EditText search_gm;
    public ImageView btn_cariNgajji, imgKembali;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genius_mengaji);
        search_gm = findViewById(R.id.search_gm);
        btn_cariNgajji = findViewById(R.id.btn_cariNgajji);
        imgKembali = findViewById(R.id.imgKembali);

        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_cariNgajji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a query of only spaces is sent the same as the initial
                // empty query.
                detailMengaji(search_gm.getText().toString().trim());
            }
        });
        detailMengaji("");
    }

    private void initRV(ArrayList<ModelMengaji> data) {
        // The view is looked up again and given a new layout manager and adapter on every
        // response, which replaces the previous results.
        rv_mengaji = findViewById(R.id.rv_mengaji);
        // setHasFixedSize(true) tells the RecyclerView that changes in adapter content do not
        // change its own size.
        rv_mengaji.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_mengaji.setLayoutManager(linearLayoutManager);
        adapter = new AdapterMengaji(data, GeniusMengaji.this);
        rv_mengaji.setAdapter(adapter);
    }

    private void detailMengaji(String q) {
        Retrofit retrofit = RetrofitClient.getClient(GeniusMengaji.this);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.getGeniusMengaji(q+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modelMengajiGeneral -> {
                    initRV(modelMengajiGeneral.data.data);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
