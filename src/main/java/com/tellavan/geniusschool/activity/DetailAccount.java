/*
 * Activity that shows the detail_account layout and looks up its save button, which gets no click
 * listener here.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

public class DetailAccount extends AppCompatActivity {
    private LinearLayout btn_edit_simpanAkun;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_account);

        btn_edit_simpanAkun = (LinearLayout) findViewById(R.id.btn_edit_simpanAkun);



    }
}
