/*
 * Fills the city picker on the Ranking screen. Each row shows a city name, and a tap puts that
 * name on btnPilihKota, stores the city id and closes dialogPopKota. The context must be the
 * Ranking activity, because the click casts it to that type.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.Ranking;
import com.tellavan.geniusschool.model.City;

import java.util.ArrayList;

public class AdapterPopKota extends RecyclerView.Adapter<AdapterPopKota.ViewHolder>  {

    public Context context;
    public ArrayList<City> rvData;

    public AdapterPopKota(ArrayList<City> rvData, Context context){
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public AdapterPopKota.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pop_kota,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterPopKota.ViewHolder holder, final int position) {
        holder.txtKota.setText(rvData.get(position).name+"");
        holder.txtKota.setOnClickListener(new View.OnClickListener() {
            // idKota and edKota both receive the same id, so after a tap both fields hold the
            // chosen city.
            @Override
            public void onClick(View view) {
                ((Ranking)context).btnPilihKota.setText(rvData.get(position).name+"");
                ((Ranking)context).idKota = rvData.get(position).id;
                ((Ranking)context).edKota = rvData.get(position).id;
                ((Ranking)context).dialogPopKota.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        if (rvData != null) {
            return rvData.size();
        }else {
            return 0;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txtKota;

        public ViewHolder(View itemView) {
            super(itemView);
            txtKota = (TextView)itemView.findViewById(R.id.txtKota);
        }
    }
}
