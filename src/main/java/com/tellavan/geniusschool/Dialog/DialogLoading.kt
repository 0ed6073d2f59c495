package com.tellavan.geniusschool.Dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.tellavan.geniusschool.R

class DialogLoading (context: Activity) : Dialog(context) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back still closes it: ChatView's download dialog waits for a broadcast that may not come.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_loading)
    }

}
