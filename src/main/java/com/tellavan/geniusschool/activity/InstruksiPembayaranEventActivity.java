/*
 * Shows payment instructions for joining an event and counts down the time left to pay. onCreate
 * calls getStatus, which posts the join request for id_event behind a loading dialog. The reply's
 * expiry time starts TimerClass, and its data id becomes id_transaksi. The confirm button opens
 * KonfirmasiPembayaranEventActivity with that id, or shows a not-found toast while the id is still
 * 0, so it proceeds only after a successful reply.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class InstruksiPembayaranEventActivity extends AppCompatActivity {
    public ImageView imgKembali;
    public TextView btnKonfirmasiBayarEvent;
    public int id_event;
    /**
     * Starts at 0 and is set only from the join reply; no transaction id is read from the intent
     * here.
     */
    public int id_transaksi =0;
    public String textDiskonEvent;
    public TextView txtWaktuPembayaran;
    public TextView txtNominalTransferEvent;
    /**
     * Null until the join reply arrives, which is why onDestroy checks it.
     */
    public TimerClass timerClass;
    public Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruksi_pembayaran_event);
        dialog = new Dialog(InstruksiPembayaranEventActivity.this);
        imgKembali = findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        id_event = getIntent().getIntExtra("id_event",0);
        textDiskonEvent = getIntent().getStringExtra("textDiskonEvent");
        btnKonfirmasiBayarEvent = findViewById(R.id.btnKonfirmasiBayarEvent);
        txtWaktuPembayaran = findViewById(R.id.txtWaktuPembayaran);
        txtNominalTransferEvent = findViewById(R.id.txtNominalTransferEvent);
        txtNominalTransferEvent.setText(textDiskonEvent);
        // Runs once per onCreate, so the join request is posted each time this activity is
        // created.
        getStatus();

        btnKonfirmasiBayarEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value of 0 means the join reply has not arrived yet or failed.
                if (id_transaksi != 0){
                    Intent intent = new Intent(InstruksiPembayaranEventActivity.this, KonfirmasiPembayaranEventActivity.class);
                    Toast.makeText(InstruksiPembayaranEventActivity.this,"id transaksi "+id_transaksi,Toast.LENGTH_SHORT).show();
                    intent.putExtra("id_transaksi",id_transaksi);
                    startActivity(intent);
                }else {
                    Toast.makeText(InstruksiPembayaranEventActivity.this,"ID Transaksi tidak ditemukan!",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }



    public void getStatus(){
        popLoading();

        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);

        api.postIkutEvent(id_event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    long millis = System.currentTimeMillis();

                    // expired_time is in seconds and is compared with the device clock in
                    // milliseconds. For example, expired_time 1,700,003,600 with millis
                    // 1,700,000,000,000 gives 3,600,000 ms, shown as "01 Jam 00 Menit 00 Detik". A
                    // past expiry gives a non-positive value, and the timer finishes at once.
                    timerClass = new TimerClass(general.data.expired_time*1000L-millis,1000L);
                    Log.d("brbr","wak = "+general.data.expired_time);
                    Log.d("brbr","tuu = "+millis);
                    timerClass.start();
                    dialog.dismiss();
                    // Set after the timer starts; until this line runs, the confirm button reports
                    // a missing transaction.
                    id_transaksi = general.data.id;
                },throwable -> {
                    throwable.printStackTrace();
                    // On failure id_transaksi stays 0 and no timer starts; the toast includes the
                    // error message.
                    Toast.makeText(this,"Terjadi Kesalahan! Coba lagi! "+throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                });


    }


    private void popLoading() {
        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing into this activity's views after it is destroyed.
        if (timerClass != null) timerClass.cancel();
    }

    public class TimerClass extends CountDownTimer{

        TimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is split into hours, leftover minutes and leftover seconds, the same
            // way as on the countdown screen.
            String timer = String.format("%02d " +
                            "Jam %02d Menit %02d Detik"
                    , TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    , TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))
                    , TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            );


            txtWaktuPembayaran.setText(timer);
        }

        @Override
        public void onFinish() {
            // Only a toast appears; the confirm button still works after the time runs out.
            Toast.makeText(InstruksiPembayaranEventActivity.this,"Waktu Telah Berakhir",Toast.LENGTH_LONG).show();

        }
    }

}
