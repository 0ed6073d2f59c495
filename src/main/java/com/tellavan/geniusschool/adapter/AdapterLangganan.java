/*
 * Shows subscription packages with banner, name, subscription end text, formatted price and, when
 * present, a promo code. Binding works out the promo code and discount for the row, and the row's
 * click listener carries them to DetailLangganan together with the whole package serialized by
 * Gson and several of its fields as separate extras. Only the first promo in a package's list is
 * used; any others are ignored.
 */
package com.tellavan.geniusschool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.DetailLangganan;
import com.tellavan.geniusschool.model.Paket;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class AdapterLangganan extends RecyclerView.Adapter<AdapterLangganan.ViewHolder> {
    /**
     * Packages in display order; getItemCount treats null as an empty list.
     */
    private ArrayList<Paket> dataList;
    boolean status = true;
    public Context context;
    public AdapterLangganan(ArrayList<Paket> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_langganan, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The currency formatter is rebuilt on every bind with the locale's pattern but Rp.
        // symbols, '.' grouping and ',' decimals, so 250000 reads as 250.000 after the Rp. symbol.
        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        kursIndonesia.setDecimalFormatSymbols(formatRp);

        holder.txt_judul_langganan.setText(dataList.get(position).name);
        // The label and the end date are separated by a newline, so the date sits on its own line.
        holder.txt_periode.setText("Berlangganan sampai : \n" +dataList.get(position).subscribe_until);
        holder.txt_harga.setText(kursIndonesia.format(dataList.get(position).price));

        String codes = "";
        // A row without promo keeps a discount of 0, and that value is what the click passes on.
        int diskon = 0;

        // With at least one promo, its first entry supplies both the visible label and the values
        // passed on click.
        if(dataList.get(position).promo.size() > 0){
            holder.btn_code.setVisibility(View.VISIBLE);
            holder.btn_code.setText("Code Promo : " +dataList.get(position).promo.get(0).code);
            codes = dataList.get(position).promo.get(0).code;
            diskon = dataList.get(position).promo.get(0).discount;
        } else {
            // GONE removes the code button from the layout, so a recycled row does not keep a code
            // from an earlier package.
            holder.btn_code.setVisibility(View.GONE);
        }

        Glide.with(context).load(dataList.get(position).banner)
                .into(holder.img_langganan);

        // Copied into new locals because the anonymous listener can only capture effectively final
        // variables, and codes and diskon are reassigned above.
        int finalDiskon = diskon;
        String finalCodes = codes;
        holder.btn_list_langganan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DetailLangganan.class);
                // The JSON uses the holder's current adapter position, while the other extras use
                // the position captured at bind time.
                i.putExtra("data",new Gson().toJson(dataList.get(holder.getAdapterPosition())));
                i.putExtra("paket_id", dataList.get(position).id);
                i.putExtra("price", dataList.get(position).price);
                i.putExtra("diskon", finalDiskon);
                i.putExtra("name", dataList.get(position).name);
                i.putExtra("code", finalCodes);
                i.putExtra("expired_at", "");
                i.putExtra("gambar",dataList.get(position).banner);
                context.startActivity(i);
            }
        });
    }



    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * All views are looked up once per inflated row and never reassigned.
         */
        private final TextView txt_judul_langganan, txt_periode, txt_harga, btn_code;
        private final ImageView img_langganan;
        private final LinearLayout btn_list_langganan;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_judul_langganan = itemView.findViewById(R.id.txt_judul_langganan);
            txt_periode = itemView.findViewById(R.id.txt_periode);
            txt_harga = itemView.findViewById(R.id.txt_harga);
            btn_code = itemView.findViewById(R.id.btn_code);
            img_langganan = itemView.findViewById(R.id.img_langganan);
            btn_list_langganan = itemView.findViewById(R.id.btn_list_langganan);
        }
    }
}
