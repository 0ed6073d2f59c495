/*
 * Runs the profile screen for the stored user. The screen observes VMUser's user and fills the
 * form through tampilUser. The region picks are chained, province then city then district, and
 * each level needs the id from the one above. Saving sends the form with the district id to
 * editProfil, then stores the returned user both in UserDataHalper.user and through vmUser.insert.
 * The bottom-bar buttons open another tab and finish this one.
 */
package com.tellavan.geniusschool;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.adapter.AdapterAccKec;
import com.tellavan.geniusschool.adapter.AdapterAccKota;
import com.tellavan.geniusschool.adapter.AdapterAccProvi;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.model.Profile;
import com.tellavan.geniusschool.util.RegionPicker;
import com.tellavan.geniusschool.util.UserDataHalper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Profile of a user whose level isn't "Siswa": shows the stored user, edits it with
 * change-profile and stores the answer. AdapterAcc* write the picked region into the public
 * fields. EditProfileActivity extends this class for those fields and sets up its own screen.
 */
public class AccountActivity extends AppCompatActivity {

    /**
     * Labels of the three region pickers; each shows the picked name or its "Pilih ..." text after
     * a clear.
     */
    public TextView btn_prov, btn_kab, btn_kec;
    /**
     * Zero means nothing is picked at that level. The ed* values are set and cleared together with
     * the id* values here, and idKec is the district sent on save.
     */
    public int idProvi = 0, idKota = 0, idKec = 0, edProv = 0, edKota = 0, edKec = 0;
    /**
     * Each field holds the latest picker that RegionPicker.show returned for its level.
     */
    public Dialog dialogPopProvi, dialogPopKota, dialogPopKec;
    private EditText inpNama, inpNoTelp, inpTanggalLahir, inpNoTelpOrtu, inpSekolah, inpAlamat, inpReferal, inpKip;
    private RadioButton rbLakiLaki, rbPerempuan;
    private TextView txt_email;
    private ImageView img_account;
    private Dialog loading;
    private VMUser vmUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass (EditProfileActivity) sets up its own layout and views.
        if (getClass() != AccountActivity.class) return;
        setContentView(R.layout.activity_account);
        // One loading dialog is created here and reused by every save.
        loading = new Dialog(this);
        inpNama = findViewById(R.id.inpNama);
        inpNoTelp = findViewById(R.id.inpNoTelp);
        inpTanggalLahir = findViewById(R.id.inpTanggalLahir);
        inpNoTelpOrtu = findViewById(R.id.inpNoTelpOrtu);
        inpSekolah = findViewById(R.id.inpSekolah);
        inpAlamat = findViewById(R.id.inpAlamat);
        inpReferal = findViewById(R.id.inpReferal);
        inpKip = findViewById(R.id.inpKip);
        rbLakiLaki = findViewById(R.id.rbLakiLaki);
        rbPerempuan = findViewById(R.id.rbPerempuan);
        txt_email = findViewById(R.id.txt_email);
        img_account = findViewById(R.id.img_account);
        btn_prov = findViewById(R.id.btn_prov);
        btn_kab = findViewById(R.id.btn_kab);
        btn_kec = findViewById(R.id.btn_kec);

