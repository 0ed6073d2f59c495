/*
 * Lists the mentors for one subject, which arrives as JSON in the "mapel" extra and is parsed with
 * Gson. The list is fetched with the subject name and the search text as parameters, and is
 * fetched again on every edit of the search field. From the list a user can open a schedule
 * dialog, start a chat, or post a local reminder notification. Starting a chat registers the
 * logged-in user with Qiscus, then opens a room and starts ChatView, with a loading dialog
 * covering both steps. The back icon finishes the screen, and the home icon restarts MainActivity
 * in a fresh task.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.Dialog.DialogLoading;
import com.tellavan.geniusschool.Dialog.DialogScheduleMentor;
import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.adapter.AdapterChatMentor;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.tellavan.geniusschool.model.MentorChat;
import com.tellavan.geniusschool.model.ModelUser;
import com.google.gson.Gson;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;
import com.qiscus.sdk.chat.core.data.remote.QiscusApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MentorMapel extends AppCompatActivity {

    public TextView txtJudulSub;
    /**
     * Created lazily by showDialog and reused, so dismissDialog closes the same dialog that was
     * shown.
     */
    private DialogLoading dialogLoading;
    /**
     * Parsed once in onCreate and read by getData on every request, so it has to be set before the
     * first getData call.
     */
    private MataPelajaran mapel;
    private RecyclerView rv_mentorMapel;
    /**
     * Filled by the LiveData observer and read only when a chat is started, so it holds the last
     * value the ViewModel emitted.
     */
    private ModelUser user;
    private AppCompatEditText et_search;
    private VMUser vmUser;

    /**
     * The first call creates the dialog; later calls show the same instance again.
     */
    private void showDialog(){
        if (dialogLoading==null){
            dialogLoading = new DialogLoading(this);
        }
        dialogLoading.show();
    }

    private void dismissDialog(){
        // The guard makes a dismiss before any show do nothing.
        if(dialogLoading!=null){
            dialogLoading.dismiss();
        }
    }

    /**
     * Back and home icons, wired in onCreate.
     */
    public ImageView iv_back, iv_home;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mentor_mapel);

        // The screen needs the "mapel" extra as a JSON MataPelajaran, because mapel.name is read
        // below without a check.
        String data = getIntent().getStringExtra("mapel");

        mapel = new Gson().fromJson(data, MataPelajaran.class);

        vmUser = ViewModelProviders.of(this).get(VMUser.class);
        // The observer follows this activity's lifecycle and keeps user current while the screen
        // is active.
        vmUser.getUser().observe(this, modelUser -> user = modelUser);

        txtJudulSub = findViewById(R.id.txtJudulSub);

        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);

        rv_mentorMapel = findViewById(R.id.rv_mentorMapel);

        // Action back
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whatever screen opened this one.
                finish();
            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MentorMapel.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity becomes the
                // only screen and back then leaves the app instead of returning here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // For a subject named "Matematika" the title reads "Mentor Mata Pelajaran Matematika".
        txtJudulSub.setText("Mentor Mata Pelajaran " + mapel.name);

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
                // Each edit sends a new request, and the responses rebuild the list in the order
                // they arrive.
                getData(s.toString());
            }
        });

        // The first load uses an empty name so the whole subject list is requested.
        getData("");
    }

    /**
     * Sends the search text and subject name with no ordering keys, so the list comes in the
     * server's default order; a failure is only printed and the list keeps its previous content.
     */
    private void getData(String name) {
        RequestInterface ri = RetrofitClient.getClient(this)
                .create(RequestInterface.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("mapel", mapel.name);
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
     * Builds a fresh adapter and layout manager for every response, so each search fully replaces
     * the list.
     */
    private void initRV(ArrayList<MentorChat> data) {
        AdapterChatMentor adapter = new AdapterChatMentor(data, this);
        rv_mentorMapel.setLayoutManager(new LinearLayoutManager(this));
        rv_mentorMapel.setAdapter(adapter);

        // Adds the divider only once; without the count check every search would add another
        // divider.
        if(rv_mentorMapel.getItemDecorationCount() == 0) {
            DividerItemDecoration divider = new DividerItemDecoration
                    (getApplicationContext(),LinearLayoutManager.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.rv_divider_1));
            rv_mentorMapel.addItemDecoration(divider);
        }

        adapter.listener = new AdapterChatMentor.Listener() {
            @Override
            public void onClick(MentorChat item) {

            }

            // Opens the mentor's schedule in a dialog over this screen.
            @Override
            public void onClickSchedule(MentorChat item) {
                new DialogScheduleMentor(MentorMapel.this, item).show();
            }

            @Override
            public void onClickChat(MentorChat item) {
                // Only the chat action starts a chat here.
                createChatAccount(user, item);
            }

            @Override
            public void onClickIngatkan(MentorChat item) {
                // A tutor with no coming online schedule has no next_online, so no reminder is
                // posted. With name "A", day "Senin" and start "08:00" the text is
                // "A, online pada Senin 08:00".
                if (item.next_online == null) {
                    Toast.makeText(MentorMapel.this, "Mentor belum memiliki jadwal online", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendNotification("Pengingat", item.name+", online pada "+item.next_online.day+" "+item.next_online.start);
            }
        };
    }

    /**
     * Registers the logged-in user as the chat account, then opens a room with the mentor; user
     * and user.profile must not be null, and the dialog stays up until a callback or the catch
     * closes it.
     */
    private void createChatAccount(ModelUser user, MentorChat mentor) {
        showDialog();
        try {
            // Membuat data json untuk di simpan pada extras akun chat
            JSONObject extras = new JSONObject();
            extras.put("position","user");

            // save runs asynchronously; onSuccess continues to createRoom with the dialog still
            // showing, and onError closes it and shows a toast.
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
     * Asks Qiscus for a one-to-one room with the user whose id is mentor.email. The rx.*
     * schedulers are used because QiscusApi returns an RxJava 1 Observable.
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
                    // On failure the dialog closes and no screen opens.
                    dismissDialog();
                    throwable.printStackTrace();
                    Toast.makeText(this, "Gagal Membuat Chat", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Posts a local notification with the given title and text in an expanded style. Carrying over
     * getIntent's extras keeps the "mapel" JSON that onCreate parses when the screen is reopened.
     */
    private void sendNotification(String title, String content) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the reminder opens this screen again with the extras it was opened with.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MentorMapel.class).putExtras(getIntent()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(content);
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.setSummaryText("");

        NotificationCompat.Builder builder;
        // Android 8 and above require a channel; creating one again with the same id does not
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
        // again; the result can still be null. On Android 8 and above the channel's sound is used
        // instead.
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
        // A random id keeps earlier reminders from being replaced, unless two draws happen to
        // match.
        notificationManager.notify(new Random().nextInt(), builder.build());
    }
}
