/*
 * Shows the school profile from the static ProfilSekolahHelper.ProfilSekolah, which must already
 * hold data before this screen opens, since no request is made here. onCreate fills the name,
 * composed address, logo and totals, then BottomMenu wires the navigation and share buttons.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.util.ProfilSekolahHelper;

public class ProfilSekolahActivity extends AppCompatActivity {

    public TextView txtNamaSekolah, txtAlamat, txtTotalSiswa, txtTotalGuru, txtTotalBuku;

    public ImageView imgLogoSekolah;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_sekolah);

        findViewById(R.id.btnKembali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgLogoSekolah = findViewById(R.id.imgLogoSekolah);

        txtNamaSekolah = findViewById(R.id.txtNamaSekolah);
        txtAlamat = findViewById(R.id.txtAlamat);
        txtTotalSiswa = findViewById(R.id.txtTotalSiswa);
        txtTotalGuru = findViewById(R.id.txtTotalGuru);
        txtTotalBuku = findViewById(R.id.txtTotalBuku);

        // Joins street, district, city type and name, province and postal code; for example "Jl. A
        // 1", "X", "Kota", "Y", "Z" and "123" give "Jl. A 1, X, Kota Y, Z 123".
        String alamat = ProfilSekolahHelper.ProfilSekolah.data.alamat + ", "
                + ProfilSekolahHelper.ProfilSekolah.data.district.name + ", "
                + ProfilSekolahHelper.ProfilSekolah.data.district.city.type + " "
                + ProfilSekolahHelper.ProfilSekolah.data.district.city.name + ", "
                + ProfilSekolahHelper.ProfilSekolah.data.district.city.province.name + " "
                + ProfilSekolahHelper.ProfilSekolah.data.kode_pos;

        txtNamaSekolah.setText(ProfilSekolahHelper.ProfilSekolah.data.name);

        txtAlamat.setText(alamat);

        // Loads the logo circle-cropped, showing the same drawable while loading and on failure.
        Glide.with(this)
                .load(ProfilSekolahHelper.ProfilSekolah.data.logo)
                .apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions().placeholder(R.drawable.batir).error(R.drawable.batir))
                .into(imgLogoSekolah);

        // The "" + prefix turns each count into text; passing an int to setText would be read as a
        // string resource id.
        txtTotalSiswa.setText("" + ProfilSekolahHelper.ProfilSekolah.data.total_siswa);
        txtTotalGuru.setText("" + ProfilSekolahHelper.ProfilSekolah.data.total_guru);
        txtTotalBuku.setText("" + ProfilSekolahHelper.ProfilSekolah.data.total_buku);

        BottomMenu();
    }

    /**
     * Each bottom button starts its screen with the application context; the share button opens an
     * ACTION_SEND chooser with an invite text and shows a toast if starting it throws.
     */
    public void BottomMenu() {
        findViewById(R.id.btnJadwalBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), JadwalSekolahActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnProgresBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProgressSekolahActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnHomeBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DashSekolahActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnPesanBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PengumumanSekolahActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnShareBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Hai, Sahabat Genius");
                    i.putExtra(Intent.EXTRA_TEXT, "Yuk belajar dengan gembira bersama Sahabat Genius!!" + "\n\n" + "https://play.google.com/store/apps/details?id=com.tellavan.geniusschool/");
                    startActivity(Intent.createChooser(i, "Undang Teman"));
                } catch (Exception e) {

                    Toast toast = Toast.makeText(ProfilSekolahActivity.this, "Gagal mengundang teman!", Toast.LENGTH_LONG);

                    toast.show();
                }
            }
        });

    }
}
