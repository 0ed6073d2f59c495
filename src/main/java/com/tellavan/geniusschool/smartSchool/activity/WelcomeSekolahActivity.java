package com.tellavan.geniusschool.smartSchool.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

/**
 * Entry to the school area. Masuk opens the school home and closes this screen, so back from the
 * home returns to the main screen.
 */
public class WelcomeSekolahActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_sekolah);

        findViewById(R.id.btnMasukSekolah).setOnClickListener(v -> {
            startActivity(new Intent(WelcomeSekolahActivity.this, DashSekolahActivity.class));
            finish();
        });
    }
}
