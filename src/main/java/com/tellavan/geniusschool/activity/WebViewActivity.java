package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

/**
 * Payment page of a subscription. DetailLangganan passes the berlangganan answer's snap_token
 * under the "url" extra; the page for that token is on the payment host.
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String SNAP_URL = "https://app.midtrans.com/snap/v2/vtweb/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.imgKembali).setOnClickListener(v -> finish());
        WebView webBayar = findViewById(R.id.webBayar);
        WebSettings webSettings = webBayar.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The payment steps open inside this view instead of a browser.
        webBayar.setWebViewClient(new WebViewClient());
        webBayar.loadUrl(SNAP_URL + getIntent().getStringExtra("url"));
    }
}
