/*
 * Menu screen with three image buttons: one closes the activity, one opens TugasSaya, and one
 * opens a pop-up that asks for a teacher's username before starting MulaiSekolah. A single Dialog
 * created in onCreate is reused, and its content is set again each time the pop-up opens.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

public class SekolahOnline extends AppCompatActivity {
    public int idGuru;
    public String username;
    public Dialog dialog;
    private ImageView imgKembali, img_tugasSaya, img_mulaiSekolah;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sekolah_online);
        // Created once here and reused by loadDialog, so each opening replaces the previous
        // content and its listeners.
        dialog = new Dialog(this);

        imgKembali      = findViewById(R.id.imgKembali);
        img_tugasSaya   = findViewById(R.id.img_tugasSaya);
        img_mulaiSekolah= findViewById(R.id.img_mulaiSekolah);


        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_tugasSaya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahOnline.this, TugasSaya.class);
                startActivity(intent);
            }
        });

        img_mulaiSekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDialog();
            }
        });
    }

    private void loadDialog(){
        dialog.setContentView(R.layout.pop_username_g);
        // Not cancelable, so back presses and outside touches do nothing, and only the two buttons
        // close it.
        dialog.setCancelable(false);

        TextView btnCariGuru = dialog.findViewById(R.id.btn_cariGuru);
        TextView btnClose = dialog.findViewById(R.id.btn_close);
        EditText inp_usernameG = dialog.findViewById(R.id.inp_usernameG);

        btnCariGuru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahOnline.this, MulaiSekolah.class);

                // The typed username is trimmed of surrounding spaces and may be empty. It is
                // passed under the "unguru" extra.
                intent.putExtra("unguru",inp_usernameG.getText().toString().trim());

                startActivity(intent);
                dialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window background leaves only the layout's own drawn background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
}
