/*
 * Dialog that shows a title, a hint, a text field and one button. When the button is pressed with
 * a non-empty field, it passes the typed text to a caller-supplied listener and closes.
 */
package com.tellavan.geniusschool.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellavan.geniusschool.R;

public class DialogEditText extends Dialog {
    public Listener listener = null;
    public DialogEditText(@NonNull Context context, String str_title, String str_hint, String str_btn) {
        super(context);
        // The window background is transparent, so only the layout's own drawing shows. Back press
        // cancels the dialog; taps outside it do not.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_create_room);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        AppCompatButton btn_create = findViewById(R.id.btn_buat);
        AppCompatEditText et_nama = findViewById(R.id.et_nama);
        AppCompatTextView tv_title = findViewById(R.id.tv_title);
        AppCompatTextView tv_hint = findViewById(R.id.tv_hint);

        tv_title.setText(str_title);
        tv_hint.setText(str_hint);
        et_nama.setHint(str_hint);
        btn_create.setText(str_btn);

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected, so whitespace such as "  " passes and reaches
                // the listener. listener must be set before this click, because it is called
                // without a null check.
                if (et_nama.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Masukkan nama room", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onClick(et_nama.getText().toString());
                    // The dialog is dismissed only after the listener returns, so an exception
                    // thrown by the listener leaves it open.
                    DialogEditText.this.dismiss();
                }
            }
        });


    }

    public interface Listener {
        void onClick(String nama);
    }
}
