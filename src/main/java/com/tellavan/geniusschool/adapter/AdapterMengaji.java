/*
 * Lists recitation items (ModelMengaji) with a name and a Glide-loaded logo, and opens
 * VideoMengaji for the tapped item. RecyclerView inflates adapter_mengaji rows, and the ViewHolder
 * caches their image, label and clickable container in final fields. onBindViewHolder fills those
 * from the shared rvData list. The click listener sends the item's id and name.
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
import com.tellavan.geniusschool.activity.VideoMengaji;
import com.tellavan.geniusschool.model.ModelMengaji;

import java.util.ArrayList;

public class AdapterMengaji extends RecyclerView.Adapter<AdapterMengaji.ViewHolder> {

    public ArrayList<ModelMengaji> rvData;
    public Context context;

    public AdapterMengaji(ArrayList<ModelMengaji> rvData, Context mcontext) {
        this.rvData = rvData;
        this.context = mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row layout is inflated with parent for layout params but not attached, as
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mengaji, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_mengaji.setText(rvData.get(position).name);
        Glide.with(context).load(rvData.get(position).logo).into(holder.img_mengaji);

        holder.btnAdpMengaji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoMengaji.class);
                // Both extras index rvData with the position captured at bind time, not the
                // holder's current adapter position.
                intent.putExtra("id_detail", rvData.get(position).id);
                intent.putExtra("nama", rvData.get(position).name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Final because each view is looked up once in the constructor and never reassigned.
         */
        private final ImageView img_mengaji;
        private final TextView txt_mengaji;
        private final LinearLayout btnAdpMengaji;

        public ViewHolder(View itemView) {
            super(itemView);
            img_mengaji = itemView.findViewById(R.id.img_mengaji);
            txt_mengaji = itemView.findViewById(R.id.txt_mengaji);
            btnAdpMengaji = itemView.findViewById(R.id.btnAdpMengaji);


        }
    }
}
