/*
 * Shows a list fetched from getTugasSaya. On create it sends the request, and when the reply holds
 * data it fills a vertical RecyclerView through AdapterTugasSaya. A null list shows only a toast,
 * and a failed request shows the exception message. The Disposable is kept so onDestroy can stop a
 * late reply. The two icons either start a fresh MainActivity task or close the screen.
 */
package com.tellavan.geniusschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterTugasSaya;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.TugasSayaG;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TugasSaya extends AppCompatActivity {
    private ImageView img_home, img_kembali;

    private RecyclerView rv_tugasSaya;
    private RecyclerView.Adapter adapter;
    // The list request, disposed when the screen is destroyed.
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tugas_saya);

        img_home = (ImageView) findViewById(R.id.img_home);
        img_kembali = (ImageView) findViewById(R.id.img_kembali);

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TugasSaya.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the current task, so MainActivity
                // starts as its only activity and back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        img_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TugasSaya.this.finish();
            }
        });

        loadData();
    }

    private void loadData() {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);

        disposable = requestInterface.getTugasSaya()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            // With a null list only the toast appears, and the RecyclerView gets
                            // no adapter.
                            if (data.data == null) {
                                Toast.makeText(this, "Maaf Anda belum menyelesaikan tugas.", Toast.LENGTH_SHORT).show();
                            } else {
                                initRV(data.data);
                            }
                        },
                        throwable -> {
                            // Errors are shown and logged, and the screen stays open.
                            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            throwable.printStackTrace();
                        }
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After disposal, a reply arriving once the screen is gone no longer runs the toast or
        // initRV.
        if (disposable != null) disposable.dispose();
    }

    /**
     * Set up only once data arrives; setHasFixedSize tells the RecyclerView that item changes do
     * not alter its own size, and the list is handed straight to the adapter.
     */
    private void initRV(ArrayList<TugasSayaG> paket) {
        rv_tugasSaya = (RecyclerView) findViewById(R.id.rv_tugasSaya);
        rv_tugasSaya.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_tugasSaya.setLayoutManager(layoutManager);

        adapter = new AdapterTugasSaya(paket, this);
        rv_tugasSaya.setAdapter(adapter);
    }
}
