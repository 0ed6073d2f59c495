/*
 * Edits a referral profile: VMUser fills the name, email, phone and region labels, and
 * getMarketing fills the bank name, account number and KTP image. Province, city and district are
 * picked in a chain, where each picker opens a new Dialog whose two-column grid is filled once its
 * request answers. The city picker opens only when idProvi > 0, and the district picker only when
 * idKota > 0. The ids start at 0 and this class only ever resets them to 0, so these pickers stay
 * closed until idProvi or idKota is given a positive value from outside this class. Submitting
 * sends only the bank name and account number.
 */
package com.tellavan.geniusschool;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.adapter.AdapterKecamatan;
import com.tellavan.geniusschool.adapter.AdapterKotaReferal;
import com.tellavan.geniusschool.adapter.AdapterProvReferal;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.City;
import com.tellavan.geniusschool.model.District;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.model.Province;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ReferalEdite extends AppCompatActivity {

    public TextView txt_kodeRef,btn_kotaRef,btn_kecamatan,btn_profRef,btn_kirimEditRef,txt_name;
    public ImageView imgKembali,img_ktp;
    public EditText inp_bankRef,inp_rekRef,inp_teleponRef,inp_emailRef,inp_namaMar;
    public ModelUser user;
    private VMUser vmUser;
    /**
     * A value of 0 means that no region is chosen; the click handlers for the city and district
     * buttons check these fields before opening their pickers.
     */
    public int idProvi = 0;
    public int idKota = 0;
    public int idKec = 0;
    public int edProv = 0;
    public int edKota = 0;
    public int edKec = 0;
    public String nama = "";
    /**
     * Filled from the profile's phone number whenever the user emits.
     */
    public String no = "";
    public String noRek = "";
    public TextView btnKosongkanKec,btnKosongkanKota,btnKosongkanProvi;

    /**
     * A new dialog is made on each open, so these fields always refer to the most recent picker of
     * each kind.
     */
    public Dialog dialogPopProvi,dialogPopKota,dialogPopKec;
    private RecyclerView rvProvi,rvKota,rvKec;
    /**
     * These fields share their names with the adapter classes; in "new AdapterKecamatan(...)" Java
     * reads the name as the type, while the name on the left of the assignment is this field.
     */
    public RecyclerView.Adapter AdapterProvReferal,AdapterKotaReferal,AdapterKecamatan;

    private RelativeLayout btn_potoKtp;


    //image
    private static final String TYPE_1 = "multipart";
    private static final int PERMISSION_REQUEST_STORAGE = 2;
    private static final int PICK_IMAGE = 1;
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referal_edite);

        imgKembali      = (ImageView) findViewById(R.id.imgKembali);
        img_ktp         = (ImageView) findViewById(R.id.img_ktp);
        btn_potoKtp     = (RelativeLayout)findViewById(R.id.btn_potoKtp);
        inp_namaMar     = (EditText) findViewById(R.id.inp_namaMar);
        inp_bankRef     = (EditText) findViewById(R.id.inp_bankRef);
        inp_rekRef      = (EditText) findViewById(R.id.inp_rekRef);
        inp_teleponRef  = (EditText) findViewById(R.id.inp_teleponRef);
        inp_emailRef    = (EditText) findViewById(R.id.inp_emailRef);
        btn_profRef     = (TextView) findViewById(R.id.btn_profRef);
        txt_kodeRef     = (TextView) findViewById(R.id.txt_kodeRef);
        btn_kotaRef     = (TextView) findViewById(R.id.btn_kotaRef);
        btn_kecamatan   = (TextView) findViewById(R.id.btn_kecamatan);
        btn_kirimEditRef= (TextView) findViewById(R.id.btn_kirimEditRef);
        txt_name        = (TextView) findViewById(R.id.txt_user);

        vmUser = ViewModelProviders.of(ReferalEdite.this).get(VMUser.class);
        // Only the region labels are set here, not idProvi, idKota or idKec, so showing a saved
        // region does not open up the city or district picker.
        vmUser.getUser().observe(ReferalEdite.this,user -> {
            this.user = user;
            this.no = user.profile.phone_number;

            Log.d("bos","berhassil "+user.profile.address);
            inp_namaMar.setText(user.profile.name);
            txt_name.setText(user.profile.name);
            // The username is shown with a leading space.
            txt_kodeRef.setText(" "+user.username);
            inp_emailRef.setText(user.email);
            inp_teleponRef.setText(user.profile.phone_number);
            btn_profRef.setText(user.profile.district.city.province.name);
            btn_kotaRef.setText(user.profile.district.city.name);
            btn_kecamatan.setText(user.profile.district.name);
        });



        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_potoKtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReferalEdite.this,EditKtp.class);
                startActivity(intent);
            }
        });

        btn_profRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bukaProvinsi();
            }
        });

        btn_kotaRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province must be chosen first, because getKota queries cities with idProvi.
                if(idProvi > 0){
                    dialogKota();
                }else {
                    Toast.makeText(ReferalEdite.this,"Harus memilih provinsi terlebih dahulu.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_kecamatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city must be chosen first, because getKec queries districts with idKota.
                if (idKota > 0){
                    dialogKecamatan();
                }else {
                    Toast.makeText(ReferalEdite.this,"Harus memilih kota terlebih dahulu.",Toast.LENGTH_SHORT).show();
                }
            }
        });


        btn_kirimEditRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bank name and account number inputs are sent; the name, email, phone
                // and region inputs are not part of the request.
                referalRequest();

            }
        });

        // The marketing data and the VMUser data arrive independently, so they fill different
        // views in no fixed order.
        bukaRefEdit();

    }


