package com.tellavan.geniusschool.activity

import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.qiscus.sdk.chat.core.QiscusCore
import com.qiscus.sdk.chat.core.data.remote.QiscusApi
import com.tellavan.geniusschool.Dialog.DialogRating
import developer.semojis.actions.EmojIconActions
import io.reactivex.functions.Consumer

// Helpers of ChatView.

class EmojiKeyboardListener : EmojIconActions.KeyboardListener {
    override fun onKeyboardOpen() {
        Log.e("Keyboard", "open")
    }

    override fun onKeyboardClose() {
        Log.e("Keyboard", "close")
    }
}

/**
 * Tutor mode's finish button: asks for a rating of the tutor named by the "title" extra and sends
 * it. The dialog can't close itself, so it is dismissed here once a rating is given.
 */
class MentorFinishClickListener(private val chatView: ChatView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialogRating = DialogRating(chatView, chatView.intent.getStringExtra("title") ?: "")
        dialogRating.listener = object : DialogRating.Listener {
            override fun onSelesai(rating: Int) {
                dialogRating.dismiss()
                chatView.rate(rating)
            }
        }
        dialogRating.show()
    }
}

/**
 * Error side of ChatView.rate, read as a property of the screen so the toast has its context.
 */
val ChatView.RateErrorHandler: Consumer<Throwable>
    get() = Consumer { t ->
        t.printStackTrace()
        Toast.makeText(applicationContext, "${t.message}", Toast.LENGTH_SHORT).show()
    }

/**
 * Registers this device's token with the chat core, as KelompokGenius does.
 */
object FcmTokenListener : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        if (!task.isSuccessful) {
            Log.w("TAG", "getInstanceId failed", task.exception)
            return
        }
        QiscusCore.registerDeviceToken(task.result!!.token)
    }
}

object UploadProgressListener : QiscusApi.ProgressListener {
    override fun onProgress(total: Long) {
        Log.e("upload", "$total%")
    }
}
