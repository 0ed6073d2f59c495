/*
 * Lists provinces in a pop-up opened from AccountActivity and writes the tapped one back into that
 * activity. Each row shows a province name. A tap copies the name onto btn_prov, stores the
 * province id in both idProvi and edProv, then dismisses dialogPopProvi. The adapter relies on its
 * Context being that AccountActivity, with dialogPopProvi already built.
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
import com.tellavan.geniusschool.model.Province;

import java.util.ArrayList;

public class AdapterAccProvi extends RecyclerView.Adapter<AdapterAccProvi.ViewHolder> {

    /**
     * Held as the caller's own list, not a copy; when it is null, getItemCount reports zero rows.
     */
    public ArrayList<Province> rvData;
    public Context context;

    public AdapterAccProvi(ArrayList<Province> fData, Context c) {
        rvData = fData;
        context = c;
    }

    @Override
    public AdapterAccProvi.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pop_prov, parent, false);
        AdapterAccProvi.ViewHolder viewHolder = new AdapterAccProvi.ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtProvi;
        public ViewHolder(View itemView) {
            super(itemView);
            txtProvi = (TextView) itemView.findViewById(R.id.txtProvi);
        }
    }
     @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Prefixing an empty string makes the name a String before setText.
        holder.txtProvi.setText(""+rvData.get(position).name);
        // The casts inside throw ClassCastException on tap unless this adapter received an
        // AccountActivity as its Context.
        holder.txtProvi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountActivity) context).btn_prov.setText(""+rvData.get(position).name);
                ((AccountActivity) context).idProvi = rvData.get(position).id;
                ((AccountActivity) context).edProv = rvData.get(position).id;
                ((AccountActivity) context).dialogPopProvi.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData != null ? rvData.size() : 0;
    }
}
