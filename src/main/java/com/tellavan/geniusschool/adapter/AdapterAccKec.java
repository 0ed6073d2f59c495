/*
 * Lists districts in a pop-up opened from AccountActivity and writes the tapped one back into that
 * activity. Each row shows a district name. A tap sets the activity's district button text, stores
 * the district id in both idKec and edKec, then dismisses dialogPopKec. The adapter relies on its
 * Context being that AccountActivity, with the dialog already built.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.AccountActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.District;

import java.util.ArrayList;

public class AdapterAccKec extends RecyclerView.Adapter<AdapterAccKec.ViewHolder> {

    /**
     * Kept as the caller passed it, not copied; a null list simply shows zero rows.
     */
    public ArrayList<District> rvData;
    public Context context;

    public AdapterAccKec(ArrayList<District> fData, Context c) {
        rvData = fData;
        context = c;
    }

    @Override
    public AdapterAccKec.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pop_kec, parent, false);
        AdapterAccKec.ViewHolder viewHolder = new AdapterAccKec.ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtKec;
        public ViewHolder(View itemView) {
            super(itemView);
            txtKec = (TextView) itemView.findViewById(R.id.txtKec);
        }
    }
     @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Concatenating with an empty string turns the name into a String whatever its declared
        // type.
        holder.txtKec.setText(""+rvData.get(position).name);
        // The casts inside throw ClassCastException on tap unless the adapter was created with an
        // AccountActivity as its Context.
        holder.txtKec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountActivity) context).btn_kec.setText(""+rvData.get(position).name);
                ((AccountActivity) context).idKec = rvData.get(position).id;
                ((AccountActivity) context).edKec = rvData.get(position).id;
                ((AccountActivity) context).dialogPopKec.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData != null ? rvData.size() : 0;
    }
}
