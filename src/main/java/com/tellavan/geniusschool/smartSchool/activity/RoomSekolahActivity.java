package com.tellavan.geniusschool.smartSchool.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

/**
 * Shows the class room that join-rooms answered. The "url" extra is domain/room without a scheme.
 */
public class RoomSekolahActivity extends AppCompatActivity {

    public WebView webRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_sekolah);

        findViewById(R.id.imgKembali).setOnClickListener(v -> {
            finish();
        });

        webRoom = findViewById(R.id.webRoom);
        WebSettings webSettings = webRoom.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webRoom.setWebChromeClient(new WebChromeClient());
        // Pages of the room open inside this view instead of a browser.
        webRoom.setWebViewClient(new WebViewClient());
        webRoom.loadUrl("https://" + getIntent().getStringExtra("url"));
    }
}
