/*
 * Shows event payment statuses in a one-column list, with a swipe-to-refresh gesture that reloads
 * it. The first load runs behind a non-cancelable loading dialog. Both the success and error paths
 * of getPembayaranEvent dismiss that dialog and stop the refresh spinner, so neither start-up nor
 * a swipe leaves an indicator running.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterPembayaranEvent;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.StatusBayarEventModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StatusBayarEventActivity extends AppCompatActivity {
    public ImageView imgKembali;
    public Dialog dialog;

    public RecyclerView rvEvent;
    public AdapterPembayaranEvent adapterEvent;

    public SwipeRefreshLayout swlayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_bayar_event);
        dialog          = new Dialog(this);
        imgKembali      = findViewById(R.id.imgKembali);

        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvEvent         = findViewById(R.id.rvEvent);
        swlayout        = findViewById(R.id.swlayout);

        swlayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        swlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPembayaranEvent();
            }
        });


        // The loading dialog is shown before the request so that its callbacks have something to
        // dismiss. Later swipe refreshes show only the spinner.
        popLoading();
        getPembayaranEvent();
    }

    /**
     * Each call builds a new adapter over x, replacing whatever list was shown before.
     */
    public void initRVEvent(ArrayList<StatusBayarEventModel> x){
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(),1, GridLayoutManager.VERTICAL,false);
        glm.setOrientation(GridLayoutManager.VERTICAL);
        rvEvent.setLayoutManager(glm);
        adapterEvent = new AdapterPembayaranEvent(x,this);
        rvEvent.setAdapter(adapterEvent);
    }

    public void getPembayaranEvent(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getStatusPembayaranEvent("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res ->{
                    // In this response the entries sit one level deeper, under data.data.
                    initRVEvent(res.data.data);
                    dialog.dismiss();
                    swlayout.setRefreshing(false);
                },err ->{
                    // On failure the old list stays, the error message is shown in a toast, and
                    // both indicators are cleared as in the success path.
                    err.printStackTrace();
                    Toast.makeText(StatusBayarEventActivity.this,"Terjadi Kesalahan! Coba lagi! "+err.getMessage(),Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    swlayout.setRefreshing(false);
                });
    }

    private void popLoading(){
        dialog.setContentView(R.layout.pop_loading);
        // Non-cancelable, so the screen stays blocked until the first request returns.
        dialog.setCancelable(false);
        dialog.show();
    }
}
