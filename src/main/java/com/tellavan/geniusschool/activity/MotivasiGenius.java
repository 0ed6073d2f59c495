/*
 * Shows a list of motivation items fetched once from the server when the screen is created.
 * detailMotivasi makes the request on an IO thread, and initRV builds a vertical list from the
 * response on the main thread. The back image finishes the screen.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterMotivasi;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.ModelMotivasi;
import com.tellavan.geniusschool.model.Motivasi;

import java.util.ArrayList;

public class MotivasiGenius extends AppCompatActivity {

    private ImageView imgKembali;
    private ArrayList<ModelMotivasi> dataMotivasi;
    private RecyclerView rv_motivasi;
    /**
     * Assigned in initRV once the response arrives; it stays null until then.
     */
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.motivasi_genius);

        imgKembali = findViewById(R.id.imgKembali);

        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

       detailMotivasi();
    }

    /**
     * The parameter hides the field of the same name and holds Motivasi items, so the field is
     * left untouched.
     */
    private void initRV(ArrayList<Motivasi> dataMotivasi) {
        rv_motivasi = findViewById(R.id.rv_motivasi);
        // Tells RecyclerView that item changes do not change its own size, so it can skip a
        // relayout of its parent.
        rv_motivasi.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_motivasi.setLayoutManager(linearLayoutManager);
        adapter = new AdapterMotivasi(dataMotivasi, this);
        rv_motivasi.setAdapter(adapter);
    }

    private void detailMotivasi() {

        // Runs once from onCreate, so the list is filled a single time and not refreshed later.
        RequestInterface ri = RetrofitClient.getClient(this)
                .create(RequestInterface.class);
        // The body's data is a Motivasi whose own data field holds the list, hence the second
        // .data. Failures are only logged, and the screen stays empty.
        ri.getMotivasi()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        generalList -> initRV(generalList.data.data),
                        e -> {
                            e.printStackTrace();
                        }
                );
    }
}
