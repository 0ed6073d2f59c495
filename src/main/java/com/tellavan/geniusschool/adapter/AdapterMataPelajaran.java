/*
 * Lists subjects with their name and Glide-loaded logo, and opens MapelActivity for the tapped
 * subject. RecyclerView inflates adapter_mata_pelajaran rows and the ViewHolder caches their
 * image, label and clickable container. onBindViewHolder reads the shared rvData list to fill them
 * and to build the click Intent. The Intent carries the subject id and a Gson JSON copy of the
 * subject.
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
import com.tellavan.geniusschool.MapelActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AdapterMataPelajaran extends RecyclerView.Adapter<AdapterMataPelajaran.ViewHolder> {

    private ArrayList<MataPelajaran> data;
    /**
     * The list all methods read from, kept by reference as passed to the constructor.
     */
    public ArrayList<MataPelajaran> rvData;
    public Context context;

    public AdapterMataPelajaran(ArrayList<MataPelajaran> rvData, Context mcontext) {
        this.rvData = rvData;
        this.context = mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mata_pelajaran, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txt_mapel.setText(rvData.get(position).name);
        Glide.with(context).load(rvData.get(position).logo).into(holder.imgMapel);

        holder.btnItemMapel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MapelActivity.class);
                // id_mapel comes from the position captured at bind time, while the mapel JSON
                // uses getAdapterPosition when clicked.
                i.putExtra("id_mapel", rvData.get(position).id);
                i.putExtra("mapel", new Gson().toJson(rvData.get(holder.getAdapterPosition())));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero items for a null list.
        return rvData != null ? rvData.size() : 0;
    }

    /**
     * Caches the three views of one row so each rebind only sets text, image and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgMapel;
        public TextView txt_mapel;
        public LinearLayout btnItemMapel;

        public ViewHolder(View itemView) {
            super(itemView);
            imgMapel = itemView.findViewById(R.id.imgMapel);
            txt_mapel = itemView.findViewById(R.id.txt_mapel);
            btnItemMapel = itemView.findViewById(R.id.btnItemMapel);
        }
    }
}
