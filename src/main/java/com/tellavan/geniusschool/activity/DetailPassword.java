/*
 * Lets the user reveal or mask each of three password fields (old password, new password and
 * repeated new password). Each field has its own toggle button, eye icon and boolean flag. A click
 * flips the flag, switches the field's input type between visible and masked, swaps the icon and
 * puts the cursor back at the end. The save button is looked up but gets no listener here.
 */
package com.tellavan.geniusschool.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

public class DetailPassword extends AppCompatActivity {
    private RelativeLayout btn_show,btn_show2,btn_show3;
    private LinearLayout btn_edit_simpanPass;
    private ImageView img_edit_show,img_edt_show2,img_edit_show3;
    private EditText inp_passLama, inp_passBaru, inp_passBaru_lagi;
    /**
     * Each flag is true while its field is masked, so the next click on that field's button
     * reveals it.
     */
    boolean pass_status = true, pass_status2 = true, pass_status3 = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_password);

        btn_show = (RelativeLayout) findViewById(R.id.btn_show);
        btn_show2 = (RelativeLayout) findViewById(R.id.btn_show2);
        btn_show3 = (RelativeLayout) findViewById(R.id.btn_show3);
        btn_edit_simpanPass = (LinearLayout) findViewById(R.id.btn_edit_simpanPass);

        inp_passLama = (EditText) findViewById(R.id.inp_passLama);
        inp_passBaru = (EditText) findViewById(R.id.inp_passBaru);
        inp_passBaru_lagi = (EditText) findViewById(R.id.inp_passBaru_lagi);

        img_edit_show = (ImageView) findViewById(R.id.img_edit_show);
        img_edt_show2 = (ImageView) findViewById(R.id.img_edt_show2);
        img_edit_show3 = (ImageView) findViewById(R.id.img_edit_show3);

        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revealing sets only the visible-password variation. Masking below combines the
                // text class with the password variation.
                if(pass_status){
                    pass_status = false;
                    inp_passLama.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_edit_show.setImageResource(R.drawable.mata);
                    // Moves the cursor back to the end of the text after the input type change.
                    inp_passLama.setSelection(inp_passLama.length());
                }else{
                    pass_status = true;
                    inp_passLama.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_edit_show.setImageResource(R.drawable.eye);
                    inp_passLama.setSelection(inp_passLama.length());
                }
            }
        });
        // Same toggle for the new password field, with its own flag and icon.
        btn_show2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pass_status2){
                    pass_status2 = false;
                    inp_passBaru.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_edt_show2.setImageResource(R.drawable.mata);
                    inp_passBaru.setSelection(inp_passBaru.length());
                }else{
                    pass_status2 = true;
                    inp_passBaru.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_edt_show2.setImageResource(R.drawable.eye);
                    inp_passBaru.setSelection(inp_passBaru.length());
                }
            }
        });
        // Same toggle for the repeated new password field, with its own flag and icon.
        btn_show3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pass_status3){
                    pass_status3 = false;
                    inp_passBaru_lagi.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_edit_show3.setImageResource(R.drawable.mata);
                    inp_passBaru_lagi.setSelection(inp_passBaru_lagi.length());
                }else{
                    pass_status3 = true;
                    inp_passBaru_lagi.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_edit_show3.setImageResource(R.drawable.eye);
                    inp_passBaru_lagi.setSelection(inp_passBaru_lagi.length());
                }
            }
        });
    }
}
