/*
 * Lists subjects with a name and a Glide-loaded logo and opens the MentorMapel screen for the
 * tapped one. Its rows reuse the adapter_mapel_bank layout and view ids, so the ViewHolder looks
 * up the same three views as the question-bank list. onBindViewHolder reads the shared rvData list
 * for text and image and wires the tap listener. Only one extra is sent: the tapped subject
 * serialized to JSON with Gson.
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
import com.tellavan.geniusschool.activity.MentorMapel;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AdapterMapelMentor extends RecyclerView.Adapter<AdapterMapelMentor.ViewHolder> {
    /**
     * Held by reference from the constructor; nothing in this class copies or replaces it.
     */
    public ArrayList<MataPelajaran> rvData;
    public Context context;

    public AdapterMapelMentor(ArrayList<MataPelajaran> rvData, Context mcontext) {
        this.rvData = rvData;
        this.context = mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Deliberately inflates the same row layout as the question-bank list, so the ids looked
        // up in ViewHolder must exist there.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mapel_bank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txt_mapel_bank.setText(rvData.get(position).name);
        Glide.with(context).load(rvData.get(position).logo).into(holder.imgMapelBank);

        holder.btnItemMapelBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MentorMapel.class);
                // The receiving screen gets the whole subject only as JSON under "mapel"; no
                // separate id or name extra is sent. getAdapterPosition is read at click time, so
                // the row's current place in the list decides which subject is sent.
                i.putExtra("mapel", new Gson().toJson(rvData.get(holder.getAdapterPosition())));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when no list was given.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgMapelBank;
        public TextView txt_mapel_bank;
        public LinearLayout btnItemMapelBank;

        public ViewHolder(View itemView) {
            super(itemView);
            imgMapelBank = itemView.findViewById(R.id.imgMapelBank);
            txt_mapel_bank = itemView.findViewById(R.id.txt_mapel_bank);
            btnItemMapelBank = itemView.findViewById(R.id.btnItemMapelBank);
        }
    }
}
