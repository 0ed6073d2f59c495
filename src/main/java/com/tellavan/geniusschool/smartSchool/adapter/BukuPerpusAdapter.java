/*
 * Shows each book in a list as a row with its title, author and cover image, and opens
 * MateriPdfSekolahActivity for the row that is tapped. The constructor keeps the caller's list and
 * context by reference. onCreateViewHolder inflates adapter_buku_perpus, and ViewHolder finds its
 * views once. onBindViewHolder then fills those views from the model at the given position and
 * attaches the tap listener.
 */
package com.tellavan.geniusschool.smartSchool.adapter;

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
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.MateriPdfSekolahActivity;
import com.tellavan.geniusschool.smartSchool.model.BukuPerpusModel;

import java.util.ArrayList;

public class BukuPerpusAdapter extends RecyclerView.Adapter<BukuPerpusAdapter.ViewHolder> {

    /**
     * This is the caller's own list, not a copy, so rows change only after the adapter is notified
     * of edits to it.
     */
    public ArrayList<BukuPerpusModel> rvData;
    /**
     * Used both to scope Glide image loading and to start the activity on tap.
     */
    public Context context;

    public BukuPerpusAdapter(ArrayList<BukuPerpusModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public BukuPerpusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_buku_perpus, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.txtJudul.setText(rvData.get(position).title);
        holder.txtPenulis.setText(rvData.get(position).author);

        // The placeholder shows while the cover loads, and the same drawable stays in its place if
        // the load fails.
        Glide
                .with(context)
                .load(rvData.get(position).cover)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir))
                .into(holder.imgCover);

        // The listener captures the position passed at bind time, so a tap reads whatever entry
        // sits at that index in rvData.
        holder.btnItemBuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, MateriPdfSekolahActivity.class);
                // Concatenating with "" makes each value a String, so a null file or title arrives
                // as the text "null" rather than as a missing extra.
                i.putExtra("pdfMateri", ""+ rvData.get(position).file);
                i.putExtra("nama", ""+ rvData.get(position).title);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (rvData != null) ? rvData.size() : 0;
    }

    /**
     * Finds each row's views once per inflated layout, so rebinding a recycled row does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtJudul;
        public TextView txtPenulis;
        public ImageView imgCover;
        public LinearLayout btnItemBuku;
        public LinearLayout garisBawah;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtJudul = itemView.findViewById(R.id.txtJudul);
            txtPenulis = itemView.findViewById(R.id.txtPenulis);
            imgCover = itemView.findViewById(R.id.imgCover);
            btnItemBuku = itemView.findViewById(R.id.btnItemBuku);

        }
    }
}
