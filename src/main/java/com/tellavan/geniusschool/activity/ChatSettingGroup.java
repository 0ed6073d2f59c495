/*
 * Group chat settings screen that shows a Qiscus room's name and members, renames the room, and
 * adds or removes members. onCreate reads a room from the JSON room extra and observes the stored
 * user. Each user value triggers getRoomInformation, which fetches the room named by the room_id
 * extra and, if it is found, binds the views through initView and the member list through initRV.
 * Adding or removing a member refetches the room on success, while a rename rebinds only the views
 * from the room the server returns. Every Qiscus call runs on an IO thread and reports back on the
 * main thread with a toast.
 */
package com.tellavan.geniusschool.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.Dialog.DialogAddMember;
import com.tellavan.geniusschool.Dialog.DialogEditText;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.adapter.AdapterChatRoomMember;
import com.tellavan.geniusschool.model.ModelUser;
import com.google.gson.Gson;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusChatRoom;
import com.qiscus.sdk.chat.core.data.model.QiscusRoomMember;
import com.qiscus.sdk.chat.core.data.remote.QiscusApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatSettingGroup extends AppCompatActivity {
    AppCompatTextView tv_name_room;
    AppCompatImageView iv_edit_name;
    QiscusChatRoom room;
    AppCompatButton btn_add;
    RecyclerView rv;
    AdapterChatRoomMember adapterChatRoomMember;
    private VMUser vmUser;
    private ModelUser user;
    private ImageView img_kembali;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting_group);
        // The view model is scoped to this activity, so it is kept across configuration changes.
        vmUser = ViewModelProviders.of(this).get(VMUser.class);
        img_kembali = findViewById(R.id.img_kembali);
        img_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // user arrives asynchronously; initRV and updateRoom read it, so the room is loaded once
        // it has come.
        vmUser.getUser().observe(this, user -> {
            this.user = user;
            getRoomInformation();
        });

        // This room comes from the caller and is used until getRoomInformation replaces it with
        // the server copy.
        room = new Gson().fromJson(getIntent().getStringExtra("room"), QiscusChatRoom.class);
    }


    /**
     * Runs after every fetch and every rename; setOnClickListener replaces the earlier listener,
     * so repeated calls do not stack click handlers.
     */
    private void initView() {
        btn_add = findViewById(R.id.btn_add);
        rv = findViewById(R.id.rv);
        tv_name_room = findViewById(R.id.tv_name_room);
        iv_edit_name = findViewById(R.id.iv_edit_name);

        tv_name_room.setText(room.getName());

        iv_edit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's listener receives the typed text, which becomes the new room name.
                DialogEditText d = new DialogEditText(ChatSettingGroup.this, "Update Chat Room", "Masukkan nama room", "update");
                d.listener = new DialogEditText.Listener() {
                    @Override
                    public void onClick(String s) {
                        updateRoom(s);
                    }
                };

                d.show();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAddMember dialogAddMember = new DialogAddMember(ChatSettingGroup.this);
                dialogAddMember.listener = new DialogAddMember.Listener() {
                    @Override
                    public void onClick(String s) {
                        // The dialog yields one id, wrapped in a list because addParticipants
                        // takes a list.
                        ArrayList<String> strings = new ArrayList<>();
                        strings.add(s);
                        addMember(strings);
                    }
                };
                dialogAddMember.show();
            }
        });

    }

    /**
     * A new adapter is built on every fetch from the current member list and the stored user.
     */
    private void initRV(List<QiscusRoomMember> qiscusRoomMembers) {
        adapterChatRoomMember = new AdapterChatRoomMember(qiscusRoomMembers, getApplicationContext(), user);
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv.setAdapter(adapterChatRoomMember);
        adapterChatRoomMember.listener = new AdapterChatRoomMember.Listener() {

            @Override
            public void onClick(QiscusRoomMember qiscusRoomMember) {

            }

            @Override
            public void onDelete(QiscusRoomMember qiscusRoomMember) {
                AlertDialog alertDialog = new AlertDialog.Builder(ChatSettingGroup.this)
                        .create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Konfirmasi hapus data " + qiscusRoomMember.getEmail());

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        (dialog, which) -> {
                            dialog.dismiss();

                            ArrayList<String> s = new ArrayList<>();
                            // The member's email is what gets passed to removeParticipants as the
                            // id.
                            s.add(qiscusRoomMember.getEmail());
                            removeMember(s);
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL",
                        (dialog, which) -> {
                            dialog.dismiss();
                        });
                alertDialog.show();
            }
        };
    }


    private void addMember(ArrayList<String> userIds) {
        QiscusApi.getInstance().addParticipants(room.getId(), userIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    Toast.makeText(this, "Berhasil Menambahan Member", Toast.LENGTH_SHORT).show();
                    // Refetching makes the member list show the change.
                    getRoomInformation();
                }, throwable -> {
                    Toast.makeText(this, "Gagal Menambahkan Member", Toast.LENGTH_SHORT).show();
                });
    }

    private void removeMember(ArrayList<String> userIds) {
        QiscusApi.getInstance().removeParticipants(room.getId(), userIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    Toast.makeText(this, "Berhasil Menghapus Member", Toast.LENGTH_SHORT).show();
                    // Same refetch as after adding, so the removed member drops out of the list.
                    getRoomInformation();
                }, throwable -> {
                    Toast.makeText(this, "Gagal Menghapus Member", Toast.LENGTH_SHORT).show();
                });
    }

    private void updateRoom(String s) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The options JSON names the current Qiscus account's email as admin; the avatar
            // argument below is null.
            jsonObject.put("admin", QiscusCore.getQiscusAccount().getEmail());

            ArrayList<String> u = new ArrayList<>();
            u.add(user.profile.phone_number);

            QiscusApi.getInstance().updateChatRoom(room.getId(), s, null, jsonObject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(room -> {
                        // The returned room replaces the field and initView shows its new name;
                        // the member list is left as it was.
                        this.room = room;
                        initView();
                        Toast.makeText(this, "Berhasil Mengupdate Room", Toast.LENGTH_SHORT).show();

                    }, throwable -> {
                        Toast.makeText(this, "Gagal Mengupdate Room", Toast.LENGTH_SHORT).show();
                    });
        } catch (JSONException e) {
            // A JSONException from put is only printed, so no update is sent.
            e.printStackTrace();
        }
    }

    private void getRoomInformation() {
        ArrayList<Long> roomIds = new ArrayList<>();
        // The room id comes from the room_id extra, not from the parsed room; a missing extra
        // gives 0.
        roomIds.add(getIntent().getLongExtra("room_id", 0));

        QiscusApi.getInstance().getChatRooms(roomIds, false, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qiscusChatRooms -> {
                    // An empty result skips binding, so after an empty first fetch the buttons
                    // stay without listeners.
                    if (!qiscusChatRooms.isEmpty()) {
                        room = qiscusChatRooms.get(0);
                        initView();
                        initRV(qiscusChatRooms.get(0).getMember());
                    }
                }, throwable -> {

                });
    }


}
