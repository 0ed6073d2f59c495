/*
 * Lists cities by name inside a selection dialog owned by ReferalEdite. Tapping a name writes it
 * onto that activity's btn_kotaRef, stores the city id in both idKota and edKota, and dismisses
 * dialogPopKota, so the dialog closes as soon as a choice is made. The context must be the
 * ReferalEdite activity, since the click handler casts it.
 */
package com.tellavan.geniusschool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.ReferalEdite;
import com.tellavan.geniusschool.model.City;

import java.util.ArrayList;

public class AdapterKotaReferal extends RecyclerView.Adapter<AdapterKotaReferal.ViewHolder> {

    public ArrayList<City> rvData;
    public Context context;
    public AdapterKotaReferal(ArrayList<City> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pop_kota, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The name label itself is the click target, and the listener reads the city at the bound
        // position when tapped.
        holder.txtKota.setText("" + rvData.get(position).name);
        holder.txtKota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReferalEdite) context).btn_kotaRef.setText(""+rvData.get(position).name);
                ((ReferalEdite) context).idKota = rvData.get(position).id;
                ((ReferalEdite) context).edKota = rvData.get(position).id;
                ((ReferalEdite) context).dialogPopKota.dismiss();

            }
        });
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return rvData != null ? rvData.size(): 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtKota;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The single label is looked up once per inflated row.
            txtKota = itemView.findViewById(R.id.txtKota);
        }
    }
}
