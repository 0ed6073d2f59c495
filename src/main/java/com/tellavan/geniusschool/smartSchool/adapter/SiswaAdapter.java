/*
 * Displays a read-only list of students, each with a circular photo, name and nisn. Rows have no
 * click handling. Glide fetches each photo asynchronously.
 */
package com.tellavan.geniusschool.smartSchool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.model.SiswaModel;

import java.util.ArrayList;

public class SiswaAdapter extends RecyclerView.Adapter<SiswaAdapter.ViewHolder> {

    public ArrayList<SiswaModel> rvData;
    public Context context;

    public SiswaAdapter(ArrayList<SiswaModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public SiswaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_siswa, parent, false);

        return new SiswaAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SiswaAdapter.ViewHolder holder, final int position) {

        // Appending "" shows a missing value as "null". If nisn is numeric, it also avoids
        // setText(int), which would treat the number as a resource id.
        holder.txtNamaSiswa.setText(rvData.get(position).nama+"");
        holder.txtNisn.setText(rvData.get(position).nisn+"");

        // Crops the photo to a circle, with batir as both the loading placeholder and the error
        // image. Each bind replaces the previous request on the recycled ImageView.
        Glide.with(context).load(rvData.get(position).photo).apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir)
                ).into(holder.imgFotoSiswa);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return (rvData != null) ? rvData.size() : 0;
    }

    /**
     * Caches the photo, name and nisn views of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgFotoSiswa;
        public TextView txtNamaSiswa, txtNisn;

        public ViewHolder(View itemView) {
            super(itemView);

            imgFotoSiswa = (ImageView) itemView.findViewById(R.id.imgFotoSiswa);
            txtNamaSiswa = (TextView) itemView.findViewById(R.id.txtNamaSiswa);
            txtNisn = (TextView) itemView.findViewById(R.id.txtNisn);
        }
    }
}
