/*
 * Shows a list of MataPelajaran subjects as rows, each with a name and a logo loaded by Glide.
 * Tapping a row opens PaketTryout for that subject. Each bind reads the item at its position. The
 * click handler sends the subject id, plus the whole item serialized to JSON with Gson, so the
 * next screen receives every field of the subject in one string.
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
import com.tellavan.geniusschool.activity.PaketTryout;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AdapterTryout extends RecyclerView.Adapter<AdapterTryout.ViewHolder>{
    public ArrayList<MataPelajaran> rvData;
    public Context context;

    public AdapterTryout(ArrayList<MataPelajaran> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public AdapterTryout.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because RecyclerView adds it to the list
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tryout, parent, false);
        return new AdapterTryout.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterTryout.ViewHolder holder, final int position) {
        holder.txt_mapel.setText(rvData.get(position).name);

        Glide.with(context).load(rvData.get(position).logo)
                .into(holder.imgMapel);

        holder.btnItemMapel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaketTryout.class);
                // The id comes from the position captured at bind time. The JSON on the next line
                // looks the item up with the holder's current adapter position.
                intent.putExtra("id_mapel", rvData.get(position).id);
                // Gson writes every non-transient field of the item into a single string extra
                // under the key "mapel".
                intent.putExtra("mapel", new Gson().toJson(rvData.get(holder.getAdapterPosition())));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built and attached before any data
        // arrives.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_mapel;
        public ImageView imgMapel;
        public LinearLayout btnItemMapel;

        public ViewHolder(View itemView) {
            super(itemView);
            imgMapel = (ImageView) itemView.findViewById(R.id.imgMapel);
            txt_mapel = (TextView) itemView.findViewById(R.id.txt_mapel);
            btnItemMapel = (LinearLayout) itemView.findViewById(R.id.btnItemMapel);
        }
    }
}
