/*
 * Lists teachers with a circular photo and name, and opens ProfilGuruActivity for the tapped
 * teacher. Glide loads each photo asynchronously into the row's ImageView. The only data handed on
 * is the teacher's id, sent as a String extra.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.ProfilGuruActivity;
import com.tellavan.geniusschool.smartSchool.model.SekolahModelSmart;

import java.util.ArrayList;

public class RuangGuruAdapter extends RecyclerView.Adapter<RuangGuruAdapter.ViewHolder> {

    public ArrayList<SekolahModelSmart> rvData;
    public Context context;

    public RuangGuruAdapter(ArrayList<SekolahModelSmart> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public RuangGuruAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_ruang_guru, parent, false);

        return new RuangGuruAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RuangGuruAdapter.ViewHolder holder, final int position) {

        // A null name displays as "null" because of the "" concatenation.
        holder.txtNamaGuruRuangKelas.setText(rvData.get(position).name+"");

        // circleCropTransform crops the photo to a circle, and the second options object adds
        // batir as both the placeholder shown while loading and the image shown when loading
        // fails. Calling into on a recycled ImageView makes Glide cancel that view's earlier
        // request, so an old photo does not land on a reused row.
        Glide.with(context).load(rvData.get(position).photo).apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir)
                ).into(holder.imgFotoRuangKelas);

        holder.btnItemKelas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProfilGuruActivity.class);
                // The id is concatenated with "", so it is always sent as a String under "id",
                // whatever its field type.
                i.putExtra("id", rvData.get(position).id+"");
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return (rvData != null) ? rvData.size() : 0;
    }

    /**
     * Caches the photo, name and clickable container views of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgFotoRuangKelas;
        public TextView txtNamaGuruRuangKelas;
        public LinearLayout btnItemKelas;

        public ViewHolder(View itemView) {
            super(itemView);

            imgFotoRuangKelas = (ImageView) itemView.findViewById(R.id.imgFotoRuangKelas);
            txtNamaGuruRuangKelas = (TextView) itemView.findViewById(R.id.txtNamaGuruRuangKelas);
            btnItemKelas = (LinearLayout) itemView.findViewById(R.id.btnItemKelas);
        }
    }
}
