/*
 * Fills the detail card once from the launching intent's extras, keeping only the task id and type
 * for later. Each tap on Mulai refills the same Dialog with the password layout. Its go button
 * picks the answer screen from the type string and passes the id and the typed password as extras.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

/**
 * Shows one task from AdapterTugasSaya or AdapterTugasGuru. "Mulai" asks the task password and
 * opens the answer screen for the task type; that screen sends the password to the server.
 */
public class TugasSekolahActivity extends AppCompatActivity {
    /**
     * Defaults to 0 when the "id" extra is absent, and is then passed on to the answer screen as
     * 0.
     */
    private int idTugas;
    /**
     * Compared by exact text: only "Pilihan Ganda" and "Essay" pick their own screens; any other
     * value, null included, opens the file screen.
     */
    private String type;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tugas_sekolah);

        Intent intent = getIntent();
        idTugas = intent.getIntExtra("id", 0);
        type = intent.getStringExtra("type");
        // Only AdapterTugasSaya sends "nilai".
        String nilai = intent.getStringExtra("nilai");

        ((TextView) findViewById(R.id.txt_namaTugas)).setText(intent.getStringExtra("nameTugas"));
        ((TextView) findViewById(R.id.txt_mapel)).setText(intent.getStringExtra("mapel"));
        ((TextView) findViewById(R.id.txt_namaGuru)).setText("Guru : " + intent.getStringExtra("nameGuru"));
        ((TextView) findViewById(R.id.txt_type)).setText("Jenis : " + type);
        ((TextView) findViewById(R.id.txt_deadline)).setText("Mulai : " + intent.getStringExtra("deadline"));
        ((TextView) findViewById(R.id.txt_mengumpulkan)).setText("Batas : " + intent.getStringExtra("mengumpulkan"));
        ((TextView) findViewById(R.id.txt_deskripsi)).setText(intent.getStringExtra("deskripsi"));
        ((TextView) findViewById(R.id.txt_nilai)).setText("Nilai : " + (nilai != null ? nilai : "-"));

        findViewById(R.id.img_kembali).setOnClickListener(v -> finish());
        // Created once here and reused, so repeated taps on Mulai show the same window instead of
        // stacking new ones.
        dialog = new Dialog(this);
        findViewById(R.id.btn_mulai).setOnClickListener(v -> openDialog());
    }

    private void openDialog() {
        // Inflates fresh views on every opening, so the password field starts empty and the
        // listeners below bind to the new views.
        dialog.setContentView(R.layout.pop_password_tugas);
        EditText inpPassword = dialog.findViewById(R.id.inpPassword);
        TextView btn_close = dialog.findViewById(R.id.btn_close);
        TextView btn_goTugas = dialog.findViewById(R.id.btn_goTugas);
        btn_close.setOnClickListener(v -> dialog.dismiss());
        btn_goTugas.setOnClickListener(v -> {
            Intent intent;
            if ("Pilihan Ganda".equals(type)) {
                intent = new Intent(this, TugasPilGanActivity.class);
            } else if ("Essay".equals(type)) {
                intent = new Intent(this, TugasEssayActivity.class);
            } else {
                intent = new Intent(this, TugasFileActivity.class);
            }
            intent.putExtra("idTugas", idTugas);
            // Only surrounding spaces are trimmed, e.g. " abc1 " becomes "abc1"; an empty password
            // is still sent.
            intent.putExtra("password", inpPassword.getText().toString().trim());
            dialog.dismiss();
            startActivity(intent);
        });
        dialog.show();
    }
}
