/*
 * Shows the notification layout in a window flagged secure, which blocks screenshots and blanks
 * the recents preview; nothing else happens here.
 */
package com.tellavan.geniusschool;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class NotifikasiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi);
    }
}
