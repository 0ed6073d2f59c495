/*
 * An activity rather than a list adapter: on creation it only sets adapter_peringkat as its
 * content and holds no other logic.
 */
package com.tellavan.geniusschool.adapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

public class AdapterPeringkat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adapter_peringkat);
    }
}
