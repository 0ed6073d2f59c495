/*
 * Signs a user in. validate checks that both fields are filled. loginRequest then shows the
 * loading dialog and sends the credentials off the main thread; on the main thread it stores the
 * returned user through VMUser and the token through SPHelper, registers a chat account and closes
 * the screen. The forgot-password link opens a dialog whose send button starts LupaPassword and
 * posts a reset request for the email typed in that dialog. The eye button toggles password
 * masking with the pass_status flag inherited from RegisterActivity.
 */
package com.tellavan.geniusschool;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.model.LoginResponse;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.util.SPHelper;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends RegisterActivity, so pass_status comes from there, and dialogLoading is overridden here
 * to use loadingDialog.
 */
public class LoginActivity extends RegisterActivity {

    public RelativeLayout btnShow;
    private TextView btnMasuk, btnRegister, btn_lupaKataS;
    private EditText inpEmail, inpPassword;
    public ImageView imgShow;
    private VMUser vmUser;
    /**
     * Both dialogs are built once here and reused; dialogLupa and dialogLoading reset their
     * content on every call.
     */
    public Dialog dialogEmail, loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // RegisterActivity's onCreate runs first; the setContentView below replaces any layout it
        // set, so every lookup here reads activity_login.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dialogEmail = new Dialog(this);
        loadingDialog = new Dialog(this);

        btnMasuk = (TextView) findViewById(R.id.btnMasuk);
        btnRegister = (TextView) findViewById(R.id.btnRegister);
        btn_lupaKataS = (TextView) findViewById(R.id.btn_lupaKataS);
        btnShow = (RelativeLayout) findViewById(R.id.btnShow);
        imgShow = (ImageView) findViewById(R.id.imgShow);
        inpEmail = (EditText) findViewById(R.id.inpEmail);
        inpPassword = (EditText) findViewById(R.id.inpPassword);

        // Scoped to this activity, so the same VMUser instance comes back after a configuration
        // change.
        vmUser = ViewModelProviders.of(this).get(VMUser.class);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                // Finishing removes login from the back stack, so back from the register screen
                // does not return here.
                finish();
            }
        });


        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While pass_status is true the tap unmasks the field and clears the flag;
                // otherwise it masks the field again and sets the flag, swapping the eye icon to
                // match.
                if(pass_status){
                    pass_status = false;
                    inpPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imgShow.setImageResource(R.drawable.mata);
                    // move cursor to last character
                    inpPassword.setSelection(inpPassword.length());
                }else{
                    pass_status = true;
                    inpPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgShow.setImageResource(R.drawable.eye);
                    // move cursor to last character
                    inpPassword.setSelection(inpPassword.length());
                }
            }
        });

        btnMasuk.setOnClickListener((v) -> {
            // loginRequest runs only when validate reports both fields non-empty.
            if (validate()) {
                loginRequest();
            }
        });

        btn_lupaKataS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLupa();
            }
        });
    }

    private void dialogLupa(){
            // Setting the content view on each call rebuilds the dialog's views, so the listener
            // below is attached to a fresh button every time.
            dialogEmail.setContentView(R.layout.dialog_email);

            TextView btn_kirim = (TextView)dialogEmail.findViewById(R.id.btn_kirim);

            btn_kirim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, LupaPassword.class);
                    startActivity(intent);
                    // Runs after startActivity while dialogEmail is still showing, so loadEmail
                    // can still read edt_email from it; the dialog is not dismissed here.
                    loadEmail();

                }
            });
            dialogEmail.show();
    }


    @Override
    public void dialogLoading(){
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    private void loadEmail(){
        final EditText edt_email = (EditText)dialogEmail.findViewById(R.id.edt_email);
        RequestInterface request = RetrofitClient
                .getClient(this)
                .create(RequestInterface.class);
        // The email is trimmed before sending; the server message or the error shows as a toast,
        // and the dialog and screen stay as they are.
        request.getReqReset(""+edt_email.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (General data) -> {
                            Toast.makeText(getApplicationContext(), data.message, Toast.LENGTH_SHORT).show();
                        },(Throwable e)->{
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                );
    }

    private Boolean validate() {
        Boolean result = false;

        String email = inpEmail.getText().toString();
        String password = inpPassword.getText().toString();

        if (email.isEmpty()) {
            inpEmail.setError("Masukkan Email yang tepat");
        } else {
            result = true;
        }

        if (password.isEmpty()) {
            result = false;
        }

        return result;
    }

    public void loginRequest() {
        dialogLoading();

        RequestInterface request = RetrofitClient
                .getClient(this)
                .create(RequestInterface.class);
        // Unlike the reset requests, these values are sent untrimmed.
        request.login(inpEmail.getText().toString(), inpPassword.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (General data) -> {
                            Toast.makeText(getApplicationContext(), data.message, Toast.LENGTH_SHORT).show();
                            // data is used raw, so its payload is cast to LoginResponse separately
                            // for the user and for the token.
                            vmUser.insert( ((LoginResponse)data.data).user );
                            SPHelper.putToken(getApplicationContext(), ((LoginResponse)data.data).token);

                            // Called before finish, but the login flow does not wait for the chat
                            // registration result.
                            createChatAccount( ((LoginResponse)data.data).user );

                            // finish only schedules destruction, so loadingDialog.dismiss below still
                            // runs in this callback.
                            finish();
                            loadingDialog.dismiss();
                        },(Throwable e)->{
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
        );

    }

    /**
     * Registers the user with QiscusCore. setUser gets the profile phone number and the id as a
     * string; the profile name is the username and the extras carry "position" set to "user".
     * Failures from the listener or from building the extras are only printed.
     */
    private void createChatAccount(ModelUser account){
        try {
            JSONObject extras = new JSONObject();
            extras.put("position", "user");
            QiscusCore.setUser(account.profile.phone_number, account.id.toString())
                    .withUsername(account.profile.name)
                    .withExtras(extras)
                    .save(new QiscusCore.SetUserListener() {
                        @Override
                        public void onSuccess(QiscusAccount qiscusAccount) {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
