/*
 * Shows a question sheet in a secure window, with the explanation panel and the next button hidden
 * until the send button is tapped. The status field records whether that reveal has happened: a
 * tap while it is true clears it, shows the panel and next button and hides the send button; a tap
 * while it is false sets it again and hides both.
 */
package com.tellavan.geniusschool;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LembarSoal extends AppCompatActivity {
    private TextView btn_kirim, btn_lanjut;
    private LinearLayout line_penjelasan;
    /**
     * True until the first send tap reveals the explanation.
     */
    boolean status = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the layout so the window never appears without it;
        // FLAG_SECURE blocks screenshots and blanks the recents preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lembar_soal);
        btn_kirim = (TextView) findViewById(R.id.btn_kirim);
        btn_lanjut = (TextView) findViewById(R.id.btn_lanjut);
        line_penjelasan = (LinearLayout)findViewById(R.id.line_penjelasan);

        btn_lanjut.setVisibility(View.GONE);
        line_penjelasan.setVisibility(View.GONE);

        btn_lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(status){
                    status = false;
                    line_penjelasan.setVisibility(View.VISIBLE);
                    btn_lanjut.setVisibility(View.VISIBLE);
                    btn_kirim.setVisibility(View.GONE);
                }else{
                    status = true;
                    line_penjelasan.setVisibility(View.GONE);
                    btn_lanjut.setVisibility(View.GONE);
                }
            }
        });
    }
}
