/*
 * Shows a ranking list with a top-three summary, filtered by class, curriculum, province and city
 * chosen in pop-up pickers. Each picker is a Dialog built when it is opened, and its RecyclerView
 * is filled by an asynchronous RxJava request through the Retrofit RequestInterface. The
 * curriculum and city pickers depend on an earlier class or province choice, because their
 * requests carry idKelas or idProvi. The filters are int fields where 0 means unset, and
 * getRanking reads edProv, edKota, idKurikulum and idKelas at the moment it is called. Each
 * ranking response replaces the list adapter, resets the three summary slots to a dash and refills
 * up to three of them.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.adapter.AdapterPopKelas;
import com.tellavan.geniusschool.adapter.AdapterPopKota;
import com.tellavan.geniusschool.adapter.AdapterPopKurikulum;
import com.tellavan.geniusschool.adapter.AdapterPopProvi;
import com.tellavan.geniusschool.adapter.AdapterRanking;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.City;
import com.tellavan.geniusschool.model.Kelas;
import com.tellavan.geniusschool.model.Kurikulum;
import com.tellavan.geniusschool.model.Province;
import com.tellavan.geniusschool.model.RankingModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class Ranking extends AppCompatActivity {

    // VIEW
    public TextView btnPilihKelas,btnPilihKurikulum,btnPilihProv,btnPilihKota,btnLihatRanking;
    /**
     * Summary slots for the first three ranking entries. showTertinggi indexes these by position,
     * so it must never be asked for more than 3.
     */
    public TextView[] nameRank =  new TextView[3];
    public TextView[] nilaiRank =  new TextView[3];

    public RecyclerView rv_ranking;
    public RecyclerView.Adapter adapter;
    public ArrayList<RankingModel> dataRanking;

    private RecyclerView rvKelas, rvKota, rvKurikulum, rvProvi;

    // Variabel
    public int idKelas    = 0;
    /**
     * Selected curriculum id, sent with the ranking request. 0 means no curriculum filter and is
     * restored by the curriculum picker's clear button. idKelas above works the same way and also
     * decides whether the curriculum picker may open.
     */
    public int idKurikulum= 0;
    /**
     * Selected province id. Above zero it lets the city picker open, and it is the id the city
     * list request uses.
     */
    public int idProvi    = 0;
    public int idKota     = 0;

    public TextView btnKosongkanKelas,btnKosongkanKota,btnKosongkanKurikulum,btnKosongkanProvi;
    public Dialog dialogPopKelas,dialogPopKurikulum,dialogPopProvi,dialogPopKota;
    public RecyclerView.Adapter adapterPopKelas,adapterPopKurikulum,adapterPopProvi,adapterPopKota;

    // get provinsi
    public int edProv = 0;
    /**
     * Province and city values passed to the ranking request, kept apart from idProvi and idKota.
     * Each clear button resets both members of its pair to 0 together.
     */
    public int edKota = 0;

    //lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        btnPilihKelas       = findViewById(R.id.btnPilihKelas);
        btnPilihKurikulum   = findViewById(R.id.btnPilihKurikulum);
        btnPilihProv        = findViewById(R.id.btnPilihProv);
        btnPilihKota        = findViewById(R.id.btnPilihKota);
        btnLihatRanking     = findViewById(R.id.btnLihatRanking);
        nameRank[0]         = findViewById(R.id.nameRank1);
        nameRank[1]         = findViewById(R.id.nameRank2);
        nameRank[2]         = findViewById(R.id.nameRank3);
        nilaiRank[0]        = findViewById(R.id.nilaiRank1);
        nilaiRank[1]        = findViewById(R.id.nilaiRank2);
        nilaiRank[2]        = findViewById(R.id.nilaiRank3);

        // Loads the ranking once at start, with every filter still at 0, before any picker is
        // used.
        getRanking();
        btnPilihKelas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogKelas();
            }
        });

        btnPilihKurikulum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The curriculum list is requested for idKelas, so the picker stays closed until a
                // class has been chosen.
                if(idKelas > 0) {
                    dialogKurikulum();
                }else{
                    Toast.makeText(Ranking.this,"Harus memilih kelas terlebih dahulu.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnPilihProv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProvi();
            }
        });

        btnPilihKota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is requested for idProvi, so the picker stays closed until a
                // province has been chosen.
                if(idProvi > 0) {
                    dialogKota();
                }else{
                    Toast.makeText(Ranking.this,"Harus memilih provinsi terlebih dahulu.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnLihatRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the request with the filter values current at click time. The pickers in
                // this class never call getRanking, so choosing in them alone does not refresh the
                // list.
                getRanking();
            }
        });
    }

    /**
     * Rebuilds the list from scratch on each response. It looks up the view, sets a vertical
     * linear layout and attaches a new AdapterRanking over dataRank, so the previous adapter and
     * its data are dropped.
     */
    private void initRV(ArrayList<RankingModel> dataRank){
        rv_ranking = findViewById(R.id.rv_ranking);
        rv_ranking.setHasFixedSize(true);
        RecyclerView.LayoutManager rvLM = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) rvLM).setOrientation(LinearLayoutManager.VERTICAL);
        rv_ranking.setLayoutManager(rvLM);
        adapter = new AdapterRanking(dataRank,this);
        rv_ranking.setAdapter(adapter);
    }

    private void getRanking(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getRanking(edProv,edKota,idKurikulum,idKelas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res ->{
                    // The list is shown first, and dataRanking then keeps the same list for
                    // showTertinggi to read.
                    initRV(res.data);
                    dataRanking = res.data;
                    // All three slots are cleared before refilling, so a shorter result leaves the
                    // unused slots as a dash. For example, 2 entries fill slots 0 and 1, and slot
                    // 2 stays "-".
                    showKosong();
                    // Caps the count at the three summary slots. 5 entries give showTertinggi(3),
                    // and 0 entries give showTertinggi(0), leaving only the dashes.
                    if(dataRanking.size() > 3){
                        showTertinggi(3);
                    }else{
                        showTertinggi(dataRanking.size());
                    }
                },err -> {
                    // The list shown is not this filter's ranking, so the user is told.
                    Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
                    err.printStackTrace();
                });
    }

    private void getKelas(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getKelas().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res ->{initRVKelas(res.data);},err -> err.printStackTrace());
    }

    /**
     * Runs from getKelas's success callback after the dialog is already showing, so dialogKelas
     * must have assigned rvKelas first. The list is a two-column vertical grid.
     */
    public void initRVKelas(ArrayList<Kelas> kelasList){
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(),2, LinearLayoutManager.VERTICAL,false);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        rvKelas.setLayoutManager(glm);
        adapterPopKelas = new AdapterPopKelas(kelasList,this);
        rvKelas.setAdapter(adapterPopKelas);
    }

    /**
     * Builds a fresh Dialog on every open. rvKelas is pointed at the new dialog's list before the
     * request whose callback fills it is started.
     */
    public void dialogKelas(){
        dialogPopKelas = new Dialog(this);
        dialogPopKelas.setContentView(R.layout.pop_kelas);
        dialogPopKelas.setTitle("Kelas");

        rvKelas = dialogPopKelas.findViewById(R.id.rvKelas);
        rvKelas.setHasFixedSize(true);

        btnKosongkanKelas = dialogPopKelas.findViewById(R.id.btnKosongkanKelas);
        btnKosongkanKelas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing restores the unset value 0 and the button's default label. The ranking
                // list itself is not reloaded here.
                idKelas = 0;
                btnPilihKelas.setText("Pilih Kelas");
                dialogPopKelas.dismiss();
            }
        });
        getKelas();
        dialogPopKelas.show();
    }

    private void getKurikulum(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        // The curriculum list depends on the class chosen at the moment the picker opens.
        api.getKurikulum(idKelas).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res ->{initRVKurikulum(res.data);},err -> err.printStackTrace());
    }

    public void initRVKurikulum(ArrayList<Kurikulum> kurikulumList){
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(),2, LinearLayoutManager.VERTICAL,false);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        rvKurikulum.setLayoutManager(glm);
        adapterPopKurikulum = new AdapterPopKurikulum(kurikulumList,this);
        rvKurikulum.setAdapter(adapterPopKurikulum);
    }

    public void dialogKurikulum(){
        dialogPopKurikulum = new Dialog(this);
        dialogPopKurikulum.setContentView(R.layout.pop_kurikulum);
        dialogPopKurikulum.setTitle("Kurikulum");

        rvKurikulum = dialogPopKurikulum.findViewById(R.id.rvKurikulum);
        rvKurikulum.setHasFixedSize(true);
        btnKosongkanKurikulum = dialogPopKurikulum.findViewById(R.id.btnKosongkanKurikulum);
        btnKosongkanKurikulum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idKurikulum = 0;
                btnPilihKurikulum.setText("Pilih Kurikulum");
                dialogPopKurikulum.dismiss();
            }
        });

        getKurikulum();
        dialogPopKurikulum.show();
    }
    private void getProvi(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getProv().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res ->{initRVProv(res.data);},err -> err.printStackTrace());
    }

    public void initRVProv(ArrayList<Province> provinceList){
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(),2, LinearLayoutManager.VERTICAL,false);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        rvProvi.setLayoutManager(glm);
        adapterPopProvi = new AdapterPopProvi(provinceList,this);
        rvProvi.setAdapter(adapterPopProvi);
    }

    public void dialogProvi(){
        dialogPopProvi = new Dialog(this);
        dialogPopProvi.setContentView(R.layout.pop_prov);
        dialogPopProvi.setTitle("Provinsi");

        rvProvi = dialogPopProvi.findViewById(R.id.rvProvi);
        rvProvi.setHasFixedSize(true);
        btnKosongkanProvi = dialogPopProvi.findViewById(R.id.btnKosongkanProvi);
        btnKosongkanProvi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idProvi = 0;
                // Both province values are reset together, so the next ranking request is sent
                // without a province.
                edProv = 0;
                btnPilihProv.setText("Pilih Provinsi");
                dialogPopProvi.dismiss();
            }
        });
        getProvi();
        dialogPopProvi.show();
    }

    private void getKota(){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        // Cities are fetched for idProvi, which the city button requires to be above zero before
        // dialogKota runs.
        api.getCity(idProvi).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res ->{initRVKota(res.data);},err -> err.printStackTrace());
    }

    public void initRVKota(ArrayList<City> cityList){
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(),2, LinearLayoutManager.VERTICAL,false);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        rvKota.setLayoutManager(glm);
        adapterPopKota = new AdapterPopKota(cityList,this);
        rvKota.setAdapter(adapterPopKota);
    }

    public void dialogKota(){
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
                btnPilihKota.setText("Pilih Kota");
                dialogPopKota.dismiss();
            }
        });
        getKota();
        dialogPopKota.show();
    }

    /**
     * Copies the name and total grade of the first total entries into the summary slots. total
     * must not exceed 3 or dataRanking's size, which getRanking ensures. The +"" turns each value
     * into a string, and a null becomes "null".
     */
    public void showTertinggi(int total){
        for(int i=0;i<total;i++){
            nameRank[i].setText(dataRanking.get(i).user.profile.name+"");
            nilaiRank[i].setText(dataRanking.get(i).total_grade+"");
        }
    }

    /**
     * Puts a dash in all three name and grade slots. This is the empty state set before each
     * refill.
     */
    public void showKosong(){
        for(int i=0;i<3;i++){
            nameRank[i].setText("-");
            nilaiRank[i].setText("-");
        }
    }
}
