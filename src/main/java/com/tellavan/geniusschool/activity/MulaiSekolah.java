/*
 * Shows the school entries returned for a teacher username: first the one passed in the launching
 * intent under "unguru", then any username typed into a search dialog. bukaGuru runs the request
 * on the io scheduler and, back on the main thread, hands the list to initSekolah, which installs
 * a fresh AdapterSekolah each time, so a new search replaces the previous list. A failed request
 * shows the error text and closes the screen. One Dialog instance is created in onCreate and
 * rebuilt by loadDialog each time the search button is pressed.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterSekolah;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.SekolahOnlineG;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MulaiSekolah extends AppCompatActivity {

    private RecyclerView rv_sekolahGeniusG, rv_materiGuru, rv_tugasGuru;
    private RecyclerView.Adapter adapter;
    private ImageView img_guru, img_kembali;
    private LinearLayout btn_cariG;
    /**
     * Last list received from the server; replaced on every successful request and handed to the
     * adapter.
     */
    private ArrayList<SekolahOnlineG> guru;
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mulai_sekolah);
        dialog = new Dialog(this);

        img_kembali = findViewById(R.id.img_kembali);
        btn_cariG = findViewById(R.id.btn_cariG);
        img_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_cariG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDialog();
            }
        });

        // The first request starts at once with the username from the intent, so the list appears
        // without opening the search dialog.
        bukaGuru(getIntent().getStringExtra("unguru"));
    }

    private void loadDialog(){
        // Setting the content again on every open recreates the views, so the listeners below
        // attach to the fresh input field and buttons.
        dialog.setContentView(R.layout.pop_username_g);
        // Not cancelable: the dialog closes only through its two buttons.
        dialog.setCancelable(false);

        TextView btnCariGuru = dialog.findViewById(R.id.btn_cariGuru), btnClose = dialog.findViewById(R.id.btn_close);
        EditText inp_usernameG = dialog.findViewById(R.id.inp_usernameG);

        btnCariGuru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are removed; the trimmed text is sent as is, even when
                // nothing was typed.
                String username = inp_usernameG.getText().toString().trim();
                bukaGuru(username);
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void bukaGuru(String username){
        // A new RequestInterface is created on every call from the client RetrofitClient returns
        // for this activity.
        RequestInterface api = RetrofitClient.getClient(MulaiSekolah.this).create(RequestInterface.class);
        api.getSekolahKu(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                            Toast.makeText(getApplicationContext(), list.message, Toast.LENGTH_SHORT).show();
                            guru = list.data;
                            initSekolah(guru);
                        }
                        , e->{
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            finish();
                        }
                );
    }

    private void initSekolah(ArrayList<SekolahOnlineG> guru){
        // The view is looked up and given a new layout manager and adapter on each call, so each
        // result fully replaces the previous list.
        rv_sekolahGeniusG = (RecyclerView) findViewById(R.id.rv_sekolahGeniusG);
        rv_sekolahGeniusG.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sekolahGeniusG.setLayoutManager(mLayoutManager);
        adapter = new AdapterSekolah(guru, this);
        rv_sekolahGeniusG.setAdapter(adapter);
    }
}