// dialog memilihKecamatan
    private void dialogKecamatan(){
        // getKec is started before show, but its result is delivered later on the main thread, so
        // the dialog is already showing when initRVKec fills rvKec.
        dialogPopKec = new Dialog(ReferalEdite.this);
        dialogPopKec.setContentView(R.layout.pop_kecamatan);
        dialogPopKec.setTitle("Kecamatan");
        rvKec = (RecyclerView)dialogPopKec.findViewById(R.id.rvKec);
        rvKec.setHasFixedSize(true);
        btnKosongkanKec = (TextView)dialogPopKec.findViewById(R.id.btnKosongkanKec);
        btnKosongkanKec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets only the district id and label and closes the picker.
                idKec = 0;
                btn_kecamatan.setText("Pilih Kecamatan");
                dialogPopKec.dismiss();
            }
        });
        getKec();
        dialogPopKec.show();
    }

    private void getKec(){
        RequestInterface requestInterface = RetrofitClient.getClient(ReferalEdite.this).create(RequestInterface.class);
        // The current idKota is sent; unlike the city and province responses, the district list is
        // nested one level deeper, in result.data.data.
        requestInterface.getDistrict(idKota)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    initRVKec(result.data.data);
                },throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void initRVKec(ArrayList<District>data){
        // A vertical grid with two columns; the same layout is built for all three pickers.
        GridLayoutManager gm = new GridLayoutManager(getApplicationContext(),2);
        gm.setOrientation(RecyclerView.VERTICAL);
        rvKec.setLayoutManager(gm);
        AdapterKecamatan = new AdapterKecamatan(data, ReferalEdite.this);
        rvKec.setAdapter(AdapterKecamatan);
    }

