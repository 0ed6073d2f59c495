/*
 * Shows an event's countdown screen before its questions open, built from intent extras: title,
 * HTML description, banner image and a sponsor grid taken from EventHelper.sponmod. onCreate reads
 * the extras into fields and fills the views, then calls getTime. The server-time reply from
 * getTime starts a TimerClass that counts down to start_time and writes each tick into
 * txtWaktuPembayaran. The start button calls getSoal, which shows the shared loading dialog, asks
 * the API for the play data and then, through pindahClassEvent, opens the multiple-choice or essay
 * screen with the same extras. The timer is kept in a field so onDestroy can cancel it.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.event.Adapter.SponsorAdapter;
import com.tellavan.geniusschool.event.activity.PlayEventEssayActivity;
import com.tellavan.geniusschool.event.activity.PlayEventPilganActivity;
import com.tellavan.geniusschool.event.model.SponsorModel;
import com.tellavan.geniusschool.event.util.EventHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HitungMundurPlayEventActivity extends AppCompatActivity {

    public TextView txtWaktuPembayaran;
    /**
     * start_time is read as seconds, because getTime multiplies it by 1000 before subtracting the
     * server time; a missing extra leaves it 0.
     */
    public int start_time,end_time,nilai;
    public String title,deskripsi_tugas,question_type,statusNgerjain,start_at;
    /**
     * Created only after the server time arrives, so it stays null until then, which is why
     * onDestroy checks it.
     */
    public TimerClass timerClass;
    public String end_at;
    public int id_event;
    public ImageView imgBannerEvent;
    public String imegBannerEvent;
    public TextView txtTitleEvent;
    public WebView wvDeskripsi;
    public SponsorAdapter sponsorAdapter;
    public RecyclerView rvSponsor;
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitung_mundur_play_event);
        // One Dialog serves as the loading pop-up; popLoading sets its layout and getSoal
        // dismisses it on both outcomes.
        dialog = new Dialog(HitungMundurPlayEventActivity.this);
        findViewById(R.id.btnKembali).setOnClickListener(v -> finish());

        findViewById(R.id.btnMulai).setOnClickListener(v -> {
            // id_event is read when the button is clicked, so it holds the value loaded from the
            // intent below.
            getSoal(id_event);
        });
        txtWaktuPembayaran = findViewById(R.id.txtWaktuPembayaran);
        start_time = getIntent().getIntExtra("start_time",0);
        end_time = getIntent().getIntExtra("end_time",0);
        deskripsi_tugas = getIntent().getStringExtra("deskripsi_tugas");
        title = getIntent().getStringExtra("title");
        question_type = getIntent().getStringExtra("question_type");
        statusNgerjain = getIntent().getStringExtra("status");
        start_at = getIntent().getStringExtra("start_at");
        // A missing id_event extra defaults to 0, and getSoal still sends that 0 to the API.
        id_event = getIntent().getIntExtra("id_event",0);
        end_at = getIntent().getStringExtra("end_at");
        nilai = getIntent().getIntExtra("nilai",0);

        long millis = System.currentTimeMillis();
        TimeZone tz = TimeZone.getTimeZone("Asia/Jakarta");

        imegBannerEvent =  getIntent().getStringExtra("imegBannerEvent");

        imgBannerEvent = findViewById(R.id.imgBannerEvent);
        rvSponsor = findViewById(R.id.rvSponsor);
        txtTitleEvent = findViewById(R.id.txtTitleEvent);
        wvDeskripsi = findViewById(R.id.wvDeskripsi);

        // Concatenating with an empty string shows the text null instead of failing when the title
        // extra is absent.
        txtTitleEvent.setText(""+title);
        displayDeskripsi(deskripsi_tugas);
        // Glide skips the memory cache, keeps only the decoded resource on disk, and dontAnimate
        // stops a fade when the banner appears.
        Glide.with(HitungMundurPlayEventActivity.this)
                .load(imegBannerEvent)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate())
                .into(imgBannerEvent);
        // The grid shows whatever the shared static list EventHelper.sponmod holds at this moment.
        initRVSponsor(EventHelper.sponmod);
        // Called after every view is bound, because the timer it starts writes into
        // txtWaktuPembayaran.
        getTime();


    }


    /**
     * Not cancelable, so back cannot close it while a request runs; only the subscribe callbacks
     * in getSoal dismiss it.
     */
    private void popLoading() {
        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * The reply body is not read; only success or failure decides which screen opens next.
     */
    public void getSoal(int id_event){
        popLoading();
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);

        api.getPlayEvent(id_event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    // The type test ignores case, so "p" or "P" opens the multiple-choice screen
                    // and any other value opens the essay screen. question_type must be supplied
                    // as an extra, since toLowerCase is called on it.
                    if (question_type.toLowerCase().equals("p")){
                        pindahClassEvent(PlayEventPilganActivity.class);
                    }else {
                        pindahClassEvent(PlayEventEssayActivity.class);
                    }
                    dialog.dismiss();
                },throwable -> {
                    throwable.printStackTrace();
                    dialog.dismiss();
                    // On failure, a new copy of this countdown screen is started with the same
                    // extras, on top of this one, after the dialog is closed.
                    pindahClassEvent(HitungMundurPlayEventActivity.class);
                });

    }

    /**
     * Copies every event field onto the new intent so the next screen gets the same extras this
     * one read in onCreate; this activity is not finished.
     */
    public void pindahClassEvent(Class activity){
        Intent pindah = new Intent(HitungMundurPlayEventActivity.this,activity);
        pindah.putExtra("end_time",end_time);
        pindah.putExtra("question_type",question_type);
        pindah.putExtra("status",statusNgerjain);
        pindah.putExtra("start_time",start_time);
        pindah.putExtra("start_at",start_at);
        pindah.putExtra("id_event",id_event);
        pindah.putExtra("end_at",end_at);
        pindah.putExtra("deskripsi_tugas",deskripsi_tugas);
        pindah.putExtra("imegBannerEvent",imegBannerEvent);
        pindah.putExtra("title",title);
        pindah.putExtra("nilai",nilai);
        startActivity(pindah);
    }

    /**
     * The countdown uses the server clock, not the device clock, so the phone's time setting does
     * not change it.
     */
    public void getTime(){

        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);

        api.getTimeServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeServerModel -> {
                    // Both times are in seconds, and the L suffix makes the products long so epoch
                    // seconds times 1000 cannot overflow int. For example, start_time
                    // 1,700,000,100 and server time 1,700,000,000 give 100,000 ms. If the start
                    // has already passed, the value is zero or negative and CountDownTimer
                    // finishes at once.
                    timerClass = new TimerClass(start_time*1000L-timeServerModel.time*1000L,1000L);
                    timerClass.start();
                },throwable -> {
                    // On failure no timer is created, so the countdown text keeps its layout
                    // value.
                    throwable.printStackTrace();
                });

    }

    private void displayDeskripsi(String descripts) {
        // The style prefix shrinks images to the view width and stretches iframes across it, so
        // wide content does not overflow.
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String html = css + descripts;
        wvDeskripsi.getSettings().setJavaScriptEnabled(true);
        wvDeskripsi.getSettings().setBuiltInZoomControls(true);
        wvDeskripsi.setBackgroundColor(Color.TRANSPARENT);
        wvDeskripsi.setWebChromeClient(new WebChromeClient());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wvDeskripsi.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            wvDeskripsi.loadData(html, "text/html; charset=UTF-8", null);
        }
        wvDeskripsi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE stops the WebView from scrolling on drag, while taps and
                // other events still reach it.
                if(event.getAction() == MotionEvent.ACTION_MOVE)
                    return true;
                else
                    return false;
            }
        });
        wvDeskripsi.setWebViewClient(new WebViewClient(){
            // A tapped link opens in an outside app through ACTION_VIEW; returning true stops the
            // WebView from navigating itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                startActivity(browseIntent);
                return true;
            }
        });
    }

    public void initRVSponsor(ArrayList<SponsorModel> sponmods){

        // Five sponsor columns per row, with rows added downward.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSponsor.setLayoutManager(gridLayoutManager);
        sponsorAdapter = new SponsorAdapter(sponmods,HitungMundurPlayEventActivity.this);
        rvSponsor.setAdapter(sponsorAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep writing into this activity's views
        // after it is destroyed.
        if (timerClass != null) timerClass.cancel();
    }

    public class TimerClass extends CountDownTimer{

        public TimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into hours, leftover minutes and leftover seconds. For
            // example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as "01
            // Jam 02 Menit 05 Detik". Hours are not wrapped at 24.
            String timer = String.format("%02d Jam %02d Menit %02d Detik"
                    , TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    , TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))
                    , TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            );

            txtWaktuPembayaran.setText(timer);
        }

        @Override
        public void onFinish() {
            // Only a toast is shown; the screen stays open and the start button still works.
            Toast.makeText(HitungMundurPlayEventActivity.this,"Waktu Telah Berakhir",Toast.LENGTH_LONG).show();
        }
    }

}
