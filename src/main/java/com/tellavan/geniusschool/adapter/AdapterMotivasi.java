/*
 * Binds a list of Motivasi items into RecyclerView rows that show a name and an image loaded with
 * Glide, and opens the VideoMotivasi screen when a row's button is tapped. onCreateViewHolder
 * inflates adapter_motivasi, and the ViewHolder looks up its three views once per inflated row.
 * onBindViewHolder then fills those views for one position and attaches the click handler. The
 * list and context given to the constructor are shared by every bind and click, so the context
 * must be one that can start activities.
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
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.VideoMotivasi;
import com.tellavan.geniusschool.model.Motivasi;

import java.util.ArrayList;

public class AdapterMotivasi extends RecyclerView.Adapter<AdapterMotivasi.ViewHolder>  {

    /**
     * Used both as the Glide request owner and to start the video screen, so it must stay valid
     * while rows are shown.
     */
    public Context context;
    public ArrayList<Motivasi> rvData;

    public AdapterMotivasi(ArrayList<Motivasi> rvData, Context context){
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterMotivasi.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_motivasi,parent,false);
        // Each holder caches its view lookups, so rebinding a recycled row does no further
        // findViewById work.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMotivasi.ViewHolder holder,final int position) {
        //set nama motivasi
        holder.txt_motivasi.setText(rvData.get(position).name);
        //set gambar motivasi
        Glide.with(context)
                .load(rvData.get(position).logo)
                .into(holder.img_motivasi);

        holder.btnAdpMotivasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(context, VideoMotivasi.class);
                // The item's id goes into the "id_detail" extra, and VideoMotivasi receives it
                // under that exact key.
                intent.putExtra("id_detail",rvData.get(position).id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads rvData without a null check, so the list passed to the constructor must not be
        // null.
        return rvData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView img_motivasi;
        public TextView  txt_motivasi;
        public LinearLayout btnAdpMotivasi;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_motivasi = (ImageView) itemView.findViewById(R.id.img_motivasi);
            txt_motivasi = (TextView) itemView.findViewById(R.id.txt_motivasi);
            btnAdpMotivasi = (LinearLayout) itemView.findViewById(R.id.btnAdpMotivasi);
        }
    }
}
