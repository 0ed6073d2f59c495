/*
 * Lists events fetched from the server and routes the user from that list to payment, completion
 * or play screens. onCreate wires the back, home, payment-status and results buttons, starts
 * getEvent and shows a loading popup. The response fills rvEvent through AdapterEvent, which is
 * given this activity. popDaftar asks for confirmation and then calls reqIkutEvent, selesaiTugas
 * or getSoal. Each of these reuses the single dialog field as a loading popup until its request
 * ends. The extras sent onward come from this activity's public fields, which no method in this
 * class assigns.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterEvent;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.event.activity.PlayEventEssayActivity;
import com.tellavan.geniusschool.event.activity.PlayEventPilganActivity;
import com.tellavan.geniusschool.model.ModelEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;

public class EventActivity extends AppCompatActivity {

    public RecyclerView rvEvent;
    public AdapterEvent adapterEvent;
    public ImageView imgKembali, btnHomeYee;
    public TextView btnStatusBayar, btnHasil;
    /**
     * Event details copied into outgoing intents by pindahClassEvent and reqIkutEvent. Until
     * something stores values in them they hold Java defaults, 0 for the ints and null for the
     * strings.
     */
    public int id_event, start_time, end_time, nilai;
    public String question_type, statusNgerjain, start_at, end_at, deskripsi_tugas,
            title, statusSelesai, imegBannerEvent, textDiskonEvent, textDiskonEventPersen,
            textHargaEvent, textJudulEvent;
    /**
     * One dialog is shared by the loading popup and the confirmation popup. Each use replaces its
     * content view, so only one of them is visible at a time.
     */
    public Dialog dialog;
    public int id_transaksi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        dialog = new Dialog(EventActivity.this);

        rvEvent = findViewById(R.id.rvEvent);
        btnStatusBayar = findViewById(R.id.btnStatusBayar);
        btnHasil = findViewById(R.id.btnHasil);
        imgKembali = findViewById(R.id.imgKembali);
        btnHomeYee = findViewById(R.id.btnHomeYee);

        // The back image and the home button both just close this activity, returning to whatever
        // screen started it.
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnHomeYee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnStatusBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EventActivity.this, StatusBayarEventActivity.class);
                startActivity(i);
            }
        });

        btnHasil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EventActivity.this, NilaiEventActivity.class);
                startActivity(i);
            }
        });

        // The request result is delivered on the main thread after onCreate returns. So popLoading
        // shows the dialog before either callback can dismiss it.
        getEvent();
        popLoading();
    }

    public void initRVEvent(ArrayList<ModelEvent> models) {
        // A grid with span count 1 and vertical orientation lays the items out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvEvent.setLayoutManager(gridLayoutManager);
        // A new adapter replaces any earlier one each time a response arrives.
        adapterEvent = new AdapterEvent(models, EventActivity.this);
        rvEvent.setAdapter(adapterEvent);
    }

    public void getEvent() {
        Retrofit retrofit = RetrofitClient.getClient(EventActivity.this);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // The arguments 100 and 1 are fixed, and the list shown is modelEventGeneral.data.data
        // from the response. Success and failure both dismiss the loading dialog, and a failure
        // also shows a toast with the error message.
        requestInterface.getEvent(100, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modelEventGeneral -> {
                    initRVEvent(modelEventGeneral.data.data);
                    dialog.dismiss();
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(EventActivity.this, "Terjadi Kesalahan! Coba lagi! " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                });
    }
    private void popLoading() {
        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows a confirmation popup with message pesan, and dafmul picks the action run on Ya.
     * "daftar" registers for event get_idEvent, "selesaikan" finishes the current event, and any
     * other value loads that event's questions. Tidak only closes the popup.
     */
    public void popDaftar(final int get_idEvent, String pesan, String dafmul) {
        dialog.setContentView(R.layout.pop_yakin_event);
        dialog.setCancelable(false);

        TextView txtPesan = dialog.findViewById(R.id.txtPesan);
        TextView btnYa = dialog.findViewById(R.id.btnYa);
        TextView btnTidak = dialog.findViewById(R.id.btnTidak);

        txtPesan.setText(pesan);

        btnTidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first: the same dialog then shows the loading of the request.
                dialog.dismiss();
                if(dafmul.equals("daftar")) {
                    reqIkutEvent(get_idEvent);
                } else if(dafmul.equals("selesaikan")) {
                    selesaiTugas();
                } else {
                    getSoal(get_idEvent);
                }
            }
        });

        dialog.show();
    }

    /**
     * Reports the event in id_event as done. On success it starts a fresh EventActivity and
     * finishes this one, so the list is reloaded from the server. On failure it stays on this
     * screen and shows the error text.
     */
    private void selesaiTugas() {
        popLoading();
        Retrofit retrofit = RetrofitClient.getClient(EventActivity.this);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.postSelesaiEvent(id_event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modelEventGeneral -> {
                    startActivity(new Intent(EventActivity.this, EventActivity.class));
                    finish();
                    dialog.dismiss();
                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                    dialog.dismiss();
                });
    }

    /**
     * The response body is not read; the target screen depends only on question_type, compared
     * after lowercasing. So "P" or "p" opens PlayEventPilganActivity and every other value opens
     * PlayEventEssayActivity.
     */
    public void getSoal(int get_idEvent) {
        popLoading();
        Retrofit retrofit = RetrofitClient.getClient(EventActivity.this);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.getPlayEvent(get_idEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playEventModels -> {
                    if(question_type.toLowerCase().equals("p")) {
                        pindahClassEvent(PlayEventPilganActivity.class);
                    } else {
                        pindahClassEvent(PlayEventEssayActivity.class);
                    }
                    dialog.dismiss();
                }, throwable -> {
                    // A failed request opens HitungMundurPlayEventActivity with the same extras
                    // instead of a play screen.
                    throwable.printStackTrace();
                    dialog.dismiss();
                    pindahClassEvent(HitungMundurPlayEventActivity.class);
                });
    }

    /**
     * Sends the current values of the event fields under fixed extra keys, with statusNgerjain
     * going out as "status". This activity stays open beneath the started one.
     */
    public void pindahClassEvent(Class activity) {
        Intent i = new Intent(EventActivity.this, activity);
        i.putExtra("end_time", end_time);
        i.putExtra("question_type", question_type);
        i.putExtra("status", statusNgerjain);
        i.putExtra("start_time", start_time);
        i.putExtra("start_at", start_at);
        i.putExtra("id_event", id_event);
        i.putExtra("end_at", end_at);
        i.putExtra("deskripsi_tugas", deskripsi_tugas);
        i.putExtra("imegBannerEvent", imegBannerEvent);
        i.putExtra("title", title);
        i.putExtra("nilai", nilai);
        startActivity(i);
    }

    /**
     * Registers for event get_idEvent. On success it opens InfoPembayaranEventActivity, passing
     * the argument as id_event rather than the id_event field. The banner, discount, price and
     * title fields and id_transaksi go along with it.
     */
    public void reqIkutEvent(int get_idEvent) {
        popLoading();
        Retrofit retrofit = RetrofitClient.getClient(EventActivity.this);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.postIkutEvent(get_idEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modelEventGeneral -> {
                    Intent i = new Intent(EventActivity.this, InfoPembayaranEventActivity.class);
                    i.putExtra("id_event", get_idEvent);
                    i.putExtra("imegBannerEvent", imegBannerEvent);
                    i.putExtra("textDiskonEvent", textDiskonEvent);
                    i.putExtra("textDiskonEventPersen", textDiskonEventPersen);
                    i.putExtra("textHargaEvent", textHargaEvent);
                    i.putExtra("textJudulEvent", textJudulEvent);
                    i.putExtra("id_transaksi", id_transaksi);
                    startActivity(i);
                    dialog.dismiss();
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(EventActivity.this, "Terjadi Kesalahan! Coba lagi! " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                });
    }
}
