/*
 * Lists support contacts fetched from the server and opens a chat with the one tapped. A tap first
 * registers the current user with the Qiscus chat SDK. It then asks Qiscus for a one-to-one room
 * with the contact's email and starts ChatView with that room's id and the contact's username. The
 * user comes from the VMUser LiveData observer and is read at tap time. One loading dialog stays
 * up across both asynchronous steps until either succeeds or fails.
 */
package com.tellavan.geniusschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.Dialog.DialogLoading;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.adapter.AdapterSmartGs;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.CsSmartGenius;
import com.tellavan.geniusschool.model.ModelUser;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;
import com.qiscus.sdk.chat.core.data.remote.QiscusApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartGenius extends AppCompatActivity {
    private ImageView imgKembali;

    private ModelUser user;

    private RecyclerView rv;
    public ArrayList<CsSmartGenius> dataM;
    private DialogLoading dialogLoading;

    private VMUser vmUser;

    //loading
    private void showDialog() {
        if (dialogLoading == null)
            dialogLoading = new DialogLoading(this);
        dialogLoading.show();
    }

    private void dismissDialog() {
        if (dialogLoading != null)
            dialogLoading.dismiss();
    }


    // lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_genius);
        dataM = new ArrayList<>();
        imgKembali = findViewById(R.id.imgKembali);


        rv = findViewById(R.id.rv);

        vmUser = ViewModelProviders.of(this).get(VMUser.class);
        // Keeps the most recent user delivered by the view model. createChatAccount reads this
        // field when a contact is tapped.
        vmUser.getUser().observe(this, new Observer<ModelUser>() {
            @Override
            public void onChanged(ModelUser modelUser) {
                user = modelUser;
            }
        });
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getData();

    }

    private void getData() {
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        // Fetches the contact list on an io thread and handles the result on the main thread,
        // where the RecyclerView may be touched.
        api.getCSChat().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    initRV(res.data);
                }, err -> err.printStackTrace());
    }

    private void initRV(ArrayList<CsSmartGenius> data) {
        AdapterSmartGs adapter = new AdapterSmartGs(data, this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // Each tap passes the tapped contact together with the user field as it stands at that
        // moment.
        adapter.listener = new AdapterSmartGs.Listener() {
            @Override
            public void onClick(CsSmartGenius contact) {
                createChatAccount(user, contact);
            }
        };

    }

    /**
     * First of two chained asynchronous steps. The loading dialog is shown here and dismissed only
     * in onError below or in createRoom's callbacks.
     */
    private void createChatAccount(ModelUser user, CsSmartGenius contact) {
        try {
            showDialog();
            JSONObject ext = new JSONObject();
            ext.put("position", "user");

            // The profile phone number and the user id string are the two setUser arguments. The
            // extras mark the account with position "user".
            QiscusCore.setUser(user.profile.phone_number, user.id.toString())
                    .withUsername(user.username)
                    .withExtras(ext)
                    .save(new QiscusCore.SetUserListener() {
                        @Override
                        public void onSuccess(QiscusAccount qiscusAccount) {
                            // Room creation starts only after the account has been saved, so the
                            // chat call runs as this user.
                            createRoom(contact);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            dismissDialog();
                            throwable.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gagal Membuat Chat", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void createRoom(CsSmartGenius contact) {

        // Qiscus returns an RxJava 1 observable, so its own schedulers are needed here
        QiscusApi.getInstance().chatUser(contact.email, null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(qiscusChatRoom -> {
                    dismissDialog();
                    Intent intent = new Intent(SmartGenius.this, ChatView.class);
                    // ChatView receives the room id and the contact's username as its title.
                    intent.putExtra("room_id", qiscusChatRoom.getId());
                    intent.putExtra("title", contact.username);
                    startActivity(intent);

                }, throwable -> {
                    dismissDialog();
                    throwable.printStackTrace();
                    Toast.makeText(SmartGenius.this, "Gagal Membuat Chat", Toast.LENGTH_SHORT).show();
                });

    }
}
