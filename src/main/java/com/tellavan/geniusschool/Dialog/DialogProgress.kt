/*
 * Shows a progress dialog that the user cannot cancel, drawn over a transparent window. onCreate
 * inflates the layout, and setProgress then updates the bar and its percentage label.
 */
package com.tellavan.geniusschool.Dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import com.tellavan.geniusschool.R

class DialogProgress (context: Activity) : Dialog(context) {

    val activity: Activity = context

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_progress)
    }


    /**
     * The views are looked up on every call, so call this only after show() has run onCreate. For
     * example, 40 sets the bar to 40 and the label to "40%".
     */
    fun setProgress(i : Int){
        val pb = findViewById<ProgressBar>(R.id.pb)
        pb.progress = i

        val txt = findViewById<AppCompatTextView>(R.id.tv_progress)
        txt?.text = "$i%"
    }

}
