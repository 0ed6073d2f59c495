/*
 * Shows a searchable list of online mentors sorted by rating, a horizontal strip of mentors from
 * the last-contact request, and a four-column grid of subjects for the curriculum id passed in the
 * starting intent. onCreate binds the views and fires three independent Retrofit requests, and
 * each response builds its RecyclerView adapter on the main thread. Typing in the search field
 * re-runs the mentor request with the typed name, and each response replaces the list adapter.
 * Tapping a mentor or contact first registers the logged-in user with Qiscus, then opens a chat
 * room and starts ChatView, with the loading dialog spanning both steps. The reminder action posts
 * a local notification built from the mentor's next online slot.
 */
package com.tellavan.geniusschool.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.Dialog.DialogLoading;
import com.tellavan.geniusschool.Dialog.DialogScheduleMentor;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.adapter.AdapterChatMentor;
import com.tellavan.geniusschool.adapter.AdapterChatMentorSering;
import com.tellavan.geniusschool.adapter.AdapterMapelMentor;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.tellavan.geniusschool.model.MentorChat;
import com.tellavan.geniusschool.model.MentorLastContact;
import com.tellavan.geniusschool.model.ModelUser;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;
import com.qiscus.sdk.chat.core.data.remote.QiscusApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Halaman ini berisi kumpulan mentor online yang sudah
 * disajikan secara lengkap dengan data rating nya.
 * Pada bagian atas halaman juga menawarkan berbagai mata pelajaran
 * yang nantinya akan mengarahkan ke mentor berdasarkan mata pelajaran
 * yang dipilih
 */

public class MentorGenius extends AppCompatActivity {
    /**
     * Created lazily by showDialog and then reused, so every later show and dismiss acts on this
     * one instance.
     */
    private DialogLoading dialogLoading;
    private ImageView iv_back;
    private EditText inp_cariMentor;
    private VMUser vmUser;
    /**
     * Set by the LiveData observer in onCreate and read only when a list item is tapped, so it
     * holds whatever the ViewModel last emitted at that moment.
     */
    private ModelUser user;
    private AppCompatEditText et_search;
    public ArrayList<MentorChat> dataM;
    /**
     * rv holds the full mentor list and rv_sering the last-contact strip; both are bound in
     * initView before any response can arrive.
     */
    RecyclerView rv, rv_sering;
    /**
     * Adapter of the last-contact strip, replaced on each initRvS call.
     */
    private AdapterChatMentorSering adapter;
    private LinearLayout ll_bottom_sheet;
    /**
     * Controls the bottom sheet set up in initBS; the sheet's click listener reads its current
     * state to decide the toggle.
     */
    private BottomSheetBehavior sheetBehavior;

    // Menampilkan dialog loading
    private void showDialog(){
        // Reusing one instance lets dismissDialog close the exact dialog that was shown.
        if (dialogLoading==null){
            dialogLoading = new DialogLoading(this);
        }
        dialogLoading.show();
    }

    // Menghilangkan dialog loading
    private void dismissDialog(){
        // The guard makes dismissDialog do nothing if showDialog has not yet created a dialog.
        if(dialogLoading!=null){
            dialogLoading.dismiss();
        }
    }

