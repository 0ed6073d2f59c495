/*
 * Shows one announcement. onCreate takes the title and HTML body from the judul and isi intent
 * extras, puts the title in a TextView and passes the body to displayPengumuman. That method
 * prefixes a style block, enables JavaScript and zoom, and loads the HTML into a transparent
 * WebView. It then blocks drag scrolling inside the WebView and cancels every link navigation.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

public class DetailPengumumanSekolahActivity extends AppCompatActivity {

    public WebView webPengumuman;
    public TextView txtJudulPengumuman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pengumuman_sekolah);

        // A missing judul extra leaves the title empty. A missing isi becomes the literal text
        // null when it is concatenated below.
        String judul = getIntent().getStringExtra("judul");
        String isi = getIntent().getStringExtra("isi");

        findViewById(R.id.imgKembali).setOnClickListener(v -> {
            finish();
        });

        webPengumuman = findViewById(R.id.webPengumuman);
        txtJudulPengumuman = findViewById(R.id.txtJudulPengumuman);

        txtJudulPengumuman.setText(judul);
        displayPengumuman(isi);
    }

    private void displayPengumuman(String isi) {
        // The style scales images down to the view width while keeping their ratio and stretches
        // iframes to full width, so wide content fits the screen.
        String embed = "<style>img{max-width:100%;height:auto;} iframe{width:100%;}</style> ";
        String embed_content = embed + isi;
        webPengumuman.getSettings().setJavaScriptEnabled(true);
        webPengumuman.getSettings().setBuiltInZoomControls(true);

        webPengumuman.setBackgroundColor(Color.TRANSPARENT);
        webPengumuman.setWebChromeClient(new WebChromeClient());
        // The base-URL variant on every API level: loadData reads its input as URL data, so a #
        // or % in the HTML would cut the content short.
        webPengumuman.loadDataWithBaseURL(
                null, embed_content, "text/html; charset=UTF-8", "utf-8",null
        );
        // Gerakan geser di dalam WebView diabaikan
        webPengumuman.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            // Every action other than a move returns false and reaches the WebView as usual, so
            // taps still work.
            return false;
        });

        // Semua tautan diblokir agar tidak dibuka
        webPengumuman.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the load, so the page never leaves the announcement and
                // no other app is opened for a link.
                return true;
            }
        });
    }
}
