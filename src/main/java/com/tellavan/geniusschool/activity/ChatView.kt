/*
 * Runs one chat room screen. Once the current user arrives from the view model, it looks up the
 * room whose id came in the intent, loads that room's messages into a reversed list, and wires up
 * sending, paging, attachments and downloads. Each send, each received-comment event from EventBus
 * and each resume reloads the whole message list through chatRoomDetail, which does nothing until
 * room is set. Scrolling near the visual top pages in older messages 20 at a time, guarded by
 * isRunning. Picked images are uploaded, then sent as file messages. Tapped attachments go to
 * DownloadManager, whose completion broadcast is matched against downloadReference.
 */
package com.tellavan.geniusschool.activity

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.aminography.choosephotohelper.ChoosePhotoHelper
import com.aminography.choosephotohelper.callback.ChoosePhotoCallback
import com.tellavan.geniusschool.Dialog.DialogLoading
import com.tellavan.geniusschool.R
import com.tellavan.geniusschool.VIEWMODEL.VMUser
import com.tellavan.geniusschool.adapter.AdapterChat
import com.tellavan.geniusschool.api.RequestInterface
import com.tellavan.geniusschool.api.RetrofitClient
import com.tellavan.geniusschool.model.ModelUser
import com.google.firebase.iid.FirebaseInstanceId
import com.qiscus.sdk.chat.core.data.model.QiscusChatRoom
import com.qiscus.sdk.chat.core.data.model.QiscusComment
import com.qiscus.sdk.chat.core.data.remote.QiscusApi
import com.qiscus.sdk.chat.core.data.remote.QiscusPusherApi
import com.qiscus.sdk.chat.core.event.QiscusCommentReceivedEvent
import com.qiscus.sdk.chat.core.util.QiscusAndroidUtil

import developer.semojis.Helper.EmojiconEditText
import developer.semojis.actions.EmojIconActions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

import rx.functions.Action0
import rx.functions.Action1

