/*
 * Binds a list of Super items to RecyclerView rows, each showing a name and a logo loaded by
 * Glide. onCreateViewHolder inflates adapter_super, and the ViewHolder caches its three views.
 * onBindViewHolder fills those views for one position and sets a click listener on the row.
 * Tapping a row opens PdfSuper with the item's file, name and id as Intent extras. The list and
 * context passed to the constructor are kept by reference and read on every bind.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.PdfSuper;
import com.tellavan.geniusschool.model.Super;

import java.util.ArrayList;

public class AdapterSuper extends RecyclerView.Adapter<AdapterSuper.ViewHolder> {
    /**
     * getItemCount reads this list directly, so it must not be null.
     */
    public ArrayList<Super> rvData;
    public Context context;

    public AdapterSuper(ArrayList<Super> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterSuper.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_super, parent, false);
        return new AdapterSuper.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterSuper.ViewHolder holder, final int position) {
        holder.txt_super.setText(rvData.get(position).name);

        // The default drawable shows while the logo loads, and it stays in place if loading fails.
        Glide.with(context).load(rvData.get(position).logo)
                .apply(new RequestOptions().placeholder(R.drawable.defsupergenius).error(R.drawable.defsupergenius))
                .into(holder.img_super);

        holder.btnAdpSuper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the stored context without FLAG_ACTIVITY_NEW_TASK,
                // so that context is expected to be an Activity.
                Intent intent = new Intent(context, PdfSuper.class);
                intent.putExtra("file", rvData.get(position).file);
                intent.putExtra("nama", rvData.get(position).name);
                intent.putExtra("id_detail", rvData.get(position).id);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_super;
        public TextView txt_super;
        public LinearLayout btnAdpSuper;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_super = (ImageView) itemView.findViewById(R.id.img_super);
            txt_super = (TextView) itemView.findViewById(R.id.txt_super);
            btnAdpSuper = (LinearLayout) itemView.findViewById(R.id.btnAdpSuper);
        }
    }
}
