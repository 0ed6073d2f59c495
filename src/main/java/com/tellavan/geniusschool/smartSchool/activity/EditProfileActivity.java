/*
 * Edit screen for a student profile: it fills form fields from the in-memory user held by
 * UserDataHalper, lets the user pick a birth date and a province, city and district from pop-up
 * lists, and sends the whole form in one editProfilSiswa call. The region ids idProvi, idKota and
 * idKec are shared fields that the region dialogs and the save call read. A city list opens only
 * once idProvi is above zero, and a district list only once idKota is above zero. Each pop-up list
 * is filled asynchronously by an RxJava request observed on the main thread. On a successful save
 * the returned user replaces UserDataHalper.user and is handed to the VMUser view model.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.AccountActivity;
import com.tellavan.geniusschool.EditPhoto;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.adapter.AdapterAccKec;
import com.tellavan.geniusschool.adapter.AdapterAccKota;
import com.tellavan.geniusschool.adapter.AdapterAccProvi;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.City;
import com.tellavan.geniusschool.model.District;
import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.model.GeneralList;
import com.tellavan.geniusschool.model.LoginResponse;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.model.Province;
import com.tellavan.geniusschool.util.UserDataHalper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Uses the region id fields, the ed* fields, the dialogPop* dialogs and btn_prov, btn_kab and
 * btn_kec from AccountActivity; none of these are declared in this class.
 */
public class EditProfileActivity extends AccountActivity {

    /**
     * Each list is looked up only when its dialog is built, so the matching initRV method needs
     * that dialog method to have run first.
     */
    private RecyclerView rvProvi, rvKota, rvKec;

    /**
     * A new adapter replaces the old one each time a region list arrives, and every adapter is
     * given this activity as well as the list.
     */
    public RecyclerView.Adapter adapterPopProvi, adapterPopKota, adapterPopKec;
    public TextView btnSimpanProfileSiswa;
    public ImageView img_account;
    public EditText
            inpNamaSiswa,
            inpNoTelpSiswa,
            inpTempatLahirSiswa,
            inpNIPDSiswa,
            inpNISNSiswa,
            inpAlamatSiswa,
            inpDesaSiswa,
            inpKodePosSiswa,
            inpStatusDalamKelSiswa,
            inpAnakKeSiswa;

    public RadioButton
            rbLakiLaki,
            rbPerempuan;

    public Spinner inpAgamaSiswa;

    /**
     * The three Kosongkan views are the clear buttons inside the region dialogs and are looked up
     * again on each dialog build; the other three are read-only labels that open the date picker
     * and the region dialogs.
     */
    public TextView btnKosongkanProvi, btnKosongkanKota, btnKosongkanKec,
            inpTanggaLahirSiswa,
            inpProvinsiSiswa,
            inpKabupatenSiswa,
            inpKecamatanSiswa;

    /**
     * One dialog is reused for every save; dialogLoading sets its layout each time before showing
     * it.
     */
    public Dialog loading;
    public ModelUser siswa;
    private VMUser vmUser;

