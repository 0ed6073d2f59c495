/*
 * Settings screen that connects each row of its layout to an action. Two headers expand and
 * collapse their sections, and most rows open another activity. Four rows open external web pages
 * through ACTION_VIEW, a credits row shows a dialog, and three bottom bar items switch to other
 * screens while closing this one. All wiring happens once in onCreate. The only state kept between
 * taps is the two expand flags and the last credits dialog created.
 */
package com.tellavan.geniusschool;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.smartSchool.activity.EditProfileActivity;
import com.tellavan.geniusschool.util.UserDataHalper;

public class SettingActivity extends AppCompatActivity {
    /**
     * Rows and section containers of activity_setting, all looked up in onCreate; the three
     * btn_seting_ views make up the bottom navigation bar.
     */
    private LinearLayout
            btn_bantu,btn_kebijakan,btn_ubahUser,btn_ubahPas,btn_referal,btn_credit,
            line_bantuan,line_kebijakan,btn_seting_home,btn_seting_news,btn_seting_account;
    private ImageView imgKembali;
    /**
     * Expand flags for the help section (status) and the policy section (status_kebijakan): true
     * means collapsed, and each header tap flips its own flag, so the two sections open and close
     * independently.
     */
    boolean status = true, status_kebijakan = true;
    private TextView btn_bantuan, btn_tentang, btn_hubungi,btn_bijak,btn_syarat;
    /**
     * Holds the most recent credits dialog; every call to dialogCredits builds a new one and
     * overwrites this reference.
     */
    public Dialog dialogCredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views can only be found after setContentView has inflated the layout, so every lookup
        // and listener below depends on the line above coming first.
        btn_bantu = (LinearLayout)findViewById(R.id.btn_bantu);
        btn_kebijakan= findViewById(R.id.btn_kebijakan);
        btn_ubahUser= findViewById(R.id.btn_ubahUser);
        btn_ubahPas= findViewById(R.id.btn_ubahPas);
        btn_referal= findViewById(R.id.btn_referal);
        btn_credit = findViewById(R.id.btn_credit);
        btn_bantuan = findViewById(R.id.btn_bantuan);
        btn_tentang = findViewById(R.id.btn_tentang);
        btn_hubungi = findViewById(R.id.btn_hubungi);
        btn_bijak = findViewById(R.id.btn_bijak);
        btn_syarat = findViewById(R.id.btn_syarat);
        line_bantuan = (LinearLayout)findViewById(R.id.line_bantuan);
        // Both sections start hidden while their flags start true, so the first tap on a header shows
        // its section.
        line_bantuan.setVisibility(View.GONE);
        line_kebijakan = (LinearLayout)findViewById(R.id.line_kebijakan);
        line_kebijakan.setVisibility(View.GONE);
        imgKembali=findViewById(R.id.imgKembali);
        // The back arrow just finishes this activity, returning to whichever screen started it.
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCredits();
            }
        });
        btn_referal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, Referal.class);
                startActivity(intent);
            }
        });
        btn_ubahPas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, UbahPassword.class);
                startActivity(intent);
            }
        });
        // Worked trace: first tap sees status true, sets it false and shows line_bantuan; second
        // tap sees false, sets it true and hides it again. GONE rather than INVISIBLE lets the
        // section give up its space in the layout.
        btn_bantu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status) {
                    status = false;
                    line_bantuan.setVisibility(View.VISIBLE);
                }
                else {
                    status = true;
                    line_bantuan.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle as the help header, driven by status_kebijakan and line_kebijakan, so
        // opening one section never changes the other.
        btn_kebijakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status_kebijakan) {
                    status_kebijakan = false;
                    line_kebijakan.setVisibility(View.VISIBLE);
                }
                else {
                    status_kebijakan = true;
                    line_kebijakan.setVisibility(View.GONE);
                }
            }
        });
        btn_ubahUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users whose level is exactly "Siswa" go to EditProfileActivity and return early;
                // every other level falls through to AccountActivity.
                if (UserDataHalper.user.level.equals("Siswa")) {
                    startActivity(new Intent(SettingActivity.this, EditProfileActivity.class));
                    return;
                }
                startActivity(new Intent(SettingActivity.this, AccountActivity.class));
            }
        });
        // The help row opens SettingBantuan inside the app, unlike the four rows below, which hand
        // a web address to whatever app handles ACTION_VIEW.
        btn_bantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,SettingBantuan.class);
                startActivity(intent);
            }
        });
        btn_tentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://school-app.example/tentang-kami/"));
                startActivity(intent);
            }
        });
        btn_hubungi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://school-app.example/"));
                startActivity(intent);
            }
        });
        btn_bijak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://school-app.example/kebijakan-privasi/"));
                startActivity(intent);
            }
        });
        btn_syarat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://school-app.example/syarat-dan-ketentuan/"));
                startActivity(intent);
            }
        });
        // The bottom bar items are looked up here, after the other listeners; all of this runs in
        // onCreate, so the order has no effect on behaviour.
        btn_seting_home = (LinearLayout)findViewById(R.id.btn_seting_home);
        btn_seting_news = (LinearLayout)findViewById(R.id.btn_seting_news);
        btn_seting_account = (LinearLayout)findViewById(R.id.btn_seting_account);
        // Each bottom bar item starts its target and then calls finish(), so this settings screen
        // is removed from the back stack instead of staying under the new screen.
        btn_seting_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btn_seting_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,NewsActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btn_seting_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,AccountActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Inflates pop_credits into a fresh Dialog bound to this activity and shows it at once;
     * closing it relies on the dialog's default behaviour, since no buttons are wired here.
     */
    public void dialogCredits()
    {
        dialogCredit   = new Dialog(SettingActivity.this);
        dialogCredit.setContentView(R.layout.pop_credits);
        dialogCredit.show();
    }
}
