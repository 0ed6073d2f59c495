/*
 * Collects the registration form, with a button that shows or hides the password. The region is
 * picked through three chained RegionPicker dialogs, each gated by the id above it. The form goes
 * to setRegister on a background thread. On success the server's message is shown, LoginActivity
 * is opened and this screen finishes; on failure the form stays filled.
 */
package com.tellavan.geniusschool;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.adapter.AdapterRegKec;
import com.tellavan.geniusschool.adapter.AdapterRegKota;
import com.tellavan.geniusschool.adapter.AdapterRegProvi;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.util.RegionPicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registration form: region picked province -> city -> district (AdapterReg* write the choice
 * into the public fields), then POST register; on success the user logs in. LoginActivity extends
 * this class and sets its own layout after this onCreate, which only wires this layout.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * acttext_prov is blanked together with the province label when the province is cleared.
     */
    public TextView btn_prov, btn_kab, btn_kec, acttext_prov;
    /**
     * Zero means that level is unpicked. idKec is the district sent to the server, and the ed*
     * values are cleared together with the id* values here.
     */
    public int idProvi = 0, idKota = 0, idKec = 0, edProv = 0, edKota = 0, edKec = 0;
    public Dialog dialogPopProvi, dialogPopKota, dialogPopKec;
    /**
     * true while the password is masked.
     */
    boolean pass_status = true;
    private EditText inpUsername, inpNama, inpEmail, inpPassword, inpKonfirmasi, inpNoTelp,
            inpNoTelpOrtu, inpSekolah, inpTanggalLahir, inpAlamat, inpReferal, inpKip;
    private RadioButton rbLakiLaki, rbPerempuan;
    private ImageView imgShow;
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        loading = new Dialog(this);
        inpUsername = findViewById(R.id.inpUsername);
        inpNama = findViewById(R.id.inpNama);
        inpEmail = findViewById(R.id.inpEmail);
        inpPassword = findViewById(R.id.inpPassword);
        inpKonfirmasi = findViewById(R.id.inpKonfirmasi);
        inpNoTelp = findViewById(R.id.inpNoTelp);
        inpNoTelpOrtu = findViewById(R.id.inpNoTelpOrtu);
        inpSekolah = findViewById(R.id.inpSekolah);
        inpTanggalLahir = findViewById(R.id.inpTanggalLahir);
        inpAlamat = findViewById(R.id.inpAlamat);
        inpReferal = findViewById(R.id.inpReferal);
        inpKip = findViewById(R.id.inpKip);
        rbLakiLaki = findViewById(R.id.rbLakiLaki);
        rbPerempuan = findViewById(R.id.rbPerempuan);
        imgShow = findViewById(R.id.imgShow);
        btn_prov = findViewById(R.id.btn_prov);
        btn_kab = findViewById(R.id.btn_kab);
        btn_kec = findViewById(R.id.btn_kec);
        acttext_prov = findViewById(R.id.acttext_prov);

        // pass_status starts true (masked). The first tap sets it false, which switches to the
        // visible-password type and the "mata" icon; a second tap masks again.
        findViewById(R.id.btnShow).setOnClickListener(v -> {
            pass_status = !pass_status;
            inpPassword.setInputType(pass_status ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgShow.setImageResource(pass_status ? R.drawable.eye : R.drawable.mata);
            // A new input type moves the cursor, so it is placed back at the end of the text.
            inpPassword.setSelection(inpPassword.length());
        });
        btn_prov.setOnClickListener(v -> dialogProvi());
        btn_kab.setOnClickListener(v -> {
            // Cities are loaded by province id, so a city can't be picked before a province.
            if (idProvi > 0) dialogKota();
            else Toast.makeText(this, "Harus memilih provinsi terlebih dahulu.", Toast.LENGTH_SHORT).show();
        });
        btn_kec.setOnClickListener(v -> {
            if (idKota > 0) dialogKec();
            else Toast.makeText(this, "Harus memilih Kota/Kabupaten terlebih dahulu.", Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.btnDaftar).setOnClickListener(v -> registerRequest());
    }

    public void dialogLoading() {
        // Uses the dialog_loading layout, unlike the account screen's pop_loading.
        loading.setContentView(R.layout.dialog_loading);
        loading.show();
    }

    private String teks(EditText e) {
        return e.getText().toString().trim();
    }

    /**
     * Every field goes to the server as typed; the server checks them and its message is shown.
     */
    private void registerRequest() {
        dialogLoading();
        // If neither radio button is checked, an empty gender is sent and the server judges it.
        String gender = rbLakiLaki.isChecked() ? "Laki-laki" : rbPerempuan.isChecked() ? "Perempuan" : "";
        api()
                .setRegister(teks(inpUsername), teks(inpNama), teks(inpEmail), inpPassword.getText().toString(),
                        teks(inpNoTelp), teks(inpSekolah), teks(inpNoTelpOrtu), gender, idKec, teks(inpReferal),
                        teks(inpAlamat), teks(inpTanggalLahir), teks(inpKip), inpKonfirmasi.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    loading.dismiss();
                    Toast.makeText(getApplicationContext(), general.message, Toast.LENGTH_SHORT).show();
                    // Opens LoginActivity and finishes this screen, so back does not return to the
                    // form.
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }, e -> {
                    // On failure the loading dialog closes and the exception message is shown;
                    // nothing is cleared, so the user can resend.
                    loading.dismiss();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                });
    }

    /**
     * A fresh RequestInterface is created from RetrofitClient each time.
     */
    private RequestInterface api() {
        return RetrofitClient.getClient(this).create(RequestInterface.class);
    }

    private void dialogProvi() {
        // Clearing resets only the province id and labels; city and district are left as they
        // were.
        dialogPopProvi = RegionPicker.show(this, R.layout.pop_prov, R.id.rvProvi, R.id.btnKosongkanProvi, () -> {
            idProvi = edProv = 0;
            btn_prov.setText("Pilih Provinsi");
            acttext_prov.setText("");
        }, api().getProv(), r -> new AdapterRegProvi(r.data, this));
    }

    private void dialogKota() {
        dialogPopKota = RegionPicker.show(this, R.layout.pop_kota, R.id.rvKota, R.id.btnKosongkanKota, () -> {
            idKota = edKota = 0;
            btn_kab.setText("Pilih Kota");
        }, api().getCity(idProvi), r -> new AdapterRegKota(r.data, this));
    }

    private void dialogKec() {
        dialogPopKec = RegionPicker.show(this, R.layout.pop_kecamatan, R.id.rvKec, R.id.btnKosongkanKec, () -> {
            idKec = edKec = 0;
            btn_kec.setText("Pilih Kecamatan");
        }, api().getDistrict(idKota), r -> new AdapterRegKec(r.data.data, this));
    }
}
