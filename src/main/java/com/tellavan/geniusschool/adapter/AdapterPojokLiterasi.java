/*
 * Lists literacy items with a name and a cover image, and opens PdfLiterasi for the tapped item.
 * The item's file, name and id are passed in the "file", "nama" and "id_detail" extras. Glide
 * loads each logo into the row icon and shows the defpojokliterasi drawable while loading and when
 * loading fails. The list and context from the constructor are read on every bind and click, so
 * the context must be able to start activities.
 */
package com.tellavan.geniusschool.adapter;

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
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.PdfLiterasi;
import com.tellavan.geniusschool.model.Literasi;

import java.util.ArrayList;

public class AdapterPojokLiterasi extends RecyclerView.Adapter<AdapterPojokLiterasi.ViewHolder>  {

    public Context context;
    public ArrayList<Literasi> rvData;

    public AdapterPojokLiterasi(ArrayList<Literasi> rvData, Context context){
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterPojokLiterasi.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pojok_literasi,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterPojokLiterasi.ViewHolder holder,final int position) {
        //set nama pojokliterasi
        holder.txt_literasi.setText(rvData.get(position).name);
        //set gambar pojokliterasi
        Glide.with(context)
                .load(rvData.get(position).logo)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.defpojokliterasi)
                        .error(R.drawable.defpojokliterasi)
                )
                .into(holder.icon_literasi);

        holder.btn_lits_literasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three extra keys must match the ones PdfLiterasi reads, or it receives
                // nothing for them.
                Intent intent  = new Intent(context, PdfLiterasi.class);
                intent.putExtra("file",rvData.get(position).file);
                intent.putExtra("nama",rvData.get(position).name);
                intent.putExtra("id_detail",rvData.get(position).id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        if (rvData != null) {
            return rvData.size();
        }else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon_literasi;
        public TextView txt_literasi;
        public LinearLayout btn_lits_literasi;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon_literasi = (ImageView) itemView.findViewById(R.id.icon_literasi);
            txt_literasi = (TextView) itemView.findViewById(R.id.txt_literasi);
            btn_lits_literasi = (LinearLayout) itemView.findViewById(R.id.btn_lits_literasi);
        }
    }
}