    /**
     * showDateDialog rebuilds this on every tap, starting at today's date rather than the stored
     * birth date.
     */
    public DatePickerDialog datePickerDialog;
    /**
     * Produces the yyyy-MM-dd text that is written into the birth date label and later sent
     * exactly as shown.
     */
    public SimpleDateFormat dateFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Locale.US keeps the digits ASCII whatever the device locale is, so the sent date text
        // keeps one format.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        loading = new Dialog(this);
        // Scoped to this activity, so the same VMUser instance survives configuration changes.
        vmUser = ViewModelProviders.of(this).get(VMUser.class);
        img_account = findViewById(R.id.img_account);
        inpNamaSiswa = findViewById(R.id.inpNamaSiswa);
        inpNoTelpSiswa = findViewById(R.id.inpNoTelpSiswa);
        inpTempatLahirSiswa = findViewById(R.id.inpTempatLahirSiswa);
        inpTanggaLahirSiswa = findViewById(R.id.inpTanggaLahirSiswa);
        rbLakiLaki = findViewById(R.id.rbLakiLaki);
        rbPerempuan = findViewById(R.id.rbPerempuan);
        inpNIPDSiswa = findViewById(R.id.inpNIPDSiswa);
        inpNISNSiswa = findViewById(R.id.inpNISNSiswa);
        inpAgamaSiswa = findViewById(R.id.inpAgamaSiswa);
        inpAlamatSiswa = findViewById(R.id.inpAlamatSiswa);
        inpDesaSiswa = findViewById(R.id.inpDesaSiswa);
        inpProvinsiSiswa = findViewById(R.id.inpProvinsiSiswa);
        inpKabupatenSiswa = findViewById(R.id.inpKabupatenSiswa);
        inpKecamatanSiswa = findViewById(R.id.inpKecamatanSiswa);
        inpKodePosSiswa = findViewById(R.id.inpKodePosSiswa);
        inpStatusDalamKelSiswa = findViewById(R.id.inpStatusDalamKelSiswa);
        inpAnakKeSiswa = findViewById(R.id.inpAnakKeSiswa);
        btnSimpanProfileSiswa = findViewById(R.id.btnSimpanProfileSiswa);
        // Points the inherited btn_prov, btn_kab and btn_kec fields at this layout's region
        // labels.
        btn_prov = inpProvinsiSiswa; btn_kab = inpKabupatenSiswa; btn_kec = inpKecamatanSiswa;
        // All views must be looked up before initView, which reads and wires them.
        initView();
    }

    /**
     * Copies the current user into the form and attaches every click handler, replacing any
     * listeners set by an earlier call.
     */
    public void initView(){
        siswa = UserDataHalper.user;
        // Seeding the ids from the stored district chain lets the city and district dialogs open
        // without picking a province again. It also lets a save with no new choice resend the same
        // district id.
        idProvi = siswa.profile.district.city.province.id;
        idKota = siswa.profile.district.city.id;
        idKec = siswa.profile.district.id;

        // The placeholder shows while the photo loads, and the error drawable shows when it cannot
        // be loaded.
        Glide.with(this)
                .load(siswa.profile.photo)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir))
                .into(img_account);
        img_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfileActivity.this, EditPhoto.class);
                startActivity(intent);
            }
        });
        inpNamaSiswa.setText(siswa.profile.name);
        inpNoTelpSiswa.setText(siswa.profile.phone);
        inpTempatLahirSiswa.setText(siswa.profile.place_of_birth);
        inpTanggaLahirSiswa.setText(siswa.profile.date_of_birth);
        // The stored side is lowercased first, so "Perempuan" or "PEREMPUAN" checks rbPerempuan,
        // while any other value, including "Laki-laki", checks rbLakiLaki. Both buttons are set
        // explicitly in each branch.
        if (siswa.profile.gender.toLowerCase().equals("perempuan")){
            rbPerempuan.setChecked(true);
            rbLakiLaki.setChecked(false);
        }else {
            rbPerempuan.setChecked(false);
            rbLakiLaki.setChecked(true);
        }
        inpNIPDSiswa.setText(siswa.profile.NIPD);
        inpNISNSiswa.setText(siswa.profile.NISN);
        inpAlamatSiswa.setText(siswa.profile.address);
        inpDesaSiswa.setText(siswa.profile.village);
        inpProvinsiSiswa.setText(siswa.profile.district.city.province.name);
        inpKabupatenSiswa.setText(siswa.profile.district.city.name);
        inpKecamatanSiswa.setText(siswa.profile.district.name);
        // Appending "" turns the value into a String, so a numeric value is shown as text instead
        // of going to setText(int), which treats an int as a string resource id.
        inpKodePosSiswa.setText(siswa.profile.zip_code+"");
        inpStatusDalamKelSiswa.setText(siswa.profile.status_in_family);
        inpAnakKeSiswa.setText(siswa.profile.child_number+"");

        inpTanggaLahirSiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        // Matching is exact and case-sensitive: "KATHOLIK" selects position 2, while a value such
        // as "Islam" falls to the default and selects position 0. The positions must line up with
        // the order of the spinner's entries.
        String agama = siswa.profile.religion;
        switch (agama) {
            case "ISLAM":
                inpAgamaSiswa.setSelection(0);
                break;
            case "KRISTEN":
                inpAgamaSiswa.setSelection(1);
                break;
            case "KATHOLIK":
                inpAgamaSiswa.setSelection(2);
                break;
            case "HINDU":
                inpAgamaSiswa.setSelection(3);
                break;
            case "BUDHA":
                inpAgamaSiswa.setSelection(4);
                break;
            case "KHONG HUCU":
                inpAgamaSiswa.setSelection(5);
                break;
            default:
                inpAgamaSiswa.setSelection(0);
                break;
        }

        inpProvinsiSiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProvi();
            }
        });
        // The guard reads idProvi at click time, so clearing the province, which sets it to 0,
        // blocks the city list until a province id is set again.
        inpKabupatenSiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idProvi > 0) {
                    dialogKota();
                }else {
                    Toast.makeText(EditProfileActivity.this, "Harus memilih provinsi terlebih dahulu.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same guard one level down: the district list needs a city id above zero at click time.
        inpKecamatanSiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idKota > 0) {
                    dialogKec();
                }else {
                    Toast.makeText(EditProfileActivity.this, "Harus memilih Kota/Kabupaten terlebih dahulu.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSimpanProfileSiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profilRequest();
            }
        });
    }

    /**
     * Shows the shared loading dialog, so every exit path of the caller has to dismiss it.
     */
    public void dialogLoading() {

        loading.setContentView(R.layout.pop_loading);
        loading.show();
    }

    /**
     * Reads every form field, checks only NIPD, and posts the values together with the current
     * idKec.
     */
    private void profilRequest() {

        // The loading dialog stays up until the request succeeds or fails; both callbacks dismiss
        // it, as does a refused NIPD.
        dialogLoading();

        // The client is built from this activity's context on each save.
        RequestInterface ri = RetrofitClient.getClient(this).create(RequestInterface.class);

        String noTelp = inpNoTelpSiswa.getText().toString().trim();
        String tempatLahir = inpTempatLahirSiswa.getText().toString().trim();
        String tglLahir = inpTanggaLahirSiswa.getText().toString().trim();
        String alamat = inpAlamatSiswa.getText().toString().trim();
        String desa = inpDesaSiswa.getText().toString().trim();
        String namaPanggilan = inpNamaSiswa.getText().toString().trim();
        String nipd = inpNIPDSiswa.getText().toString().trim();
        // NIPD goes out as an int, so an empty or non-numeric field is refused here.
        int nipdAngka;
        // For example, "12345" becomes 12345. An empty field, or "99999999999", which exceeds
        // Integer.MAX_VALUE, throws and ends the method. Leading zeros are dropped, so "007" is
        // sent as 7.
        try {
            nipdAngka = Integer.parseInt(nipd);
        } catch (NumberFormatException e) {
            loading.dismiss();
            Toast.makeText(this, "NIPD harus berupa angka.", Toast.LENGTH_SHORT).show();
            return;
        }
        String nisn = inpNISNSiswa.getText().toString().trim();
        // Sends the selected item's display text as listed in the spinner's entries, not the
        // position chosen in initView.
        String agama = inpAgamaSiswa.getSelectedItem().toString().trim();
        String kodePos = inpKodePosSiswa.getText().toString().trim();
        String statusAnak = inpStatusDalamKelSiswa.getText().toString().trim();
        String anakKe = inpAnakKeSiswa.getText().toString().trim();
        String gender="";

        // Only rbLakiLaki is tested, so any state where it is unchecked sends "Perempuan". That
        // spelling is one initView's lowercase test recognises when the profile is read back.
        if (rbLakiLaki.isChecked()){
            gender = "Laki-laki";
        }else {
            gender = "Perempuan";
        }


        // The remaining fields, including the zip code and child number, go out as strings. idKec
        // is 0 if the district was cleared.
        ri.editProfilSiswa( "" + namaPanggilan,
                "" + noTelp,
                "" + tglLahir,
                "" + gender,
                "" + tempatLahir,
                nipdAngka,
                "" + nisn,
                "" + agama,
                "" + alamat,
                "" + desa,
                idKec,
                "" + kodePos,
                "" + statusAnak,
                "" + anakKe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(general -> {
                    // On success, the steps run in this order: confirm with the name the server
                    // returned; replace the shared user so later initView calls show the new data;
                    // close the loading dialog; then pass the user to the view model.
                    Toast.makeText(this, general.data.user.profile.name + " berhasil merubah data.", Toast.LENGTH_SHORT).show();
                    UserDataHalper.user = general.data.user;
                    loading.dismiss();
                    vmUser.insert(general.data.user);
        }, e -> {
            // Network or parsing failures show the exception message and still close the loading
            // dialog.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            loading.dismiss();
        });
    }


    /**
     * The callback writes into whatever rvProvi holds when the response arrives, which is the list
     * of the most recently built province dialog. Errors are only printed, so the list stays
     * empty.
     */
    private void getProvi() {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        Observable<GeneralList<Province>> call = requestInterface.getProv();
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(province -> {
            initRVProv(province.data);

        }, error -> {
            error.printStackTrace();
        });
    }

    public void initRVProv(ArrayList<Province> list) {
        // Two columns scrolling vertically; the city and district lists use the same layout.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvProvi.setLayoutManager(mLayoutManager);
        adapterPopProvi = new AdapterAccProvi(list, this);
        rvProvi.setAdapter(adapterPopProvi);
    }

    /**
     * Builds a fresh dialog on each tap, wires its clear button, starts the province request, then
     * shows the dialog. The list fills in when the response arrives.
     */
    public void dialogProvi() {
        dialogPopProvi = new Dialog(this);
        dialogPopProvi.setContentView(R.layout.pop_prov);
        dialogPopProvi.setTitle("Provinsi");

        rvProvi = dialogPopProvi.findViewById(R.id.rvProvi);
        rvProvi.setHasFixedSize(true);

        btnKosongkanProvi = dialogPopProvi.findViewById(R.id.btnKosongkanProvi);
        btnKosongkanProvi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing zeroes the inherited idProvi and edProv and puts the prompt text back
                // in the label. The city and district ids are left as they were.
                idProvi = 0;
                edProv = 0;
                inpProvinsiSiswa.setText("Pilih Provinsi");
                dialogPopProvi.dismiss();
            }
        });

        getProvi();
        dialogPopProvi.show();
    }

    private void getKota() {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        // Requests the cities of idProvi as it stands when the dialog opens; the click guard has
        // already required it to be above zero.
        Observable<GeneralList<City>> call = requestInterface.getCity(idProvi);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(city -> {
            initRVKota(city.data);

        }, error -> {
            error.printStackTrace();
        });
    }

    public void initRVKota(ArrayList<City> list) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvKota.setLayoutManager(mLayoutManager);
        adapterPopKota = new AdapterAccKota(list, this);
        rvKota.setAdapter(adapterPopKota);
    }


    public void dialogKota() {
        dialogPopKota = new Dialog(this);
        dialogPopKota.setContentView(R.layout.pop_kota);
        dialogPopKota.setTitle("Kota");

        rvKota = dialogPopKota.findViewById(R.id.rvKota);
        rvKota.setHasFixedSize(true);

        btnKosongkanKota = dialogPopKota.findViewById(R.id.btnKosongkanKota);
        btnKosongkanKota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idKota = 0;
                edKota = 0;
                inpKabupatenSiswa.setText("Pilih Kota");
                dialogPopKota.dismiss();
            }
        });

        getKota();
        dialogPopKota.show();
    }


    private void getKec() {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        // Unlike the province and city calls, this response is a General rather than a
        // GeneralList, and the list sits one level deeper at data.data.
        Observable<General<District>> call = requestInterface.getDistrict(idKota);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(district -> {
            initRVKec(district.data.data);

        }, error -> {
            error.printStackTrace();
        });

    }

    public void initRVKec(ArrayList<District> list) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvKec.setLayoutManager(mLayoutManager);
        adapterPopKec = new AdapterAccKec(list, this);
        rvKec.setAdapter(adapterPopKec);
    }


    public void dialogKec() {
        dialogPopKec = new Dialog(this);
        dialogPopKec.setContentView(R.layout.pop_kecamatan);
        dialogPopKec.setTitle("Kecamatan");

        rvKec = dialogPopKec.findViewById(R.id.rvKec);
        rvKec.setHasFixedSize(true);

        btnKosongkanKec = dialogPopKec.findViewById(R.id.btnKosongkanKec);
        btnKosongkanKec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets idKec to 0, and the next save sends that value as the district id.
                idKec = 0;
                edKec = 0;
                inpKecamatanSiswa.setText("Pilih Kecamatan");
                dialogPopKec.dismiss();
            }
        });

        getKec();
        dialogPopKec.show();
    }


    /**
     * The chosen date overwrites the label text, and profilRequest reads it back from there.
     */
    private void showDateDialog(){

        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            /**
             * Method ini dipanggil saat kita selesai memilih tanggal di DatePicker
             */
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                /**
                 * Set Calendar untuk menampung tanggal yang dipilih
                 */
                Calendar newDate = Calendar.getInstance();
                // DatePicker and Calendar both count months from 0, so the values pass straight
                // through, and the formatter prints month 0 as 01.
                newDate.set(year, monthOfYear, dayOfMonth);

                /**
                 * Update TextView dengan tanggal yang kita pilih
                 */
                inpTanggaLahirSiswa.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already calls initView, so on first launch the form is filled twice. It is
        // filled again after returning from EditPhoto, which replaces any unsaved edits with
        // UserDataHalper.user.
        initView();
    }
}
