package com.tellavan.geniusschool;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The news tab of the bottom bar: a titled screen whose bar switches to the other tabs, as
 * SettingActivity's does.
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        findViewById(R.id.btn_news_home).setOnClickListener(v -> pindah(MainActivity.class));
        findViewById(R.id.btn_news_setting).setOnClickListener(v -> pindah(SettingActivity.class));
        findViewById(R.id.btn_news_account).setOnClickListener(v -> pindah(AccountActivity.class));
    }

    private void pindah(Class<?> tujuan) {
        startActivity(new Intent(this, tujuan));
        finish();
    }
}
