/*
 * Shows one subscription package and lets the user pay for it. Package id, price, discount
 * percentage, name, code, period and image URL come from intent extras. initComponents turns these
 * into rupiah-formatted labels. The pay button asks for confirmation; on "Ya" the package is
 * requested from the server, and the returned snap_token opens in WebViewActivity under the "url"
 * extra.
 */
package com.tellavan.geniusschool.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.Paket;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DetailLangganan extends AppCompatActivity {
    private TextView txt_periode_paket, txt_paket, txt_harga_paket,
            txt_paketA,txt_harga_awal,txt_discount,txt_disHarga,txt_hargaAwl,txt_hargaDiskon,txt_hargaAhir,
            btn_bayar;
    public int paket_id = 0, price = 0, diskon = 0;
    public String name = "",  code = "",expired_at = "", gambar = "";
    private ImageView imgKembali, img_paket;
    Paket paket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_langganan);

        // getIntExtra already gives an int; joining it to "" and parsing it back returns the same
        // value, which is 0 when the extra is missing.
        paket_id = Integer.parseInt(""+getIntent().getIntExtra("paket_id",0));
        price = Integer.parseInt(""+getIntent().getIntExtra("price",0));
        // Discount as a whole-number percentage, used in all three discount calculations in
        // initComponents.
        diskon = getIntent().getIntExtra("diskon",0);
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");
        expired_at = getIntent().getStringExtra("expired_at");
        gambar = getIntent().getStringExtra("gambar");


        Log.d("wasu",""+price);

        btn_bayar = (TextView) findViewById(R.id.btn_bayar);
        txt_paket = (TextView) findViewById(R.id.txt_paket);
        txt_periode_paket = (TextView) findViewById(R.id.txt_periode_paket);
        txt_harga_paket = (TextView) findViewById(R.id.txt_harga_paket);
        txt_paketA = (TextView) findViewById(R.id.txt_paketA);
        txt_harga_awal = (TextView) findViewById(R.id.txt_harga_awal);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_disHarga = (TextView) findViewById(R.id.txt_disHarga);
        txt_hargaAwl = (TextView) findViewById(R.id.txt_hargaAwl);
        txt_hargaDiskon = (TextView) findViewById(R.id.txt_hargaDiskon);
        txt_hargaAhir = (TextView) findViewById(R.id.txt_hargaAhir);

        imgKembali = (ImageView) findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_paket = (ImageView) findViewById(R.id.img_paket);

        initComponents();

        // Confirmation step: "Ya" dismisses the dialog and starts berlangganan, and "Tidak" only
        // dismisses it.
        btn_bayar.setOnClickListener(v -> {
            AlertDialog dialog = new AlertDialog.Builder(DetailLangganan.this).create();
            dialog.setTitle("Alert");
            dialog.setMessage("Alert message to be shown");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ya", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    berlangganan();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Tidak", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            });
            dialog.show();

        });

    }

    /**
     * Fills every price label from the fields set in onCreate, so it must run after those extras
     * are read.
     */
    private void initComponents() {
        // Starts from the device locale's currency format and swaps in "Rp. " with dot grouping
        // and a comma decimal separator, so 150000 prints with dots between thousands. The count
        // of fraction digits and where the symbol sits still follow the locale's pattern.
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatSimbol = new DecimalFormatSymbols();
        formatSimbol.setCurrencySymbol("Rp. ");
        formatSimbol.setMonetaryDecimalSeparator(',');
        formatSimbol.setGroupingSeparator('.');
        formatRupiah.setDecimalFormatSymbols(formatSimbol);


        Glide.with(DetailLangganan.this).load(gambar).into(img_paket);
        txt_paket.setText(name);
        txt_harga_paket.setText(formatRupiah.format(price));
        txt_periode_paket.setText(expired_at);
        txt_harga_awal.setText(formatRupiah.format(price));
        txt_paketA.setText(name);
        txt_discount.setText(""+diskon);
        // The discount amount is computed in double. For price 150000 and diskon 20 this gives
        // 30000.0.
        txt_disHarga.setText(formatRupiah.format(((double) price * diskon)/100.0));
        txt_hargaAwl.setText(formatRupiah.format((double) price));
        txt_hargaDiskon.setText(formatRupiah.format(((double) price * diskon)/100.0 ));
        // Integer arithmetic: the discount is truncated before subtracting. For price 99999 and
        // diskon 15 the discount is 1499985 / 100 = 14999, so the final price is 84999, while the
        // discount lines above show 14999.85.
        txt_hargaAhir.setText(formatRupiah.format(price - (price * diskon)/100));
    }

    /**
     * Sends the package id and code as strings made by concatenation, so a missing code is sent as
     * the text "null".
     */
    final void berlangganan() {
        RequestInterface mService = RetrofitClient.getClient(DetailLangganan.this).create(RequestInterface.class);
        mService.berlangganan(""+ paket_id,""+code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                    // result.data is read as a JSON object, and its "snap_token" string is passed
                    // under the "url" extra.
                    i.putExtra("url", result.data.get("snap_token").getAsString());
                    startActivity(i);
                }, this::onError2);

    }

    /**
     * Failures are only printed to the log; the user sees no message.
     */
    private void onError2(Throwable e) {
        e.printStackTrace();
    }
}
