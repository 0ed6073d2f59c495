/*
 * Lists the user's event results and lets the user open an event again. onCreate shows a loading
 * dialog and requests the results; a non-empty list fills rvEvent through AdapterNilaiEvent, an
 * empty one only produces a toast. getSoal reads the public fields question_type, statusNgerjain,
 * id_event, nilai, start_time and end_time as they stand, so they must be filled before it is
 * called. Once end_time has passed on an unfinished event, it asks for confirmation and
 * selesaiTugas posts the finish, then reopens this screen. One Dialog carries both the loading
 * view and the confirmation view by swapping its content.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterNilaiEvent;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.event.activity.PlayEventEssayActivity;
import com.tellavan.geniusschool.event.activity.PlayEventPilganActivity;
import com.tellavan.geniusschool.model.NilaiEventModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NilaiEventActivity extends AppCompatActivity {

    public ImageView imgKembali;
    public AdapterNilaiEvent adapterEvent;
    public RecyclerView rvEvent;
    public Dialog dialog;

    /**
     * statusNgerjain is compared with "Selesai" and question_type, lowercased, with "p" in
     * getSoal.
     */
    public String question_type, statusNgerjain;

    /**
     * start_time and end_time are in seconds; getSoal multiplies end_time by 1000 to compare it
     * with System.currentTimeMillis().
     */
    public int id_event, nilai, start_time, end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_event);

        dialog = new Dialog(this);
        imgKembali = findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rvEvent = findViewById(R.id.rvEvent);


        // The loading view goes up before the request; both callbacks of getNilaiEvent dismiss it.
        popLoading();
        getNilaiEvent();
    }

    public void initRVEvent(ArrayList<NilaiEventModel> data){
        // A grid with one column lays items out like a vertical list.
        GridLayoutManager mLayoutManagerGridBank = new GridLayoutManager(getApplicationContext(), 1);
        mLayoutManagerGridBank.setOrientation(LinearLayoutManager.VERTICAL);
        rvEvent.setLayoutManager(mLayoutManagerGridBank);
        adapterEvent = new AdapterNilaiEvent(data, this);
        rvEvent.setAdapter(adapterEvent);
    }

    public void getNilaiEvent(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);

        api.getNilai("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res ->{
                            // With an empty list no adapter is set and the toast is the only
                            // feedback.
                            if (res.data.size() == 0){
                                Toast.makeText(this, "Belum mengikuti event", Toast.LENGTH_SHORT).show();
                            }else{
                                initRVEvent(res.data);
                            }
                            dialog.dismiss();
                        },
                        e->{
                            e.printStackTrace();
                            Toast.makeText(this, "Terjadi Kesalahan! Coba lagi! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                );
    }

    public void getSoal(){
        // Example: end_time 1000 becomes 1000000 ms; if the clock is at or past that and the
        // status is not "Selesai", the finish prompt opens instead of the question screen.
        long timestamp = System.currentTimeMillis();

        // time is up and the event is not finished yet: ask to finish it
        if (end_time*1000L <= timestamp && !statusNgerjain.equals("Selesai")){
            popDaftar();
        }else {
            Intent i;
            // "p" in either case opens the multiple-choice screen; any other value opens the essay
            // screen.
            if (question_type.toLowerCase().equals("p")){
                i = new Intent(this, PlayEventPilganActivity.class);
            }else{
               i = new Intent(this, PlayEventEssayActivity.class);
            }

            // All five values are passed as extras under these keys, with the status as text and
            // the rest as ints.
            i.putExtra("end_time", end_time);
            i.putExtra("status", statusNgerjain);
            i.putExtra("start_time", start_time);
            i.putExtra("id_event", id_event);
            i.putExtra("nilai", nilai);
            startActivity(i);
        }
    }

    public void popDaftar(){
        // The shared dialog switches to the confirmation layout, replacing whatever view it showed
        // before.
        dialog.setContentView(R.layout.pop_yakin_event);
        dialog.setCancelable(false);

        TextView txtPesan = dialog.findViewById(R.id.txtPesan);
        TextView btnYa = dialog.findViewById(R.id.btnYa);
        TextView btnTidak = dialog.findViewById(R.id.btnTidak);

        txtPesan.setText("Waktu mengerjakan sudah selesai. Tekan YA untuk menyelesaikan!");

        btnTidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnYa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first: the same dialog then shows the loading of the request.
                dialog.dismiss();
                selesaiTugas();
            }
        });

        dialog.show();
    }

    private void selesaiTugas(){
        // The same dialog is switched to the loading view, which is why the confirmation was
        // dismissed before this call.
        popLoading();
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);

        api.postSelesaiEvent(id_event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res->{
                            // On success a new instance of this screen is started so the results
                            // are fetched again, and this one finishes.
                            Intent i = new Intent(this, NilaiEventActivity.class);
                            startActivity(i);
                            finish();
                            dialog.dismiss();
                        },
                        e-> {
                            // On failure the screen stays open and only the loading view is
                            // removed.
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                );
    }

    private void popLoading(){
        dialog.setContentView(R.layout.pop_loading);
        // Not cancelable so the loading view cannot be closed before the request ends.
        dialog.setCancelable(false);
        dialog.show();
    }
}