    /**
     * Adapter of the subject grid, created in initRVR once the subject request succeeds.
     */
    public AdapterMapelMentor adapters;
    RecyclerView rv_guru_lain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.mentor_genius);

        dataM = new ArrayList<>();

        // Defaults to 0 when the starting intent has no such extra, and that 0 is sent to getMapel
        // unchanged.
        int id_kurikulum = getIntent().getIntExtra("id_kurikulum", 0);

        // Data user yang sedang login
        vmUser = ViewModelProviders.of(this).get(VMUser.class);
        // The observer is tied to this activity's lifecycle, so updates arrive only while the
        // screen is started and stop when it is destroyed.
        vmUser.getUser().observe(this, modelUser -> user = modelUser);

        // Menu Back
        iv_back = findViewById(R.id.iv_back);
        // Input pencarian mentor
        inp_cariMentor = findViewById(R.id.inp_cariMentor);
        // Pencarian mentor berdasarkan nama
        et_search = findViewById(R.id.et_search);
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request: typing "abc" sends names "a", "ab" and "abc",
                // and each response rebuilds the list in the order the responses arrive.
                getData(s.toString());
            }
        });

        // Action back
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back takes the same path as the system back button.
                onBackPressed();
            }
        });

        // inisialisasi view
        initView();

        // get data list semua mentor
        getData("");

        // get data list mentor terakhir kali kontak
        getMentorLastContact();

        // get list mapel
        getMapel(id_kurikulum);
    }

    /**
     * Uses the theme's action bar height as the bottom sheet's peek height, starts the sheet
     * collapsed, and makes a tap on the sheet toggle between collapsed and expanded.
     */
    private void initBS() {

        // Get the bottom sheet view
        TypedValue tv = new TypedValue();
        // Stays 0 if the theme lacks actionBarSize, and then the collapsed sheet peeks by 0
        // pixels.
        int actionBarHeight = 0;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            // Converts the attribute's dimension to pixels for this display: a 56dp bar on a
            // density of 3.0 gives 168.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        ll_bottom_sheet = findViewById(R.id.ll_bottom_sheet);
        // Get the behavior of the bottom sheet
        sheetBehavior = BottomSheetBehavior.from(ll_bottom_sheet);

        // Set the peek height of the bottom sheet
        sheetBehavior.setPeekHeight(actionBarHeight);
        // Set the state of the bottom sheet to collapsed
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // toggle the bottom sheet state when the sheet is clicked
        ll_bottom_sheet.setOnClickListener(view -> {
            // Only a collapsed sheet expands on tap; any other state, such as expanded, is
            // collapsed.
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Binds the two mentor lists and sets up the bottom sheet; onCreate calls it before the
     * requests, so rv and rv_sering exist when the responses land.
     */
    private void initView() {

        // Set Recyclerview untuk semua mentor online
        rv = findViewById(R.id.rv);
        rv_sering = findViewById(R.id.rv_sering);

        initBS();
    }

    /**
     * Fetches the subjects for the curriculum on an IO thread and builds the grid on the main
     * thread; on failure the error message is toasted and the grid gets no adapter.
     */
    private void getMapel(int id_kurikulum) {
        RequestInterface ri = RetrofitClient.getClient(this)
            .create(RequestInterface.class);
        ri.getMapel(id_kurikulum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                general -> initRVR(general.data),
                throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                }
            );
    }

    /**
     * Lays the subjects out four per row in a vertical grid, looking up rv_guru_lain here rather
     * than in initView and creating a new adapter on each call.
     */
    private void initRVR(ArrayList<MataPelajaran> data) {
        rv_guru_lain = findViewById(R.id.rv_guru_lain);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // a relayout of its parent.
        rv_guru_lain.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MentorGenius.this, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_guru_lain.setLayoutManager(gridLayoutManager);
        adapters = new AdapterMapelMentor(data, MentorGenius.this);
        rv_guru_lain.setAdapter(adapters);
    }

    /**
     * Loads the last-contact list for the horizontal strip; a failure is only printed and the
     * strip stays empty.
     */
    private void getMentorLastContact() {

        RequestInterface ri = RetrofitClient.getClient(this)
                .create(RequestInterface.class);
        ri.getMentorLastContact()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        general -> initRvS(general.data),
                        Throwable::printStackTrace
                );
    }

    /**
     * Requests mentors with the given name as a filter parameter, ordered by rating descending;
     * onCreate passes "" for the first load, and each search edit passes the current text.
     */
    private void getData(String name) {
        RequestInterface ri = RetrofitClient.getClient(this)
                .create(RequestInterface.class);
        // The request carries exactly these three keys, and name is sent even when it is empty.
        HashMap<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("orderBy", "rating");
        param.put("orderType", "desc");
        ri.getMentorChat(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        general -> initRV(general.data),
                        Throwable::printStackTrace
                );
    }

    /**
     * Builds a new adapter and layout manager for every response, so each search result fully
     * replaces the previous list.
     */
    private void initRV(List<MentorChat> data) {
        AdapterChatMentor adapter = new AdapterChatMentor(data, this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // Adds the divider only once; without the count check each search would stack another
        // divider onto the list.
        if(rv.getItemDecorationCount() == 0) {
            DividerItemDecoration divider = new DividerItemDecoration
                    (getApplicationContext(),LinearLayoutManager.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.rv_divider_1));
            rv.addItemDecoration(divider);
        }

        // The listener is set on the new adapter each time, so taps always reach the latest list's
        // items.
        adapter.listener = new AdapterChatMentor.Listener() {
            @Override
            public void onClick(MentorChat item) {
                // A tap on the item and a tap on its chat action both lead to the same chat flow.
                createChatAccount(user, item);
            }

            @Override
            public void onClickSchedule(MentorChat item) {
                // Opens the mentor's schedule in a dialog over this screen.
                new DialogScheduleMentor(MentorGenius.this, item).show();
            }

            @Override
            public void onClickChat(MentorChat item) {
                createChatAccount(user, item);
            }

            @Override
            public void onClickIngatkan(MentorChat item) {
                // A tutor with no coming online schedule has no next_online, so no reminder is
                // posted. With name "A", day "Senin" and start "08:00" the text is
                // "A, online pada Senin 08:00".
                if (item.next_online == null) {
                    Toast.makeText(MentorGenius.this, "Mentor belum memiliki jadwal online", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendNotification("Pengingat", item.name+", online pada "+item.next_online.day+" "+item.next_online.start);
            }
        };
    }

    /**
     * Fills the horizontal last-contact strip, creating a new adapter on each call.
     */
    private void initRvS(ArrayList<MentorLastContact> data) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_sering.setLayoutManager(linearLayoutManager);
        adapter = new AdapterChatMentorSering(data, MentorGenius.this);
        rv_sering.setAdapter(adapter);


        // Same once-only divider check as the main list, in horizontal orientation.
        if(rv_sering.getItemDecorationCount() == 0) {
            DividerItemDecoration divider = new DividerItemDecoration
                    (getApplicationContext(),LinearLayoutManager.HORIZONTAL);
            divider.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.rv_divider_1));
            rv_sering.addItemDecoration(divider);
        }

        adapter.listener = new AdapterChatMentorSering.Listener() {
            @Override
            public void onClick(MentorLastContact item) {
                // Builds a MentorChat holding only the fields the chat flow reads: user_id and
                // username go into the ChatView extras, and email is used to look up the room.
                MentorChat mentor = new MentorChat();
                mentor.user_id = item.extras.user_id;
                // createRoom opens the room by mentor.email, so the contact's user_id is placed
                // there to act as the chat user id.
                mentor.email = item.user_id;
                mentor.username = item.username;

                createChatAccount(user, mentor);
            }
        };
    }

    /**
     * Saves the logged-in user as the chat account, then opens a room with the mentor. The loading
     * dialog stays up until a callback or the catch dismisses it. user and its profile must not be
     * null.
     */
    private void createChatAccount(ModelUser user, MentorChat mentor) {
        // The dialog opens before the asynchronous save and is closed by onError, by the catch, or
        // by either callback in createRoom.
        showDialog();
        try {
            // Membuat data json untuk di simpan pada extras akun chat
            JSONObject extras = new JSONObject();
            // Marks this chat account's position as "user" in the account extras.
            extras.put("position","user");

            // save runs asynchronously; onSuccess continues to createRoom with the dialog still
            // showing, and onError closes it.
            QiscusCore.setUser(user.profile.phone_number, user.id.toString())
                    .withUsername(user.username)
                    .withExtras(extras)
                    .save(new QiscusCore.SetUserListener() {
                        @Override public void onSuccess(QiscusAccount qiscusAccount) {
                            createRoom(mentor);
                        }

                        @Override public void onError(Throwable throwable) {
                            dismissDialog();
                            throwable.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Gagal Membuat Chat",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (JSONException e) {
            // The JSON put is the only step here that can throw JSONException; closing the dialog
            // keeps it from staying on screen.
            dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Asks Qiscus for a one-to-one room with the user whose id is mentor.email. QiscusApi returns
     * an RxJava 1 Observable, so the rx.* schedulers are used here instead of the io.reactivex
     * ones used for Retrofit.
     */
    private void createRoom(MentorChat mentor) {
        QiscusApi.getInstance()
                .chatUser(mentor.email, null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(qiscusChatRoom -> {
                    // setelah berhasil membuat chat, dilakukan redirect ke halaman ChatView
                    dismissDialog();
                    // ChatView receives the room id, the mentor's user id, and the mentor's
                    // username as its title.
                    Intent intent = new Intent(this, ChatView.class);
                    intent.putExtra("room_id", qiscusChatRoom.getId());
                    intent.putExtra("mentor_id", mentor.user_id);
                    intent.putExtra("title", mentor.username);
                    startActivity(intent);
                }, throwable -> {
                    // On failure the dialog is closed and a toast reports that the chat could not
                    // be created; no screen opens.
                    dismissDialog();
                    throwable.printStackTrace();
                    Toast.makeText(this, "Gagal Membuat Chat", Toast.LENGTH_SHORT).show();
                    }, () -> {

                });
    }

    /**
     * Posts a local notification with the given title and text, shown expanded through
     * BigTextStyle; tapping it reopens this screen.
     */
    private void sendNotification(String title, String content) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the reminder opens this screen again with the extras it was opened with.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MentorGenius.class).putExtras(getIntent()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(content);
        bigTextStyle.setBigContentTitle(title);
        // An empty summary leaves no extra summary line in the expanded view.
        bigTextStyle.setSummaryText("");

        NotificationCompat.Builder builder;
        // Android 8 and above require a channel; creating one with an existing id again does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Name";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("ID", name, importance);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this.getApplication(), notificationChannel.getId());
        }
        else {
            // Before Android 8 the builder needs no channel.
            builder = new NotificationCompat.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.logo_fp))
                .setContentTitle(title)
                .setTicker(content)
                .setContentText(content);
        // Falls back from the notification tone to the ringtone, then tries the notification tone
        // once more; the result can still be null. On Android 8 and above the channel's sound is
        // used instead, so this uri affects only older versions.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if(alarmSound == null){
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            if(alarmSound == null){
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }
        builder.setStyle(bigTextStyle);
        builder.setContentIntent(pendingIntent);
        builder.setSound(alarmSound);
        // With auto-cancel and ongoing both set, a swipe cannot dismiss the notification, but a
        // tap opens the screen and removes it.
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        // A random id gives each reminder its own notification instead of replacing the last one;
        // two equal ids would replace each other.
        notificationManager.notify(new Random().nextInt(), builder.build());
    }
}
