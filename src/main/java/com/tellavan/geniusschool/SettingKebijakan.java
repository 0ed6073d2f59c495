/*
 * Detail screen on the shared detail_setting layout whose only change is the title, "Kebijakan
 * Privasi". The body view txt_isi is found but keeps the content from the layout.
 */
package com.tellavan.geniusschool;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SettingKebijakan extends AppCompatActivity {
    private TextView txt_detail_setting,txt_isi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_setting);
        txt_detail_setting = (TextView)findViewById(R.id.txt_detail_setting);
        txt_isi = (TextView)findViewById(R.id.txt_isi);
        txt_detail_setting.setText("Kebijakan Privasi");
    }
}
