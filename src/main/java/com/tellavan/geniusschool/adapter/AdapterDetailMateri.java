/*
 * Lists Materi items with their name and a thumbnail, and lets each row open one of three screens.
 * A tap on the row starts VideoViewer with the item's id. The quiz button is shown only when
 * has_quiz is true and starts KuisActivity with the id and name. The summary button starts
 * PdfRangkuman with the same pair. Each screen receives its values as Intent extras under its own
 * keys.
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
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.KuisActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.PdfRangkuman;
import com.tellavan.geniusschool.activity.VideoViewer;
import com.tellavan.geniusschool.model.Materi;

import java.util.ArrayList;

public class AdapterDetailMateri extends RecyclerView.Adapter<AdapterDetailMateri.ViewHolder> {

    public Context context;
    /**
     * May be null; getItemCount then reports no rows.
     */
    public ArrayList<Materi> rvData;

    public AdapterDetailMateri(ArrayList<Materi> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_detail_materi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.namaDetail.setText(rvData.get(position).name);
        // The defvideo drawable is shown while the thumbnail loads and when the load fails.
        Glide.with(context)
                .load(rvData.get(position).logo)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.defvideo)
                        .error(R.drawable.defvideo))
                .into(holder.img_viewDetail);

        // Each handler reads rvData at the position captured when the row was bound, not the row's
        // position at tap time.
        holder.btnItemList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoViewer.class);
                // The materi id travels under the key "id_detail", and VideoViewer has to read
                // that same key.
                intent.putExtra("id_detail", rvData.get(position).id);
                context.startActivity(intent);
            }
        });

        // GONE takes the quiz button out of the layout. Setting visibility in both branches keeps
        // a recycled row from showing the previous item's state.
        if (rvData.get(position).has_quiz){
            holder.btn_kuis.setVisibility(View.VISIBLE);
        }else {
            holder.btn_kuis.setVisibility(View.GONE);
        }
        holder.btn_kuis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, KuisActivity.class);
                // The same id is sent as "id_kuis", together with the name as "nama_kuis".
                intent.putExtra("id_kuis", rvData.get(position).id);
                intent.putExtra("nama_kuis", rvData.get(position).name);
                context.startActivity(intent);
            }
        });
        holder.btn_rangkum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PdfRangkuman.class);
                // The summary screen gets the id as "materi_id" and the name as "nama".
                intent.putExtra("materi_id", rvData.get(position).id);
                intent.putExtra("nama", rvData.get(position).name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is counted as zero rows, so the RecyclerView shows an empty list.
        if (rvData != null) {
            return rvData.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the thumbnail, the name, the two action buttons and the clickable row container, each
     * found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_viewDetail;
        public TextView namaDetail, btn_kuis, btn_rangkum;
        public LinearLayout btnItemList;

        public ViewHolder(View itemView) {
            super(itemView);
            img_viewDetail = (ImageView) itemView.findViewById(R.id.img_viewDetail);
            namaDetail = (TextView) itemView.findViewById(R.id.namaDetail);
            btn_kuis = (TextView) itemView.findViewById(R.id.btn_kuis);
            btn_rangkum = (TextView) itemView.findViewById(R.id.btn_rangkum);
            btnItemList = (LinearLayout) itemView.findViewById(R.id.btnItemList);
        }
    }
}
