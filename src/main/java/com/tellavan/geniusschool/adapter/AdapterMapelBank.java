/*
 * Shows a list of subjects, each row with a name and a Glide-loaded logo, and opens the BankSoal
 * screen when a row is tapped. RecyclerView calls onCreateViewHolder to inflate a row, and the
 * ViewHolder looks up its three views once. onBindViewHolder then fills those views from the
 * shared rvData list and attaches a tap listener. A tapped subject is sent to BankSoal as three
 * extras: its id, its name, and a Gson JSON copy of the whole object.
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
import com.tellavan.geniusschool.activity.BankSoal;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AdapterMapelBank extends RecyclerView.Adapter<AdapterMapelBank.ViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's later edits to this list show only after a
     * notify call on the adapter.
     */
    public ArrayList<MataPelajaran> rvData;
    /**
     * Used both as the Glide scope and as the base for startActivity in the click listener.
     */
    public Context context;

    public AdapterMapelBank(ArrayList<MataPelajaran> rvData, Context mcontext) {
        this.rvData = rvData;
        this.context = mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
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
                Intent i = new Intent(context, BankSoal.class);
                // The id and name extras read the position captured when the row was bound, while
                // the mapel JSON reads the holder's position at click time.
                i.putExtra("id_mapel", rvData.get(position).id);
                i.putExtra("nama", rvData.get(position).name);
                i.putExtra("mapel", new Gson().toJson(rvData.get(holder.getAdapterPosition())));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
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
