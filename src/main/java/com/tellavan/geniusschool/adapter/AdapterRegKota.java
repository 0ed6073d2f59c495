/*
 * Lists cities in RegisterActivity's city pop-up and returns the tapped city to the form. Each row
 * shows a city name from adapter_pop_kota. A tap puts the name on btn_kab, stores the city id in
 * idKota and edKota, and dismisses dialogPopKota. Because the handler casts the context to
 * RegisterActivity, the adapter only works when constructed with that activity.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.RegisterActivity;
import com.tellavan.geniusschool.model.City;

import java.util.ArrayList;

public class AdapterRegKota extends RecyclerView.Adapter<AdapterRegKota.ViewHolder> {
    public ArrayList<City> rvData;
    public Context context;
    public AdapterRegKota(ArrayList<City>rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pop_kota, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Concatenating with "" makes a String even if name is null, which then reads "null".
        holder.txtKota.setText(""+rvData.get(position).name);
        holder.txtKota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RegisterActivity)context).btn_kab.setText(""+ rvData.get(position).name);
                ((RegisterActivity)context).idKota = rvData.get(position).id ;
                ((RegisterActivity)context).edKota = rvData.get(position).id ;
                ((RegisterActivity)context).dialogPopKota.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so the RecyclerView shows no rows.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtKota;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtKota = itemView.findViewById(R.id.txtKota);
        }
    }
}
