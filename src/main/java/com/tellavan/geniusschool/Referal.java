/*
 * Builds a referral account screen from three sources: the VMUser view model fills the name,
 * referral code and avatar, bukaReferal fills bank details, balance and member counts, and
 * getMember fills a list of premium members. The two network calls are started one after the other
 * in onCreate but finish independently, so either may update the screen first. Each builds its own
 * RequestInterface from RetrofitClient, runs on the io scheduler and is observed on the main
 * thread, so its callbacks may touch views. The withdraw button reuses the single dialog field,
 * and loadWd reads the amount from whatever content dialogTarik last put in it.
 */
package com.tellavan.geniusschool;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.adapter.AdapterMarketingMember;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.MarketingMember;
import com.tellavan.geniusschool.model.ModelUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class Referal extends AppCompatActivity {

    public TextView txt_namaRef,txt_kodeRef,txt_saldo,txt_namaBank,txt_rekening,btn_tarik,btn_edit;
    public TextView txt_jumlahPengguna,txt_jumlahMember;
    public ImageView img_userRef,img_back;
    private RecyclerView rv_detailMember;
    private RecyclerView.Adapter adapter;
    public ModelUser user;
    private VMUser vmUser;
    /**
     * Created once in onCreate and shared by dialogTarik and loadWd, so the amount that loadWd
     * reads comes from the same dialog the user typed into.
     */
    public Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal);

        dialog = new Dialog(Referal.this);



        txt_namaRef     = (TextView) findViewById(R.id.txt_namaRef);
        txt_kodeRef     = (TextView) findViewById(R.id.txt_kodeRef);
        txt_saldo       = (TextView) findViewById(R.id.txt_saldo);
        txt_namaBank    = (TextView) findViewById(R.id.txt_namaBank);
        txt_rekening    = (TextView) findViewById(R.id.txt_rekening);
        btn_tarik       = (TextView) findViewById(R.id.btn_tarik);
        btn_edit        = (TextView) findViewById(R.id.btn_edit);
        txt_jumlahPengguna = (TextView) findViewById(R.id.txt_jumlahPengguna);
        txt_jumlahMember = (TextView) findViewById(R.id.txt_jumlahMember);
        img_userRef     = (ImageView) findViewById(R.id.img_userRef);
        img_back        = (ImageView)findViewById(R.id.img_back);


        vmUser = ViewModelProviders.of(Referal.this).get(VMUser.class);
        // Runs on the main thread each time the LiveData emits, and stores the user before filling
        // views; the profile fields are read without null checks.
        vmUser.getUser().observe(Referal.this,user -> {
            this.user = user;
            Log.d("bos","berhassil "+user.referal);
            txt_namaRef.setText(user.profile.name);
            // The username is what is shown as the referral code.
            txt_kodeRef.setText("Kode Referal : "+user.username);
            // The avatar is cropped to a circle, and the batir drawable is shown while it loads
            // and if loading fails.
            Glide.with(Referal.this)
                .load(this.user.profile.avatar)
                .apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions()
                    .placeholder(R.drawable.batir)
                        .error(R.drawable.batir))
                .into(img_userRef);
        });



        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_tarik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTarik();
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Referal.this,ReferalEdite.class);
                startActivity(intent);
            }
        });

        // The two requests are independent, so their results may arrive in either order.
        bukaReferal();
        getMember();
    }

    private void getMember(){
        RequestInterface requestInterface = RetrofitClient.getClient(Referal.this).create(RequestInterface.class);
        requestInterface.getMarketingMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->{
                    // keep only premium members
                    ArrayList<MarketingMember> data = new ArrayList<MarketingMember>();
                    // indek always equals data.size() when add runs, so each premium member is
                    // appended and the server's order is kept; for flags true, false, true the
                    // first and third items land at positions 0 and 1.
                    int indek = 0;

                    for (int i=0; i<result.data.size();i++){
                        if (result.data.get(i).is_premium == true){
                            data.add(indek,result.data.get(i));
                            indek++;
                        }
                    }
                    // An empty list is still passed on, which gives the view an adapter with no
                    // rows.
                    initRV(data);
                    // The size check keeps get(1) from throwing when fewer than two premium
                    // members came back.
                    if (data.size() > 1) {
                        Log.d("haaaaa",""+data.get(1).name);
                    }
                },throwable -> {
                    // On failure the error is only printed and initRV is not called, so the list
                    // gets no adapter.
                    throwable.printStackTrace();
                });
    }

    private void initRV(ArrayList<MarketingMember> data){
        // The view, layout manager and adapter are looked up and rebuilt on each call; fixed size
        // tells the view that item changes won't change its own size.
        rv_detailMember = (RecyclerView) findViewById(R.id.rv_detailMember);
        rv_detailMember.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(Referal.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_detailMember.setLayoutManager(layoutManager);
        adapter = new AdapterMarketingMember(data,this);
        rv_detailMember.setAdapter(adapter);

    }



    private void bukaReferal(){
        RequestInterface requestInterface = RetrofitClient.getClient(Referal.this).create(RequestInterface.class);
        requestInterface.getMarketing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The currency format starts from the default locale's pattern, and then only
                    // its symbols are replaced; with a pattern such as ¤#,##0.00, a balance of
                    // 1500000 prints as "Rp. 1.500.000,00".
                    DecimalFormat format = (DecimalFormat) DecimalFormat.getCurrencyInstance();
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                    symbols.setCurrencySymbol("Rp. ");
                    symbols.setMonetaryDecimalSeparator(',');
                    symbols.setGroupingSeparator('.');
                    format.setDecimalFormatSymbols(symbols);

                    // The server's message is shown as a toast on every successful response.
                    Toast.makeText(getApplicationContext(),result.message,Toast.LENGTH_SHORT).show();
                    txt_namaBank.setText(result.data.finance.bank_name);
                    txt_rekening.setText(result.data.finance.bank_number);
                    txt_saldo.setText(format.format(result.data.finance.balance));
                    // Joining the count to a string makes setText receive text, whatever numeric
                    // type the count has.
                    txt_jumlahPengguna.setText(result.data.total_member_free+ " " );
                    txt_jumlahMember.setText(result.data.total_member_premium + " ");

                },throwable -> {
                    Toast.makeText(getApplicationContext(),throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
    }

    private void dialogTarik(){
        // The content view is set again on each open, so the amount field and the send button are
        // fresh views and the listener is attached to the new button.
        dialog.setContentView(R.layout.pop_tarik);
        TextView btn_kirim = (TextView) dialog.findViewById(R.id.btn_kirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read before dismiss so it comes from this dialog's current
                // content.
                loadWd();
                dialog.dismiss();
            }
        });
        // A transparent window background lets the pop_tarik layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    private void loadWd(){
        EditText txt_jumlah = (EditText) dialog.findViewById(R.id.inp_jumlah);
        String teksJumlah = txt_jumlah.getText().toString().trim();
        // An empty field, or one that is no decimal integer within int range, sends no nominal, so
        // the server's answer is shown.
        Integer jumlah;
        try {
            // The text is trimmed first, so " 50000 " becomes 50000, while "2.5" or "abc" throws
            // and leaves jumlah null.
            jumlah = teksJumlah.isEmpty() ? null : Integer.parseInt(teksJumlah);
        } catch (NumberFormatException e) {
            jumlah = null;
        }
        RequestInterface requestInterface = RetrofitClient.getClient(Referal.this).create(RequestInterface.class);
        requestInterface.getWithdraw(jumlah)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Whatever message the server returns is shown, for a granted or refused
                    // withdrawal alike.
                    Toast.makeText(getApplicationContext(),result.message,Toast.LENGTH_SHORT).show();
                },throwable -> {
                    Toast.makeText(getApplicationContext(),throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
    }

}
