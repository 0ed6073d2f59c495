/*
 * Asks the user to rate the named teacher in a dialog that cannot be dismissed. onCreate builds
 * the prompt and wires the finish text, which checks the rating bar and hands the whole-number
 * rating to the listener. The dialog does not close itself after reporting.
 */
package com.tellavan.geniusschool.Dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import com.tellavan.geniusschool.R

class DialogRating (context: Activity, val namaGuru : String) : Dialog(context) {


    /**
     * This is set by the caller before the finish text is tapped. While it is null, a valid rating
     * is simply dropped.
     */
    var listener : Listener? = null
    val activity: Activity = context
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_rating)

        val  tv = findViewById<AppCompatTextView>(R.id.tv)
        tv.text = "Kamu sudah belajar bersama Genius,\n" +
                "Beri Penilaianmu untuk $namaGuru"

        val tvSelesai = findViewById<AppCompatTextView>(R.id.tv_selesai)
        tvSelesai.setOnClickListener {
            val rb = findViewById<AppCompatRatingBar>(R.id.rb)
            // toInt() truncates, so a half-star (0.5) counts as 0 and is rejected with the toast.
            // A rating of 3.5 is reported as 3.
            if(rb.rating.toInt() == 0){
                Toast.makeText(activity,"Rating minimal 1",Toast.LENGTH_LONG).show()
            }else{
                if(listener != null){
                    listener?.onSelesai(rb.rating.toInt())
                }
            }
        }


    }


    interface Listener{
        fun onSelesai(rating : Int)
    }

}
