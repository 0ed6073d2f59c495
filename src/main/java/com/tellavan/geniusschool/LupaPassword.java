/*
 * Resets a forgotten password. The send button compares the trimmed new password with its
 * confirmation; when they match, lupaPassword posts the email, both passwords and the token to the
 * reset request off the main thread and shows the server message or the error as a toast. Two eye
 * buttons toggle masking of the password and confirmation fields independently.
 */
package com.tellavan.geniusschool;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.General;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LupaPassword extends AppCompatActivity {
    public EditText inp_lupaKonfirmasi, inp_lupaPass;
    /**
     * Filled by onCreate from lupa_password; lupaPassword reads all four text fields at send time.
     */
    public EditText edt_lupaEmail, inp_token;
    public ImageView img_hideA, img_hideB;
    public RelativeLayout btn_hideA, btn_hideB;
    /**
     * One flag for each eye button: pass_status for inp_lupaPass, pass_statusB for
     * inp_lupaKonfirmasi. A tap flips its own flag and sets its field to the new state.
     */
    boolean pass_status = true, pass_statusB = true;
    public TextView btn_lupaKirim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lupa_password);
        edt_lupaEmail = (EditText) findViewById(R.id.edt_lupaEmail);
        inp_lupaPass = (EditText)findViewById(R.id.inp_lupaPass);
        inp_lupaKonfirmasi = (EditText)findViewById(R.id.inp_lupaKonfirmasi);
        inp_token = (EditText)findViewById(R.id.inp_token);
        img_hideA = (ImageView)findViewById(R.id.img_hideA);
        img_hideB = (ImageView)findViewById(R.id.img_hideB);
        btn_hideA = (RelativeLayout)findViewById(R.id.btn_hideA);
        btn_hideB = (RelativeLayout)findViewById(R.id.btn_hideB);
        btn_lupaKirim = (TextView)findViewById(R.id.btn_lupaKirim);

        btn_lupaKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sides are trimmed, so "abc " and "abc" match; two empty fields also match
                // and go on to lupaPassword.
                if(!(inp_lupaPass.getText().toString().trim()).equals(inp_lupaKonfirmasi.getText().toString().trim())){
                    // On a mismatch only the confirmation field shows the error and nothing is
                    // sent.
                    inp_lupaKonfirmasi.setError("Password tidak sama");
                }else{
                    lupaPassword();
                }

            }
        });

        btn_hideA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While pass_status is true the tap shows the password as plain text and clears
                // the flag; otherwise it masks it again and sets the flag, swapping the icon to
                // match.
                if(pass_status){
                    pass_status = false;
                    inp_lupaPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_hideA.setImageResource(R.drawable.mata);
                    // move cursor to last character
                    inp_lupaPass.setSelection(inp_lupaPass.length());
                }else{
                    pass_status = true;
                    inp_lupaPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_hideA.setImageResource(R.drawable.eye);
                    // move cursor to last character
                    inp_lupaPass.setSelection(inp_lupaPass.length());
                }
            }
        });

        // Same toggle for the confirmation field, driven by its own pass_statusB.
        btn_hideB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pass_statusB){
                    pass_statusB = false;
                    inp_lupaKonfirmasi.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_hideB.setImageResource(R.drawable.mata);
                    // move cursor to last character
                    inp_lupaKonfirmasi.setSelection(inp_lupaKonfirmasi.length());
                }else{
                    pass_statusB = true;
                    inp_lupaKonfirmasi.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_hideB.setImageResource(R.drawable.eye);
                    // move cursor to last character
                    inp_lupaKonfirmasi.setSelection(inp_lupaKonfirmasi.length());
                }
            }
        });
    }

    /**
     * Builds the client on each call; the request runs on the io scheduler and its result arrives
     * on the main thread, where a toast shows it. The screen stays open after a reply.
     */
    private void lupaPassword(){
        RequestInterface request = RetrofitClient
                .getClient(this)
                .create(RequestInterface.class);
        // Arguments go in the order email, new password, confirmation, token, each trimmed; the
        // caller has already checked that the confirmation equals the password.
        request.getReset(""+edt_lupaEmail.getText().toString().trim(),
                ""+inp_lupaPass.getText().toString().trim(),
                ""+inp_lupaKonfirmasi.getText().toString().trim(),
                ""+inp_token.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (General data) -> {
                            // Shows the message field of the server reply.
                            Toast.makeText(getApplicationContext(), data.message, Toast.LENGTH_SHORT).show();
                        },(Throwable e)->{
                            // Network or parse failures show the throwable's message instead.
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                );
    }
}
