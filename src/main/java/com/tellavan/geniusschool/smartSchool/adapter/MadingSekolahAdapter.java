/*
 * Shows notice-board entries as image-only rows, each loading its entry's logo, and opens
 * MateriPdfSekolahActivity with that entry's file and title on tap. The caller's list and context
 * are kept by reference. onCreateViewHolder inflates adapter_mading_sekolah, and ViewHolder looks
 * up the image and the tappable container once. onBindViewHolder loads the image and attaches the
 * listener for the entry at the given position.
 */
package com.tellavan.geniusschool.smartSchool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.MateriPdfSekolahActivity;
import com.tellavan.geniusschool.smartSchool.model.SekolahModelSmart;

import java.util.ArrayList;

public class MadingSekolahAdapter extends RecyclerView.Adapter<MadingSekolahAdapter.ViewHolder> {

    /**
     * The caller's list, read on each bind and count without being copied.
     */
    public ArrayList<SekolahModelSmart> rvData;
    public Context context;

    public MadingSekolahAdapter(ArrayList<SekolahModelSmart> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public MadingSekolahAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_mading_sekolah, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the logo is shown in the row; the title is used only as an extra for the opened
        // screen.
        Glide
                .with(context)
                .load(rvData.get(position).logo)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir))
                .into(holder.imgFotoRuangKelas);

        // The listener reads the entry at the position captured when this row was bound.
        holder.btnItemKelas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, MateriPdfSekolahActivity.class);
                // The "" prefix makes both extras Strings, so a null file or title is sent as
                // "null".
                i.putExtra("pdfMateri", ""+ rvData.get(position).file);
                i.putExtra("nama", ""+ rvData.get(position).title);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (rvData != null) ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgFotoRuangKelas;
        public LinearLayout btnItemKelas;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgFotoRuangKelas = itemView.findViewById(R.id.imgFotoRuangKelas);
            btnItemKelas = itemView.findViewById(R.id.btnItemKelas);

        }
    }
}