        img_account.setOnClickListener(v -> startActivity(new Intent(this, EditPhoto.class)));
        btn_prov.setOnClickListener(v -> dialogProvinsi());
        // The city list is loaded by province id, so without a province (idProvi 0) only a toast
        // is shown.
        btn_kab.setOnClickListener(v -> {
            if (idProvi > 0) dialogKabupaten();
            else Toast.makeText(this, "Harus memilih provinsi terlebih dahulu.", Toast.LENGTH_SHORT).show();
        });
        // In the same way, the district list needs a city id above zero.
        btn_kec.setOnClickListener(v -> {
            if (idKota > 0) dialogKecamatan();
            else Toast.makeText(this, "Harus memilih Kota/Kabupaten terlebih dahulu.", Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.btnSimpan).setOnClickListener(v -> simpanProfil());
        findViewById(R.id.btn_account_home).setOnClickListener(v -> pindah(MainActivity.class));
        findViewById(R.id.btn_account_news).setOnClickListener(v -> pindah(NewsActivity.class));
        findViewById(R.id.btn_account_setting).setOnClickListener(v -> pindah(SettingActivity.class));

        vmUser = ViewModelProviders.of(this).get(VMUser.class);
        // tampilUser runs on every value the stored-user LiveData emits, not only the first.
        vmUser.getUser().observe(this, this::tampilUser);
    }

    /**
     * Finishing here keeps the tab screens from stacking up on the back stack.
     */
    private void pindah(Class<?> tujuan) {
        startActivity(new Intent(this, tujuan));
        finish();
    }

    /**
     * Fills the form from the stored user; the region ids start from its district.
     */
    private void tampilUser(ModelUser user) {
        // A null emission leaves the form as it was.
        if (user == null) return;
        Profile p = user.profile;
        txt_email.setText(user.email);
        inpNama.setText(p.name);
        inpNoTelp.setText(p.phone_number);
        inpTanggalLahir.setText(p.date_of_birth);
        // Only a gender equal to "perempuan" in any case checks Perempuan; null or any other value
        // ends with Laki-laki checked.
        rbPerempuan.setChecked("perempuan".equalsIgnoreCase(p.gender));
        rbLakiLaki.setChecked(!rbPerempuan.isChecked());
        inpNoTelpOrtu.setText(p.parents_phone_number);
        inpSekolah.setText(p.school_name);
        inpAlamat.setText(p.address);
        inpReferal.setText(user.referal);
        inpKip.setText(p.kip_number);
        // With no district, the region ids and labels keep their earlier values. With a district,
        // its city and its city's province are read without null checks.
        if (p.district != null) {
            idKec = edKec = p.district.id;
            btn_kec.setText(p.district.name);
            idKota = edKota = p.district.city.id;
            btn_kab.setText(p.district.city.name);
            idProvi = edProv = p.district.city.province.id;
            btn_prov.setText(p.district.city.province.name);
        }
        // The same drawable is shown while the avatar loads and when loading fails.
        Glide.with(this).load(p.avatar)
                .apply(new RequestOptions().placeholder(R.drawable.batir).error(R.drawable.batir))
                .into(img_account);
    }

    public void dialogLoading() {
        loading.setContentView(R.layout.pop_loading);
        loading.show();
    }

    /**
     * Trims leading and trailing whitespace, so a blank field is sent as an empty string.
     */
    private String teks(EditText e) {
        return e.getText().toString().trim();
    }

    /**
     * The call runs on the io scheduler and its result comes back on the main thread, so the views
     * and toasts are touched only there. If no district is picked, idKec is sent as 0.
     */
    private void simpanProfil() {
        dialogLoading();
        api()
                .editProfil(teks(inpNama), teks(inpNoTelp), teks(inpTanggalLahir),
                        rbPerempuan.isChecked() ? "Perempuan" : "Laki-laki", teks(inpNoTelpOrtu),
                        teks(inpSekolah), idKec, teks(inpAlamat), teks(inpReferal), teks(inpKip))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    loading.dismiss();
                    Toast.makeText(getApplicationContext(), general.message, Toast.LENGTH_SHORT).show();
                    // The shared static copy is replaced before the same user is written to the
                    // store.
                    UserDataHalper.user = general.data.user;
                    vmUser.insert(general.data.user);
                }, e -> {
                    loading.dismiss();
                    // On failure the form keeps what was typed, and the exception message is
                    // shown.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                });
    }

    /**
     * Builds a new RequestInterface from RetrofitClient on every call.
     */
    private RequestInterface api() {
        return RetrofitClient.getClient(this).create(RequestInterface.class);
    }

    private void dialogProvinsi() {
        // The clear button sets the province id to 0, after which the city button refuses until a
        // province is picked again.
        dialogPopProvi = RegionPicker.show(this, R.layout.pop_prov, R.id.rvProvi, R.id.btnKosongkanProvi, () -> {
            idProvi = edProv = 0;
            btn_prov.setText("Pilih Provinsi");
        }, api().getProv(), r -> new AdapterAccProvi(r.data, this));
    }

    private void dialogKabupaten() {
        dialogPopKota = RegionPicker.show(this, R.layout.pop_kota, R.id.rvKota, R.id.btnKosongkanKota, () -> {
            idKota = edKota = 0;
            btn_kab.setText("Pilih Kota");
        }, api().getCity(idProvi), r -> new AdapterAccKota(r.data, this));
    }

    private void dialogKecamatan() {
        dialogPopKec = RegionPicker.show(this, R.layout.pop_kecamatan, R.id.rvKec, R.id.btnKosongkanKec, () -> {
            idKec = edKec = 0;
            btn_kec.setText("Pilih Kecamatan");
        }, api().getDistrict(idKota), r -> new AdapterAccKec(r.data.data, this));
    }
}