class ChatView : AppCompatActivity() {
    /**
     * Created lazily by showDialog and shared by the upload, file-send and download flows, so one
     * dismiss closes whichever of them opened it.
     */
    var dialogProgress: DialogLoading? = null
    private lateinit var vmUser: VMUser
    private lateinit var img_kem: ImageView
    /**
     * Stays null until getRoomInformation succeeds. initView, sendChat, sendChatFile,
     * getChatHistory and markRead all dereference it with !!, so they must only be reached after
     * that point.
     */
    var room: QiscusChatRoom? = null
    private var user: ModelUser? = null
    var adapterChat: AdapterChat? = null
    /**
     * Holds the id returned by the latest enqueue and is 0 before any download. A newer download
     * overwrites it, so the receiver reacts only to the most recent one.
     */
    private var downloadReference: Long = 0
    var isRunning = false
    private lateinit var choosePhotoHelper: ChoosePhotoHelper
    /**
     * Set by downloadFile and read later by sendNotification to rebuild the saved file's path.
     */
    private var filename = ""
    internal var filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    /**
     * Receives completion broadcasts for every DownloadManager download on the device. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    internal var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //check if the broadcast message is for our enqueued download
            val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (downloadReference == referenceId) {
                dismissDialog()
                // The broadcast also comes for a failed or cancelled download, so its status is read.
                val c = (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).query(DownloadManager.Query().setFilterById(referenceId))
                // moveToFirst is false when the download row no longer exists, and then the result
                // counts as not successful. The dialog is dismissed either way.
                val ok = c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                c.close()
                if (ok) {
                    Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show()
                    sendNotification("Genius", "Download Complete")
                }
            }
        }
    }


    private fun showDialog() {
        // Reuses one dialog instance, so repeated shows do not stack several dialogs.
        if (dialogProgress == null)
            dialogProgress = DialogLoading(this)
        dialogProgress!!.show()
    }

    private fun dismissDialog() {
        // Does nothing if showDialog was never called.
        dialogProgress?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_view)
        vmUser = ViewModelProviders.of(this).get(VMUser::class.java)
        img_kem = findViewById(R.id.img_kem)
        img_kem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Runs for each user value the LiveData emits, and each run repeats the FCM lookup and the
        // room lookup. A missing room_id extra becomes 0.
        vmUser.getUser().observe(this, Observer {
            this.user = it
            fcmInit()
            getRoomInformation(intent.getLongExtra("room_id", 0))
        })
        // Registered for the whole activity lifetime rather than per resume, so a download that
        // finishes while the screen is paused is still seen.
        registerReceiver(receiver, filter)
        initEmoji()
        initAttachment()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    private fun initAttachment() {
        // asFilePath makes the callback receive a filesystem path. Every picked file is uploaded
        // with the type "image".
        choosePhotoHelper = ChoosePhotoHelper.with(this)
            .asFilePath()
            .build(object : ChoosePhotoCallback<String?> {
                override fun onChoose(s: String?) {
                    Log.e("file", s!!)
                    val file: File = File(s)
                    Log.e("size file",file.length().toString())
                    uploadFile(file,"image")

                }
            })
        val iv_file: AppCompatImageView = findViewById(R.id.iv_file)
        iv_file.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                choosePhotoHelper.showChooser()
            }

        })
    }

    private fun initEmoji() {
        val rootView =
            findViewById<RelativeLayout>(R.id.rl_root)
        val emojIcon =
            EmojIconActions(this, rootView, findViewById<EmojiconEditText>(R.id.et_chat), findViewById<AppCompatImageView>(R.id.iv_emoji))
        emojIcon.ShowEmojIcon()
        emojIcon.setKeyboardListener(EmojiKeyboardListener())
        emojIcon.addEmojiconEditTextList(findViewById<EmojiconEditText>(R.id.et_chat))
    }

    override fun onResume() {
        super.onResume()
        chatRoomDetail()
        // EventBus delivery happens only while the screen is resumed. Comments that arrive while
        // it is paused are picked up by the chatRoomDetail call just above.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every received-comment event triggers a full reload of this room's messages. The comment
     * itself is only logged.
     */
    @Subscribe
    fun onMessageReceived(event: QiscusCommentReceivedEvent) {
        var comment:QiscusComment = event.qiscusComment;
        Log.e("event", comment.message)
        chatRoomDetail()
    }

