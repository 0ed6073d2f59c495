/*
 * Activity that only shows the peringkat_game layout, inside a window marked secure.
 */
package com.tellavan.geniusschool.games;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

public class PeringkatGame extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The secure flag goes on before super.onCreate and setContentView, so no content ever
        // appears without it and it cannot be captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peringkat_game);
    }
}
