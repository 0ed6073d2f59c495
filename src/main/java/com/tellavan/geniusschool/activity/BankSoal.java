/*
 * Shows the question bank list for one subject, whose id and title arrive as the id_mapel and nama
 * intent extras. onCreate sets the title and wires the home and back buttons, then getBankSoal
 * requests the list through the Retrofit client on an IO thread. ShowResult receives the list on
 * the main thread, builds the RecyclerView through initRV, and shows a toast when the list is
 * empty. Errors are only printed.
 */
package com.tellavan.geniusschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterBankSoal;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.model.ModelBankSoal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BankSoal extends AppCompatActivity {

    int detail;
    private ImageView img_home, img_kembali;
    private RecyclerView rv_bank;
    private TextView txtJudulSub;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and screen recording of this window; it is set before the
        // content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_soal);
        // A missing extra gives 0, which is still sent to the API.
        detail = getIntent().getIntExtra("id_mapel",0);
        String nama = getIntent().getStringExtra("nama");
        txtJudulSub = (TextView) findViewById(R.id.txtJudulBank);
        img_home = findViewById(R.id.img_home);
        img_kembali = findViewById(R.id.img_kembali);

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankSoal.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK finishes every activity in the task, so MainActivity
                // starts fresh and back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        img_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtJudulSub.setText(nama);
        getBankSoal(detail);

    }
    private void initRV(ArrayList<ModelBankSoal> bankSoals){
        rv_bank = (RecyclerView) findViewById(R.id.rv_bank);
        rv_bank.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_bank.setLayoutManager(layoutManager);

        adapter = new AdapterBankSoal(bankSoals, this);
        rv_bank.setAdapter(adapter);
    }
    private void getBankSoal(int detail){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getBank(detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::ShowResult, this::onError);
    }
    private void ShowResult(General<ModelBankSoal> general){
        initRV(general.data.data);
        // An empty list still gets an adapter, so the list is simply blank behind the toast.
        if(general.data.data.size()==0){
            Toast.makeText(this,"Maaf Bank soal belum tersedia",Toast.LENGTH_SHORT).show();
        }
    }
    private void onError(Throwable throwable) {
        // On failure the list is never built and the user sees no message.
        throwable.printStackTrace();
    }
}
