/*
 * Lists cities in a pop-up opened from AccountActivity and writes the tapped one back into that
 * activity. Each row shows a city name. A tap puts the name on the activity's btn_kab button,
 * stores the city id in both idKota and edKota, then dismisses dialogPopKota. The adapter relies
 * on its Context being that AccountActivity, with the dialog already created.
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
import com.tellavan.geniusschool.model.City;

import java.util.ArrayList;

public class AdapterAccKota extends RecyclerView.Adapter<AdapterAccKota.ViewHolder> {

    /**
     * Used as the caller passed it, not copied; a null list gives zero rows instead of failing.
     */
    public ArrayList<City> rvData;
    public Context context;

    public AdapterAccKota(ArrayList<City> fData, Context c) {
        rvData = fData;
        context = c;
    }

    @Override
    public AdapterAccKota.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pop_kota, parent, false);
        AdapterAccKota.ViewHolder viewHolder = new AdapterAccKota.ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtKota;
        public ViewHolder(View itemView) {
            super(itemView);
            txtKota = (TextView) itemView.findViewById(R.id.txtKota);
        }
    }
     @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The empty-string prefix converts the name to a String before it is shown.
        holder.txtKota.setText(""+rvData.get(position).name);
        // Every cast inside throws ClassCastException on tap unless this adapter received an
        // AccountActivity as its Context.
        holder.txtKota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountActivity) context).btn_kab.setText(""+rvData.get(position).name);
                ((AccountActivity) context).idKota = rvData.get(position).id;
                ((AccountActivity) context).edKota = rvData.get(position).id;
                ((AccountActivity) context).dialogPopKota.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData != null ? rvData.size() : 0;
    }
}
