/*
 * Shows a school library as a horizontal strip of book categories and a two-column grid of books,
 * filtered by category and search text. onCreate wires the back and search buttons, then
 * getKategori loads the categories. On success it stores them in dataKategori, builds the strip,
 * takes the first id into idKategori and calls getBukuPerpus. getBukuPerpus sends idKategori with
 * the trimmed search text and rebuilds the grid from the result. Both requests share the loading
 * dialog, showing it at the start and dismissing it on success or error. The public fields can be
 * reached by the adapters, which receive this activity.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.smartSchool.adapter.BukuPerpusAdapter;
import com.tellavan.geniusschool.smartSchool.adapter.KategoriPerpusAdapter;
import com.tellavan.geniusschool.smartSchool.model.BukuPerpusModel;
import com.tellavan.geniusschool.smartSchool.model.KategoriPerpusModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PerpusSekolahActivity extends AppCompatActivity {

    public ImageView imgLogoSekolah;
    public EditText inpKeyCari;
    public ImageView btnCari;
    private RecyclerView rvBuku, rvKategori;

    private BukuPerpusAdapter adapterBukuPerpus;
    private KategoriPerpusAdapter adapterKategoriPerpus;

    /**
     * A single dialog reused by both requests; showLoading sets its layout again each time before
     * showing it.
     */
    public Dialog loading;
    public ArrayList<KategoriPerpusModel> dataKategori;
    public int posKategori = 0;
    /**
     * Category id sent with each book query; it stays 0 until categories load, so a search before
     * then queries with 0.
     */
    public int idKategori = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perpus_sekolah);
        loading = new Dialog(this);

        findViewById(R.id.imgKembali).setOnClickListener(v->{
            finish();
        });

        imgLogoSekolah = findViewById(R.id.imgLogoSekolah);
        inpKeyCari = findViewById(R.id.inpKeyCari);
        btnCari = findViewById(R.id.btnCari);
        // Searches again with the current category and the text typed so far.
        btnCari.setOnClickListener(v->{
            getBukuPerpus();
        });

        getKategori();
    }

    public void showLoading() {
        loading.setContentView(R.layout.pop_loading);
        loading.show();
    }

    /**
     * Loads the categories; when none are returned it only shows a toast and never queries books,
     * and the loading dialog is dismissed in every branch.
     */
    public void getKategori() {
        showLoading();
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        requestInterface.getKategoriPerpusSM()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        model -> {
                                if (model.data == null || model.data.isEmpty()) {
                                    Toast.makeText(this, "Tidak ada kategori buku", Toast.LENGTH_SHORT).show();
                                }else {
                                    dataKategori = model.data;
                                    initRV(model.data, 0);
                                    // The first category is selected by default; the list is known
                                    // to be non-empty here, so get(0) cannot fail.
                                    idKategori = model.data.get(0).id;
                                    getBukuPerpus();
                                }
                            loading.dismiss();
                        },
                        e -> {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                            loading.dismiss();
                        }
                );
    }

    /**
     * Rebuilds the horizontal category strip with a new adapter and scrolls it to position;
     * getKategori passes 0, the first category.
     */
    public void initRV(ArrayList<KategoriPerpusModel> data, int position){
        rvKategori = (RecyclerView) findViewById(R.id.rvKategoriBuku);
        rvKategori.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvKategori.setLayoutManager(layoutManager);

        adapterKategoriPerpus = new KategoriPerpusAdapter(data, this);
        rvKategori.setAdapter(adapterKategoriPerpus);

        rvKategori.scrollToPosition(position);
        adapterKategoriPerpus.notifyDataSetChanged();
    }

    /**
     * Queries books for idKategori and the trimmed search text, so an input of "  fisika " is sent
     * as "fisika" and an empty box sends an empty string.
     */
    public void getBukuPerpus() {
        showLoading();
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        requestInterface.getBukuPerpusSM(idKategori, inpKeyCari.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        general -> {
                            // A null data wrapper leaves the previous grid unchanged and only
                            // shows a toast.
                            if (general.data == null) {
                                Toast.makeText(this, "Tidak ada kategori buku", Toast.LENGTH_SHORT).show();
                            }else {
                                initRVPerpus(general.data.data);
                            }
                            loading.dismiss();
                        },
                        e -> {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            loading.dismiss();
                        }
                );
    }
    /**
     * Replaces the book grid with a new two-column adapter on every query, so results never
     * accumulate across searches.
     */
    public void initRVPerpus(ArrayList<BukuPerpusModel> data) {
        rvBuku = (RecyclerView) findViewById(R.id.rvBukuPerpus);
        rvBuku.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBuku.setLayoutManager(gridLayoutManager);

        adapterBukuPerpus = new BukuPerpusAdapter(data, this);
        rvBuku.setAdapter(adapterBukuPerpus);
    }
}
