/*
 * Shows an event's payment summary (title, price, discount text, discount percent and banner) from
 * intent extras, along with the sponsor grid from EventHelper.sponmod. The pay button forwards the
 * event id, transaction id and discount text to InstruksiPembayaranEventActivity, which shows that
 * text as the amount to transfer. popDeskripsiSponsor fills the shared dialog with one sponsor's
 * name, image, website and HTML description. displaySoal then renders that description in the
 * dialog's WebView, so it relies on popDeskripsiSponsor having bound webDeskripsi first.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.event.Adapter.SponsorAdapter;
import com.tellavan.geniusschool.event.model.SponsorModel;
import com.tellavan.geniusschool.event.util.EventHelper;

import java.util.ArrayList;

public class InfoPembayaranEventActivity extends AppCompatActivity {
    public ImageView imgKembali;
    public int id_event, id_transaksi;
    public WebView webDeskripsi;
    public RecyclerView rvSponsor;
    public String imegBannerEvent, textDiskonEvent, textDiskonEventPersen, textJudulEvent, textHargaEvent;
    public SponsorAdapter sponsorAdapter;
    public Dialog dialog;
    public int posi = 0;
    public ImageView imgBannerEvent;
    public TextView txtTitleEvent, txtJudulEvent, txtHargaEvent, txtDiskonEvent, txtDiskonEventPersen, btnBayarEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_pembayaran_event);
        // One Dialog is reused as the sponsor pop-up; each popDeskripsiSponsor call replaces its
        // content view.
        dialog = new Dialog(InfoPembayaranEventActivity.this);
        imgKembali = findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Missing int extras such as id_event and id_transaksi default to 0 and are forwarded as
        // 0.
        id_event = getIntent().getIntExtra("id_event", 0);
        imegBannerEvent = getIntent().getStringExtra("imegBannerEvent");
        textDiskonEvent = getIntent().getStringExtra("textDiskonEvent");
        textDiskonEventPersen = getIntent().getStringExtra("textDiskonEventPersen");
        textHargaEvent = getIntent().getStringExtra("textHargaEvent");
        textJudulEvent = getIntent().getStringExtra("textJudulEvent");
        id_transaksi = getIntent().getIntExtra("id_transaksi", 0);

        imgBannerEvent = findViewById(R.id.imgBannerEvent);
        txtJudulEvent = findViewById(R.id.txtJudulEvent);
        txtHargaEvent = findViewById(R.id.txtHargaEvent);
        txtDiskonEvent = findViewById(R.id.txtDiskonEvent);
        txtDiskonEventPersen = findViewById(R.id.txtDiskonEventPersen);
        btnBayarEvent = findViewById(R.id.btnBayarEvent);
        txtTitleEvent = findViewById(R.id.txtTitleEvent);
        rvSponsor = findViewById(R.id.rvSponsor);

        txtTitleEvent.setText(textJudulEvent);
        txtJudulEvent.setText(textJudulEvent);
        txtHargaEvent.setText(textHargaEvent);
        txtDiskonEvent.setText(textDiskonEvent);
        txtDiskonEventPersen.setText(textDiskonEventPersen);


        // Same Glide options as the sponsor image below: no memory cache, only the decoded
        // resource cached on disk, and no fade animation.
        Glide.with(InfoPembayaranEventActivity.this)
                .load(imegBannerEvent)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate())
                .into(imgBannerEvent);


        btnBayarEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InfoPembayaranEventActivity.this, InstruksiPembayaranEventActivity.class);
                intent.putExtra("id_event", id_event);
                intent.putExtra("id_transaksi", id_transaksi);
                // The discount text is sent on as the transfer amount, since the next screen puts
                // it in its nominal-transfer field.
                intent.putExtra("textDiskonEvent",textDiskonEvent);
                startActivity(intent);

            }
        });
        // Called after all view lookups, because initRVSponsor needs rvSponsor to be bound.
        initRVSponsor(EventHelper.sponmod);
    }




    public void initRVSponsor(ArrayList<SponsorModel> sponmods) {

        // Five sponsor columns per row, with rows added downward.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSponsor.setLayoutManager(gridLayoutManager);
        sponsorAdapter = new SponsorAdapter(sponmods, InfoPembayaranEventActivity.this);
        rvSponsor.setAdapter(sponsorAdapter);
    }

    /**
     * posio must be a valid index into EventHelper.sponmod. Each field reads the list again,
     * including the website lookup inside the click listener at tap time, so the list must still
     * hold that entry while the dialog is open.
     */
    private void popDeskripsiSponsor(int posio) {

        dialog.setContentView(R.layout.pop_sponsor);
        TextView txtTitleSponsor = dialog.findViewById(R.id.txtTitleSponsor);
        ImageView imgSponsor = dialog.findViewById(R.id.imgSponsor);
        TextView txtUrl = dialog.findViewById(R.id.txtUrl);
        // webDeskripsi is bound from the dialog layout here, and displaySoal uses this field, so
        // displaySoal must run after this line.
        webDeskripsi = dialog.findViewById(R.id.webDeskripsi);

        txtTitleSponsor.setText(EventHelper.sponmod.get(posio).sponsor.name);
        Glide.with(InfoPembayaranEventActivity.this)
                .load(EventHelper.sponmod.get(posio).sponsor.image)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate())
                .into(imgSponsor);
        txtUrl.setText(EventHelper.sponmod.get(posio).sponsor.website);
        txtUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefixing an empty string turns a null website into the text null rather than
                // passing null to Uri.parse.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + EventHelper.sponmod.get(posio).sponsor.website));
                startActivity(browseIntent);
            }
        });
        displaySoal(EventHelper.sponmod.get(posio).sponsor.description);
        dialog.show();
    }

    private void displaySoal(String descripts) {
        // The style prefix shrinks images to the view width and stretches iframes across it.
        String css = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String html = css + descripts;
        webDeskripsi.getSettings().setJavaScriptEnabled(true);
        webDeskripsi.getSettings().setBuiltInZoomControls(true);
        webDeskripsi.setBackgroundColor(Color.TRANSPARENT);
        webDeskripsi.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webDeskripsi.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            webDeskripsi.loadData(html, "text/html; charset=UTF-8", null);
        }
        webDeskripsi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE stops drag-scrolling inside the pop-up WebView, while taps
                // still reach it.
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    return true;
                else
                    return false;
            }
        });
        webDeskripsi.setWebViewClient(new WebViewClient() {
            // Returning true and doing nothing else blocks every link in a sponsor description:
            // the WebView does not navigate and does not hand the URL to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

}
