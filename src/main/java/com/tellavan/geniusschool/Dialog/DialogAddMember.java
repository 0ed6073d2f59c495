/*
 * Reuses the create-room layout, relabels it for adding a member, and passes on only non-empty
 * trimmed input.
 */
package com.tellavan.geniusschool.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellavan.geniusschool.R;

/**
 * Asks for a member's chat id (the phone number the chat account is made with) and hands it to
 * the listener, then closes.
 */
public class DialogAddMember extends Dialog {
    /**
     * When no listener is set, the entered number is dropped but the dialog still closes.
     */
    public Listener listener = null;

    public DialogAddMember(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_create_room);
        // Since a touch outside does not close it, the dialog closes only on a valid entry or by
        // cancelling through back.
        setCanceledOnTouchOutside(false);

        AppCompatButton btn_add = findViewById(R.id.btn_buat);
        AppCompatEditText et_member = findViewById(R.id.et_nama);
        ((AppCompatTextView) findViewById(R.id.tv_title)).setText("Tambah Member");
        ((AppCompatTextView) findViewById(R.id.tv_hint)).setText("Nomor HP member");
        et_member.setHint("Masukkan nomor HP member");
        btn_add.setText("Tambah");

        btn_add.setOnClickListener(v -> {
            String member = et_member.getText().toString().trim();
            // Input made only of spaces trims to empty, so it is rejected with a toast and the
            // dialog stays open.
            if (member.isEmpty()) {
                Toast.makeText(context, "Masukkan nomor HP member", Toast.LENGTH_SHORT).show();
            } else {
                if (listener != null) listener.onClick(member);
                dismiss();
            }
        });
    }

    public interface Listener {
        void onClick(String member);
    }
}
