/*
 * Shows the toko_genius layout in a window marked secure, which blocks screenshots of it.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

public class TokoGenius extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate and setContentView, so the window has it from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toko_genius);
    }
}
