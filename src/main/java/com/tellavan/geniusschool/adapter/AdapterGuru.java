/*
 * Inflates the adapter_guru row layout for each element of a SekolahOnlineG list and holds that
 * row's image, container and text views. Binding assigns nothing to these views, so every row
 * appears as the layout defines it, and the number of rows follows the list size.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.SekolahOnlineG;

import java.util.ArrayList;

public class AdapterGuru extends RecyclerView.Adapter<AdapterGuru.ViewHolder> {
    /**
     * Read only for its size; getItemCount calls size directly, so the list must be non-null when
     * the adapter is attached.
     */
    public ArrayList<SekolahOnlineG> rvData;
    public Context context;
    public AdapterGuru(ArrayList<SekolahOnlineG> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so RecyclerView can add and
        // recycle it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_guru, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    /**
     * Caches the image, the clickable container and the four text views found in the row layout,
     * one lookup each per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_guru;
        LinearLayout btn_lineGuru;
        public TextView txt_namaGuru, txt_mapelGuru, txt_sekolah, txt_email;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_guru = itemView.findViewById(R.id.img_guru);
            btn_lineGuru = itemView.findViewById(R.id.btn_lineGuru);
            txt_namaGuru = itemView.findViewById(R.id.txt_namaGuru);
            txt_mapelGuru = itemView.findViewById(R.id.txt_mapelGuru);
            txt_sekolah = itemView.findViewById(R.id.txt_sekolah);
            txt_email = itemView.findViewById(R.id.txt_email);
        }
    }
}
