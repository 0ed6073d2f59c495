/*
 * Shows the list of Super items for the subject id passed in the launching intent, with the passed
 * name as the title. onCreate reads the extras, wires the home and back icons, then calls
 * detailSuper. detailSuper requests the data off the main thread and hands the result back on the
 * main thread to initRV. initRV binds the result to a vertical RecyclerView through AdapterSuper.
 */
package com.tellavan.geniusschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterSuper;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.Super;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SuperGenius extends AppCompatActivity {

    private ImageView img_home,img_kembali;
    private RecyclerView rv_super;
    private TextView txtJudulSub;
    private RecyclerView.Adapter adapter;
    int detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_genius);

        Intent i = getIntent();
        // A missing "id_mapel" extra gives 0, and that 0 is still sent to the request as the
        // subject id.
        detail = i.getIntExtra("id_mapel",0);
        String nama = getIntent().getStringExtra("nama");

        txtJudulSub = (TextView)findViewById(R.id.txtJudulSub);
        img_home =(ImageView)findViewById(R.id.img_home);
        img_kembali =(ImageView)findViewById(R.id.img_kembali);

        //untuk ke menu utama
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuperGenius.this, MainActivity.class);
                // These flags clear the current task, so MainActivity starts as the only screen
                // instead of stacking on top of this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        //untuk kembali ke halaman sebelumnya
        img_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whichever screen launched it.
                finish();
            }
        });

        txtJudulSub.setText(nama);
        // The title is shown at once, while the list fills in later when the asynchronous request
        // returns.
        detailSuper(detail);
    }

    //inisialisasi rv super
    private void initRV(ArrayList<Super> list) {

        // Runs on every successful response, looking the view up again and replacing any previous
        // adapter.
        rv_super = (RecyclerView) findViewById(R.id.rv_superGs);
        rv_super.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rv_super.setLayoutManager(layoutManager);

        adapter = new AdapterSuper(list, this);
        rv_super.setAdapter(adapter);

    }

    private void detailSuper(int id) {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);

        requestInterface
                .getSuper(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The list is bound even when it is empty, and the toast then explains why
                    // nothing is shown.
                    this.initRV(result.data.data);
                    if(result.data.data.size() == 0){
                        Toast.makeText(this,"Maaf Super Genius belum tersedia",Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // A failure is only logged, so no list is bound and the user sees no message.
                    throwable.printStackTrace();
                });
    }
}
