package com.tellavan.geniusschool.Dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The create-room form of DialogEditText: the typed room name reaches the listener.
 */
public class DialogCreateRoom extends DialogEditText {
    public DialogCreateRoom(@NonNull Context context) {
        super(context, "Buat Room", "Masukkan nama room", "Buat");
    }

    public interface Listener extends DialogEditText.Listener {
    }
}
