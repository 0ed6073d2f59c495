/*
 * Shows library category names as rows and underlines the selected one. The selection lives in
 * PerpusSekolahActivity's posKategori field, not in the adapter. A tap writes the new position and
 * category id into that activity, asks it for that category's books, and has it rebuild this list,
 * which moves the underline. Every bind and tap casts context to PerpusSekolahActivity, so the
 * context passed in must be that activity.
 */
package com.tellavan.geniusschool.smartSchool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.PerpusSekolahActivity;
import com.tellavan.geniusschool.smartSchool.model.KategoriPerpusModel;

import java.util.ArrayList;

public class KategoriPerpusAdapter extends RecyclerView.Adapter<KategoriPerpusAdapter.ViewHolder> {

    /**
     * Holds the categories by reference; the tap handler rebuilds from the activity's
     * dataKategori, not from this field.
     */
    public ArrayList<KategoriPerpusModel> rvData;
    public Context context;

    public KategoriPerpusAdapter(ArrayList<KategoriPerpusModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public KategoriPerpusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_kategori_buku_perpus, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the row whose position equals the activity's stored posKategori shows garisBawah.
        // The else branch hides the underline on recycled rows that showed it before.
        if (((PerpusSekolahActivity) context).posKategori == position){
            holder.garisBawah.setVisibility(View.VISIBLE);
        }else{
            holder.garisBawah.setVisibility(View.GONE);
        }

        holder.txtNamaKategori.setText(rvData.get(position).name);

        // The tapped category is stored, its books are requested, then the activity rebuilds the
        // list from its own dataKategori with the tapped position.
        holder.txtNamaKategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PerpusSekolahActivity) context).posKategori = position;
                ((PerpusSekolahActivity) context).idKategori = rvData.get(position).id;
                ((PerpusSekolahActivity) context).getBukuPerpus();
                ((PerpusSekolahActivity) context).initRV(((PerpusSekolahActivity) context).dataKategori, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (rvData != null) ? rvData.size() : 0;
    }

    /**
     * Caches the category label and the underline view that onBindViewHolder toggles.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNamaKategori;
        public LinearLayout garisBawah;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtNamaKategori = itemView.findViewById(R.id.txtNamaKategori);
            garisBawah = itemView.findViewById(R.id.garisBawah);
        }
    }
}
