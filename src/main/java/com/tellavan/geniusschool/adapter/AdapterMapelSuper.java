/*
 * Lists subjects for the SuperGenius screen, each row showing a name and a Glide-loaded logo from
 * the shared rvData list. RecyclerView inflates adapter_mapel_super rows, and the ViewHolder
 * caches their image, text and clickable container. onBindViewHolder fills those views and
 * attaches a tap listener. On a tap the listener builds an Intent carrying the subject's id, name
 * and Gson JSON, then starts SuperGenius.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.SuperGenius;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AdapterMapelSuper extends RecyclerView.Adapter<AdapterMapelSuper.ViewHolder> {

    public ArrayList<MataPelajaran> rvData;
    public Context context;

    public AdapterMapelSuper(ArrayList<MataPelajaran> rvData, Context mcontext) {
        this.rvData = rvData;
        this.context = mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses its own row layout, so the ids looked up in ViewHolder come from
        // adapter_mapel_super.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mapel_super, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txt_mapel_super.setText(rvData.get(position).name);
        Glide.with(context).load(rvData.get(position).logo).into(holder.imgMapelSuper);

        holder.btnItemMapelSuper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SuperGenius.class);
                // All three extras resolve the row through getAdapterPosition at click time rather
                // than the position captured when the row was bound. If items shift after binding,
                // the subject sent is the one the row currently shows.
                i.putExtra("id_mapel", rvData.get(holder.getAdapterPosition()).id);
                i.putExtra("nama", rvData.get(holder.getAdapterPosition()).name);
                i.putExtra("mapel", new Gson().toJson(rvData.get(holder.getAdapterPosition())));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero when the list is null, so the RecyclerView shows an empty list.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgMapelSuper;
        public TextView txt_mapel_super;
        public LinearLayout btnItemMapelSuper;

        public ViewHolder(View itemView) {
            super(itemView);
            imgMapelSuper = itemView.findViewById(R.id.imgMapelSuper);
            txt_mapel_super = itemView.findViewById(R.id.txt_mapel_super);
            btnItemMapelSuper = itemView.findViewById(R.id.btnItemMapelSuper);
        }
    }
}