// pop memilih kota
    private void dialogKota(){
        dialogPopKota = new Dialog(ReferalEdite.this);
        dialogPopKota.setContentView(R.layout.pop_kota);
        dialogPopKota.setTitle("Kota");
        rvKota = (RecyclerView)dialogPopKota.findViewById(R.id.rvKota);
        rvKota.setHasFixedSize(true);
        btnKosongkanKota = (TextView)dialogPopKota.findViewById(R.id.btnKosongkanKota);
        // The clear button's label is set here in code, and the same is done for the province
        // picker.
        btnKosongkanKota.setText("Plih Kota/Kabupaten");
        btnKosongkanKota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the city leaves idProvi as it is, so the city picker can be reopened,
                // and the district picker closes because idKota is now 0.
                idKota = 0;
                btn_kotaRef.setText("Pilih Kota");
                dialogPopKota.dismiss();
            }
        });
        getKota();
        dialogPopKota.show();
    }

    private void getKota(){
        RequestInterface requestInterface = RetrofitClient.getClient(ReferalEdite.this).create(RequestInterface.class);
        // Cities are fetched for the current idProvi, and the response's data is the list itself.
        requestInterface.getCity(idProvi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    initRVKota(result.data);
                },throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void initRVKota(ArrayList<City>data){
        GridLayoutManager gm = new GridLayoutManager(getApplicationContext(),2);
        gm.setOrientation(RecyclerView.VERTICAL);
        rvKota.setLayoutManager(gm);
        AdapterKotaReferal = new AdapterKotaReferal(data, ReferalEdite.this);
        rvKota.setAdapter(AdapterKotaReferal);
    }

//untuk memilih provinsi

    private void bukaProvinsi(){
        dialogPopProvi = new Dialog(ReferalEdite.this);
        dialogPopProvi.setContentView(R.layout.pop_prov);
        dialogPopProvi.setTitle("Provinsi");
        rvProvi = (RecyclerView)dialogPopProvi.findViewById(R.id.rvProvi);
        rvProvi.setHasFixedSize(true);
        btnKosongkanProvi = (TextView)dialogPopProvi.findViewById(R.id.btnKosongkanProvi);
        btnKosongkanProvi.setText("Pilih Provinsi");
        btnKosongkanProvi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting idProvi to 0 closes the city picker again, but leaves idKota unchanged.
                idProvi = 0;
                btn_profRef.setText("Pilih Provinsi");
                dialogPopProvi.dismiss();
            }
        });
        getProvi();
        dialogPopProvi.show();
    }


    private void getProvi(){
        RequestInterface requestInterface = RetrofitClient.getClient(ReferalEdite.this).create(RequestInterface.class);
        // The province request takes no filter, so the whole list is shown.
        requestInterface.getProv()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->{
                    initRVProv(result.data);
                },throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void initRVProv(ArrayList<Province>data){
        GridLayoutManager gm = new GridLayoutManager(getApplicationContext(),2);
        gm.setOrientation(RecyclerView.VERTICAL);
        rvProvi.setLayoutManager(gm);
        AdapterProvReferal = new AdapterProvReferal(data, ReferalEdite.this);
        rvProvi.setAdapter(AdapterProvReferal);
    }

    /**
     * Calls the same getMarketing endpoint as the Referal screen, here to prefill the editable
     * bank inputs and load the KTP image with no placeholder.
     */
    private void bukaRefEdit(){
        RequestInterface requestInterface = RetrofitClient.getClient(ReferalEdite.this).create(RequestInterface.class);
        requestInterface.getMarketing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Toast.makeText(getApplicationContext(),result.message,Toast.LENGTH_SHORT).show();
                    inp_bankRef.setText(result.data.finance.bank_name);
                    inp_rekRef.setText(result.data.finance.bank_number);
                    Glide.with(ReferalEdite.this)
                            .load(result.data.ktp)
                            .into(img_ktp);
                },throwable -> {
                    Toast.makeText(getApplicationContext(),throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
    }

    private void referalRequest(){
        RequestInterface requestInterface = RetrofitClient.getClient(ReferalEdite.this).create(RequestInterface.class);

        // Both values are trimmed only at their ends, so " 123 456 " is sent as "123 456"; adding
        // "" leaves the string unchanged.
        requestInterface.editMarketing(inp_bankRef.getText().toString().trim()+""
        ,inp_rekRef.getText().toString().trim()+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The server's reply is shown as a toast, and the screen stays open after a
                    // successful save.
                    Toast.makeText(getApplicationContext(),result.message,Toast.LENGTH_SHORT).show();
                },throwable -> {
                    Toast.makeText(getApplicationContext(),throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
    }
}
