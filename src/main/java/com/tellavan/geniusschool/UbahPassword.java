/*
 * Password change screen with three fields (old, new, confirmation), each with its own show/hide
 * toggle. The submit button sends the change to the server only when the new password and its
 * confirmation match after trimming. The request goes through a Retrofit service with RxJava, runs
 * on an IO thread and reports back on the main thread as a toast. Toggle state lives in three
 * boolean flags, one per field. After a reply the form is neither cleared nor closed.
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

import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UbahPassword extends AppCompatActivity {
    /**
     * Views are grouped by role. The suffix Pl marks the old-password field's show button and
     * icon, B the new password's, and no suffix the confirmation field's.
     */
    public TextView btn_submit;
    public EditText inpPass_lama,inpPass_baru,inpPassword;
    public ImageView imgShowPl,imgShowB,imgShow;
    public RelativeLayout btnShowPl,btnShowB,btnShow;
    private ImageView imgKembali;
    /**
     * One flag for each show button (old, new and confirmation field): while true, the next tap
     * on that button reveals its field's text; each tap flips it.
     */
    boolean pass_status = true, pass_statusB = true, pass_statusK = true;
    private VMUser vmUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ubah_password);
        btnShowPl = (RelativeLayout) findViewById(R.id.btnShowPl);
        btnShowB = (RelativeLayout) findViewById(R.id.btnShowB);
        btnShow = (RelativeLayout) findViewById(R.id.btnShow);
        inpPass_lama = (EditText) findViewById(R.id.inpPass_lama);
        inpPass_baru = (EditText) findViewById(R.id.inpPass_baru);
        inpPassword = (EditText) findViewById(R.id.inpPassword);
        imgShowPl = findViewById(R.id.imgShowPl);
        imgShowB = findViewById(R.id.imgShowB);
        imgShow = findViewById(R.id.imgShow);
        btn_submit=findViewById(R.id.btn_submit);
        imgKembali=findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Old-password toggle. The first tap sees pass_status true, switches the field to visible
        // text and shows the mata icon. The next tap masks it again and restores the eye icon.
        btnShowPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pass_status) {
                    pass_status = false;
                    // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the characters in plain text,
                    // while TYPE_TEXT_VARIATION_PASSWORD in the else branch masks them; both must
                    // be combined with TYPE_CLASS_TEXT.
                    inpPass_lama.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imgShowPl.setImageResource(R.drawable.mata);
                    // Moves the cursor back to the end of the text after the input type changes,
                    // so typing continues where the user left off.
                    inpPass_lama.setSelection(inpPass_lama.length());
                }
                else {
                    pass_status = true;
                    inpPass_lama.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgShowPl.setImageResource(R.drawable.eye);
                    inpPass_lama.setSelection(inpPass_lama.length());
                }
            }
        });
        // Same toggle for the new-password field, driven by pass_statusB and the imgShowB icon.
        btnShowB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pass_statusB) {
                    pass_statusB = false;
                    inpPass_baru.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imgShowB.setImageResource(R.drawable.mata);
                    inpPass_baru.setSelection(inpPass_baru.length());
                }
                else {
                    pass_statusB = true;
                    inpPass_baru.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgShowB.setImageResource(R.drawable.eye);
                    inpPass_baru.setSelection(inpPass_baru.length());
                }
            }
        });
        // Same toggle for the confirmation field, driven by pass_statusK and the imgShow icon.
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pass_statusK) {
                    pass_statusK = false;
                    inpPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imgShow.setImageResource(R.drawable.mata);
                    inpPassword.setSelection(inpPassword.length());
                }
                else {
                    pass_statusK = true;
                    inpPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgShow.setImageResource(R.drawable.eye);
                    inpPassword.setSelection(inpPassword.length());
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before the check. For example, "rahasia1 " and
                // "rahasia1" count as equal, while "Rahasia1" and "rahasia1" do not, because
                // equals is case-sensitive. Two empty fields also match and reach changePassword.
                if (inpPass_baru.getText().toString().trim().
                        equals(inpPassword.getText().toString().trim())){
                    changePassword();
                }else {
                    // On a mismatch the error is shown on the confirmation field only, and no
                    // request is sent.
                    inpPassword.setError("Password tidak sama");
                }
            }
        });
    }

    /**
     * Builds the service from RetrofitClient, passing this activity as context, on every call. It
     * then sends one request and reports the outcome as a toast.
     */
    private void changePassword(){
        RequestInterface service = RetrofitClient.getClient(UbahPassword.this).create(RequestInterface.class);
        // Sends the trimmed old, new and confirmation values in that order. subscribeOn moves the
        // network call onto the IO scheduler, and observeOn brings both callbacks back to the main
        // thread, where Toast must run.
        service.getChange(inpPass_lama.getText().toString().trim(),inpPass_baru.getText().toString().trim(),inpPassword.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // Shows the message field of the server's response, whether or not the
                            // change was accepted; the response is not otherwise checked.
                            Toast.makeText(getApplicationContext(),response.message,Toast.LENGTH_SHORT).show();
                        },
                        error -> {
                            // Network or parsing failures arrive here. The throwable's message is
                            // shown as a toast and the stack trace is printed to the log.
                            Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                );
    }
}
