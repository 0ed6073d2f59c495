/*
 * Shows a list of chapters (Bab), each row showing a name and a Glide-loaded icon, and opens
 * MateriActivity for the tapped chapter. RecyclerView inflates adapter_materi rows, and the
 * ViewHolder keeps their label, icon and clickable container. onBindViewHolder fills those from
 * the shared rvData list and sets a click listener. The listener passes the chapter's id, name and
 * Gson JSON as extras.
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
import com.tellavan.geniusschool.MateriActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.Bab;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AdapterMateri extends RecyclerView.Adapter<AdapterMateri.ViewHolder> {

    public ArrayList<Bab> rvData;
    public Context context;

    public AdapterMateri(ArrayList<Bab> rvData, Context mcontext) {
        this.rvData = rvData;
        this.context = mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_materi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The logo field of the chapter is handed straight to Glide, which loads it asynchronously
        // into the cached icon view.
        holder.txtBab.setText(rvData.get(position).name);
        Glide.with(context).load(rvData.get(position).logo).into(holder.iconBab);

        holder.btnMateri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MateriActivity.class);
                // The id goes out as "id_materi" and the JSON as "materi", unlike the subject
                // adapters' "id_mapel" and "mapel" keys. id and name come from the bind-time
                // position; the JSON comes from the click-time adapter position.
                i.putExtra("id_materi", rvData.get(position).id);
                i.putExtra("nama", rvData.get(position).name);
                i.putExtra("materi", new Gson().toJson(rvData.get(holder.getAdapterPosition())));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives zero rows when no list was supplied.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtBab;
        private final ImageView iconBab;
        public LinearLayout btnMateri;

        public ViewHolder(View itemView) {
            super(itemView);
            txtBab = itemView.findViewById(R.id.txtBab);
            iconBab = itemView.findViewById(R.id.iconBab);
            btnMateri = itemView.findViewById(R.id.btnMateri);
        }
    }
}