    /**
     * Sends the rating for the mentor_id extra, which becomes "0" if absent. On success it shows
     * the server's message and closes the screen; failures go to RateErrorHandler.
     */
    fun rate(rating: Int) {
        RetrofitClient.getClient(this)
            .create(RequestInterface::class.java)
            .rateMentor(
                intent.getIntExtra("mentor_id", 0).toString(),
                rating,
                "null"
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                t ->
                Toast.makeText(applicationContext, t.message, Toast.LENGTH_LONG).show()
                finish()
            }, RateErrorHandler)
    }

    /**
     * True whenever the intent carries mentor_id, whatever its value.
     */
    private val isMentor: Boolean
        private get() {
            if (intent.hasExtra("mentor_id"))
                return true
            return false
        }

    /**
     * Called once the room has loaded, from getRoomInformation, because the group check below
     * needs room and user.
     */
    private fun initView() {
        val tv_room_name: AppCompatTextView = findViewById(R.id.tv_room_name)
        tv_room_name.text = intent.getStringExtra("title")
        // The finish button is shown and given a handler only in mentor chats.
        if (isMentor) {
            findViewById<AppCompatTextView>(R.id.tv_selesai).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_selesai).setOnClickListener(MentorFinishClickListener(this))
        } else {
            findViewById<AppCompatTextView>(R.id.tv_selesai).visibility = View.GONE
        }

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.srl)
        // Pull-to-refresh is disabled. The layout is used only as a spinner while getChatHistory
        // pages.
        swipeRefreshLayout.setEnabled(false)
        if (room!!.isGroup) {
            try {
                // The settings icon shows only when the room's "admin" option equals the user's
                // phone number, ignoring case. A missing "admin" key makes getString throw
                // JSONException, which also hides it.
                if (room!!.getOptions().getString("admin").equals(user!!.profile.phone_number,true)) {
                    findViewById<AppCompatImageView>(R.id.iv_setting_group).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.iv_setting_group).visibility = View.GONE
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                findViewById<AppCompatImageView>(R.id.iv_setting_group).visibility = View.GONE
            }
        } else {
            findViewById<AppCompatImageView>(R.id.iv_setting_group).visibility = View.GONE
        }

        // The listener is attached even when the icon is hidden, but it can only be tapped while
        // visible.
        findViewById<AppCompatImageView>(R.id.iv_setting_group)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@ChatView, ChatSettingGroup::class.java)
                    intent.putExtra("room_id", room!!.id)
                    startActivity(intent)
                }

            })
        val btn_send = findViewById<AppCompatImageView>(R.id.btn_send)
        btn_send.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val et_chat: EmojiconEditText = findViewById(R.id.et_chat)
                // Only truly empty text is rejected. Whitespace such as " " passes and is sent.
                if (et_chat.getText().toString().isEmpty()) {
                    Toast.makeText(applicationContext, "Silahkan isi message", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    sendChat(findViewById<EmojiconEditText>(R.id.et_chat).text.toString())
                }
            }
        })
    }

    /**
     * Builds a fresh adapter on every reload, so the list is replaced rather than merged. The
     * first and last comment ids are reported as read.
     */
    private fun initRVChat(data: List<QiscusComment>) {
        if (data.isNotEmpty()) {
            markRead(data[0].id)
            markRead(data[data.size - 1].id)
        }
        adapterChat = AdapterChat(applicationContext, data, user)
        findViewById<RecyclerView>(R.id.rv_chat_list).layoutManager =
            LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, true)
        findViewById<RecyclerView>(R.id.rv_chat_list).adapter = adapterChat
        findViewById<RecyclerView>(R.id.rv_chat_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager?
                    val itemCount = layoutManager!!.itemCount
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // Fires within five items of the end. With 20 items, last visible position 15
                    // gives 20 >= 20 and loads more; position 14 gives 19 and does not.
                    val isLast = lastVisiblePosition + 5 >= itemCount
                    if (itemCount > 0 && isLast) {
                        Log.e("rv", "last item")
                        if (adapterChat!!.data.isNotEmpty()) {
                            val data: QiscusComment = adapterChat!!.data[adapterChat!!.data.size - 1]
                            Log.e("rv", "last item " + data.message)
                            // Asks for messages before the id of the last adapter item, the one
                            // drawn topmost in the reversed layout.
                            getChatHistory(adapterChat!!.data[adapterChat!!.data.size - 1].id)
                        }
                    }
                }
            })
        if (adapterChat!= null) {
            adapterChat!!.click = object : AdapterChat.Click {
                override fun onDownload(filename: String?, url: String?) {
                    Log.e(filename,url.toString())
                    // The adapter's filename and url are forced non-null and then handed to
                    // DownloadManager.
                    this@ChatView.downloadFile(url!!, filename!!)
                }

                override fun onImageClick(url: String?) {
                    val intent = Intent(applicationContext, ImageDetailActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                }

            }

        }
    }

    private fun fcmInit() {
        val instanceId = FirebaseInstanceId.getInstance()
        // The token result is handled by FcmTokenListener.
        instanceId.getInstanceId().addOnCompleteListener(FcmTokenListener)
    }

    /**
     * The loading dialog stays up across both the upload and the following send. Only
     * sendChatFile's callbacks or the upload error here dismiss it.
     */
    private fun uploadFile(file: File, fileType: String) {
        showDialog()
        QiscusApi.getInstance()
            .upload(file,UploadProgressListener)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Uri> {
                override fun call(u: Uri?) {
                    Log.e("FILE URI" , u.toString())
                    sendChatFile(u!!,fileType)
                }

            }, object : Action1<Throwable> {
                override fun call(t: Throwable?) {
                    t!!.printStackTrace()
                    dismissDialog()
                    Toast.makeText(applicationContext,"Mengirim file gagal",Toast.LENGTH_SHORT).show()
                }

            })
    }


    private fun sendChatFile(url:Uri, fileType:String) {
        val payload = JSONObject()
        payload.put("url", url.toString())
        payload.put("caption", "")
        // URLUtil derives the name from the URL; for example, a path ending in photo.jpg gives
        // photo.jpg.
        payload.put("file_name", URLUtil.guessFileName(url.toString(), null, null))

        val qiscusComment =
            QiscusComment.generateMessage(room!!.id, "[file] $url [/file]")
        qiscusComment.extraPayload = payload.toString()
        qiscusComment.rawType = "file_attachment"
        QiscusApi.getInstance().sendMessage(qiscusComment)
            .subscribeOn((rx.schedulers.Schedulers.io()))
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Action1<QiscusComment> {
                override fun call(comment: QiscusComment?) {
                    // Clears the input box even though the file came from the picker, then reloads
                    // the list and closes the dialog.
                    findViewById<EmojiconEditText>(R.id.et_chat).setText("")
                    chatRoomDetail()
                    dismissDialog()
                }

            }, object : Action1<Throwable> {
                override fun call(t: Throwable?) {
                    dismissDialog()
                    t!!.printStackTrace()
                    Toast.makeText(applicationContext,"Mengirim pesan gagal",Toast.LENGTH_SHORT).show()
                }

            })

    }


    /**
     * On success it clears the input and reloads the list. On failure the typed text stays in the
     * box so it can be sent again.
     */
    private fun sendChat(message: String) {
        val qiscusComment: QiscusComment =
            QiscusComment.generateMessage(room!!.getId(), message)
        QiscusApi.getInstance().sendMessage(qiscusComment)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Action1<QiscusComment?> {
                override fun call(comment: QiscusComment?) {
                    findViewById<EmojiconEditText>(R.id.et_chat).setText("")
                    chatRoomDetail()
                }

            }, object : Action1<Throwable> {
                override fun call(t: Throwable?) {
                    t!!.printStackTrace()
                    Toast.makeText(applicationContext,"Mengirim pesan gagal",Toast.LENGTH_SHORT).show()
                }

            })
    }

    /**
     * Requests a single room by wrapping its id in a one-element list. An empty result or an error
     * closes the screen.
     */
    private fun getRoomInformation(room_id: Long){
        val rooms: MutableList<Long> = ArrayList()
        rooms.add(room_id)
        QiscusApi.getInstance().getChatRooms(rooms,false,true)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Action1<List<QiscusChatRoom>> {
                override fun call(chatRoomList: List<QiscusChatRoom>?) {
                    if (chatRoomList!!.isNotEmpty()) {
                        room = chatRoomList[0]
                        chatRoomDetail()
                        // The order matters: room must be set before chatRoomDetail, which returns
                        // early on null, and before initView, which uses room with !!.
                        initView()
                    } else {
                        Toast.makeText(applicationContext, "Gagal Membuat Chat", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }, object : Action1<Throwable> {
                override fun call(e: Throwable?) {
                    Toast.makeText(applicationContext,"Gagal Membuat Chat",Toast.LENGTH_SHORT).show()
                    finish()
                }

            })
    }


    private fun chatRoomDetail() {
        // onResume and comment events can arrive before the room lookup finishes. This guard turns
        // those calls into no-ops.
        if (room == null) return
        QiscusApi.getInstance().getChatRoomWithMessages(room!!.getId())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Pair<QiscusChatRoom?, List<QiscusComment>>?> {
                override fun call(t: Pair<QiscusChatRoom?, List<QiscusComment>>?) {
                    // Only the comment list from the pair is used; the room half is discarded.
                    initRVChat((t as Pair<*, *>).second as List<QiscusComment>)
                }

            }, object : Action1<Throwable?> {
                override fun call(t: Throwable?) {
                    t!!.printStackTrace()
                    Toast.makeText(applicationContext, "Gagal Membuat Chat", Toast.LENGTH_SHORT).show()
                    // Any failure to load the messages closes the screen.
                    finish()
                }

            })
    }

    private fun getChatHistory(lastMessageId: Long) {
        // Scroll callbacks fire many times per gesture. This flag makes sure only one page request
        // is in flight; extra calls return here until completion or error clears it.
        if (isRunning) {
            return
        }
        isRunning = true
        findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = true
        // Pages are 20 comments, counted back from lastMessageId.
        QiscusApi.getInstance().getPreviousMessagesById(
            room!!.id, 20, lastMessageId)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Action1<QiscusComment> {
                // Called once per comment. The flag and the spinner stay set until the whole page
                // has come (completion or error), so no new page is asked for from mid-page.
                override fun call(comment: QiscusComment?) {
                    Log.e("comment", comment!!.message)
                    adapterChat!!.addMoreComment(comment)
                }

            }, object : Action1<Throwable?> {
                override fun call(t: Throwable?) {
                    t?.printStackTrace()
                    isRunning = false
                    findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                }
            }, object : Action0 {
                // Completion resets the state, so the next page can be asked for, also after an
                // empty page.
                override fun call() {
                    isRunning = false
                    findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                }

            })
    }


    private fun markRead(messageId: Long) {
        // markAsRead runs off the main thread and reads room at the moment it runs.
        QiscusAndroidUtil.runOnBackgroundThread {
            QiscusPusherApi.getInstance().markAsRead(room!!.id, messageId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result is what lets ChoosePhotoHelper deliver the picked path to
        // onChoose.
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding permission results lets the picker carry on after the user grants access.
        choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    private fun downloadFile(url: String, filename: String) {

        val request = DownloadManager.Request(Uri.parse(url))
        val folder = Environment.DIRECTORY_DOWNLOADS
        this.filename = filename
        // Allows Wi-Fi or mobile data but not roaming. The file is saved under the public
        // Downloads folder with the given name.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(false).setTitle(filename)
            .setDescription(filename)
            .setDestinationInExternalPublicDir(folder, filename)
        showDialog()
        //get download service and enqueue file
        val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // The returned id is what the receiver compares against. The dialog shown just above is
        // dismissed when the matching broadcast arrives.
        downloadReference = manager.enqueue(request)
    }

    private fun sendNotification(title: String, message: String) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val sd = Environment.getExternalStorageDirectory()
        // Rebuilds the same path that setDestinationInExternalPublicDir wrote to, using the stored
        // filename.
        val dest = sd.path + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + filename
        val file = File(dest)
        FileProvider.getUriForFile(this, "com.tellavan.geniusschool.provider", file)
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 0, Intent(DownloadManager.ACTION_VIEW_DOWNLOADS), PendingIntent.FLAG_UPDATE_CURRENT)

        val bigStyle = NotificationCompat.BigTextStyle()
        bigStyle.bigText(message)
        bigStyle.setBigContentTitle(title)
        bigStyle.setSummaryText("")
        val builder: NotificationCompat.Builder

        // Android O and later require a channel. Creating a channel whose id already exists does
        // not make a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(applicationContext, notificationChannel.id)
        } else {
            builder = NotificationCompat.Builder(applicationContext)
        }

        builder.setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher)).setContentTitle(title)
            .setTicker(message).setContentText(message)

        // Prefers the notification sound, falls back to the ringtone, and finally asks for the
        // notification sound once more; the result may still be null.
        var alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        if (alarmSound == null) {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

            if (alarmSound == null) {
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            }
        }

        builder.setStyle(bigStyle)
        builder.setContentIntent(pendingIntent)
        builder.setSound(alarmSound)
        builder.setAutoCancel(true)

        // A random id keeps successive notifications from replacing each other, unless two ids
        // happen to collide.
        notificationManager.notify(Random().nextInt(), builder.build())
    }
}
