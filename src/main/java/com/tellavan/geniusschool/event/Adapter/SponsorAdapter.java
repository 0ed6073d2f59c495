/*
 * Shows sponsor logos: Glide loads each SponsorModel's sponsor.image into the single ImageView of
 * adapter_sponsor. R.drawable.batir shows while loading and when loading fails.
 */
package com.tellavan.geniusschool.event.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.event.model.SponsorModel;

import java.util.ArrayList;

public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.ViewHolder> {

    /**
     * Held by reference, so the owner's list changes show after a notify call.
     */
    public ArrayList<SponsorModel> rvData;
    public Context context;

    public SponsorAdapter(ArrayList<SponsorModel> data, Context context){
        this.rvData = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sponsor,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // sponsor must be non-null, or this bind throws. Calling into() on a recycled ImageView
        // cancels its earlier Glide request, so fast scrolling does not leave another row's logo.
        // A null image URL is treated as a failed load and shows batir.
        Glide.with(context)
                .load(rvData.get(position).sponsor.image)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir)
                )
                .into(holder.imgSponsor);
    }

    @Override
    public int getItemCount() {
        // A null list shows no sponsors instead of crashing.
        if(this.rvData == null){
            return 0;
        }else {
            return this.rvData.size();
        }
    }

    /**
     * The ImageView is looked up once per holder and reused across binds.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgSponsor;

        public ViewHolder(View itemView) {
            super(itemView);
            imgSponsor = itemView.findViewById(R.id.imgSponsor);
        }
    }
}
