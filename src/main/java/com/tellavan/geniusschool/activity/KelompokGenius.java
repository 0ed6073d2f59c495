/*
 * Shows the signed-in user's group chat rooms and lets them open one or create a new one, using
 * the Qiscus chat SDK. The user arrives from the VMUser LiveData, and each emission stores it in
 * the user field and logs it into Qiscus through createChatAccount. A successful login registers
 * the Firebase device token and then loads the rooms. getRoomList fetches rooms off the main
 * thread, keeps only groups and rebuilds the list through initRV, where a tap opens ChatView for
 * that room. onResume reloads the list only once a user has arrived, and createRoom reloads it
 * after a group is made.
 */
package com.tellavan.geniusschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.Dialog.DialogCreateRoom;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.adapter.AdapterChatRoom;
import com.tellavan.geniusschool.model.ModelUser;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;
import com.qiscus.sdk.chat.core.data.model.QiscusChatRoom;
import com.qiscus.sdk.chat.core.data.remote.QiscusApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KelompokGenius extends AppCompatActivity {

    private ImageView imgKembali;

    /**
     * Supplies the user; its LiveData emissions drive the whole chat setup below.
     */
    private VMUser vmUser;
    /**
     * Null until the first emission; onResume and createRoom both read it.
     */
    private ModelUser user;

    RecyclerView rv;
    AppCompatButton btn_create;
    QiscusChatRoom room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kelompok_genius);

        vmUser = ViewModelProviders.of(this).get(VMUser.class);
        imgKembali = findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Runs again on every emission, so each one repeats the Qiscus login and the room load
        // that follows it.
        vmUser.getUser().observe(this, user -> {
            this.user = user;
            Log.d("brbr", this.user.profile.phone_number+"");
            createChatAccount(this.user);
        });

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start the user is still null here, so the first load comes from
        // createChatAccount instead. Later resumes, such as returning from ChatView, refresh the
        // list directly.
        if (user != null){
            getRoomList();
        }
    }

    private void initView() {
        btn_create = findViewById(R.id.btn_create);
        rv = findViewById(R.id.rv);
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog returns the typed text through its listener, and that text becomes
                // the new group's name.
                DialogCreateRoom dialog = new DialogCreateRoom(KelompokGenius.this);
                dialog.listener = new DialogCreateRoom.Listener() {
                    @Override
                    public void onClick(String text) {
                        createRoom(text);
                    }
                };
                dialog.show();
            }
        });
    }

    /**
     * Called on every reload, it swaps in a fresh adapter and layout manager built from the given
     * list instead of updating the old adapter.
     */
    private void initRV(List<QiscusChatRoom> list){
        AdapterChatRoom adapter = new AdapterChatRoom(list, getApplicationContext());
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv.setAdapter(adapter);

        // Set after setAdapter, but it is only read when a row is tapped, so the order is
        // harmless. The room id and name go to ChatView as the room_id and title extras.
        adapter.listener = new AdapterChatRoom.Listener() {
            @Override
            public void onClick(QiscusChatRoom room) {
                Intent intent = new Intent(KelompokGenius.this, ChatView.class);
                intent.putExtra("room_id", room.getId());
                intent.putExtra("title", room.getName());
                startActivity(intent);
            }
        };
    }



    private void createChatAccount(ModelUser user) {
        try{

            // Marks this chat account with position set to user.
            JSONObject extras = new JSONObject();
            extras.put("position","user");

            // The profile phone number is the first argument and the numeric id, turned to text,
            // is the second. The username goes through withUsername.
            QiscusCore.setUser(user.profile.phone_number, user.id.toString())
                    .withUsername(user.username)
                    .withExtras(extras)
                    .save(new QiscusCore.SetUserListener() {
                        @Override
                        public void onSuccess(QiscusAccount qiscusAccount) {
                            // Token registration and the room load wait for this success, so
                            // neither runs for a user whose login failed.
                            fcmInit();
                            getRoomList();
                        }

                        @Override
                        public void onError(Throwable throwable) {

                            throwable.printStackTrace();
                            Log.d("brbr", throwable.getMessage()+"");
                            Toast.makeText(getApplicationContext(), "Gagal Membuat Chat", Toast.LENGTH_SHORT).show();

                            // A failed login closes the screen after the toast.
                            finish();
                        }
                    });
        }catch (JSONException e) {
            // If building the extras fails, no login is attempted and no rooms are loaded.
            e.printStackTrace();
        }
    }

    private void fcmInit(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the token is only logged and never registered; nothing
                        // retries it.
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        QiscusCore.registerDeviceToken(token);
                    }
                });

    }

    /**
     * Creates a group named by the dialog text, with the stored user's phone number as the only
     * listed member and the logged-in account's email saved as the admin extra. Success shows a
     * toast and reloads the list; failure only shows a toast.
     */
    private void createRoom(String text){
        try {
            JSONObject extras = new JSONObject();
            extras.put("admin", QiscusCore.getQiscusAccount().getEmail());
            ArrayList<String> email = new ArrayList<>();
            email.add(user.profile.phone_number);

            // The request runs on the IO scheduler and both callbacks run on the main thread, so
            // they can touch views.
            QiscusApi.getInstance().createGroupChat(text, email,null,extras )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(qiscusChatRoom -> {
                        Toast.makeText(this, "Berhasil Membuat Room", Toast.LENGTH_SHORT).show();
                        getRoomList();
                    }, throwable -> {
                        Toast.makeText(this, "Gagal Membuat Room", Toast.LENGTH_SHORT).show();
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getRoomList(){
        // Asks for page 1 with a limit of 100 rooms; rooms beyond that first page are not shown.
        QiscusApi.getInstance().getAllChatRooms(true, false, true, 1, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qiscusChatRooms -> {
                    List<QiscusChatRoom> qiscusChatRoomList = new ArrayList<>();
                    for (int i = 0; i < qiscusChatRooms.size(); i++){
                        // Only group rooms are kept. For example, 5 returned rooms of which 2 are
                        // one-to-one chats leave 3 rows.
                        if (qiscusChatRooms.get(i).isGroup()){
                            qiscusChatRoomList.add(qiscusChatRooms.get(i));
                        }
                    }
                    initRV(qiscusChatRoomList);
                }, throwable -> {
                    // On failure the previous list, if any, stays on screen.
                    Toast.makeText(this, "Error mengambil room list", Toast.LENGTH_SHORT).show();
                });
    }
}
