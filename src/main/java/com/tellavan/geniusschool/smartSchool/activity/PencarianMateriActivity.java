/*
 * Shows the material search screen by inflating its layout; no data is loaded and no listeners are
 * attached here.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

public class PencarianMateriActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pencarian_materi);
    }
}
