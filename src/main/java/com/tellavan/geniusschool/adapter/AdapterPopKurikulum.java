/*
 * Shows a list of Kurikulum entries in a pop-up hosted by the Ranking activity and writes the
 * tapped choice back into that activity. Each row shows the entry's name. A tap copies the name
 * onto Ranking's btnPilihKurikulum button, stores the id in Ranking's idKurikulum and dismisses
 * Ranking's dialogPopKurikulum, so the context given to the constructor must be a Ranking
 * instance.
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
import com.tellavan.geniusschool.activity.Ranking;
import com.tellavan.geniusschool.model.Kurikulum;

import java.util.ArrayList;

public class AdapterPopKurikulum extends RecyclerView.Adapter<AdapterPopKurikulum.ViewHolder> {
    public ArrayList<Kurikulum> rvData;
    public Context context;
    public AdapterPopKurikulum(ArrayList<Kurikulum>rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pop_kurikulum, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The empty-string prefix turns the name into a String, so a null name shows as "null".
        holder.txtKurikulum.setText(""+rvData.get(position).name);
        holder.txtKurikulum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Ranking)context).btnPilihKurikulum.setText(""+ rvData.get(position).name);
                ((Ranking)context).idKurikulum = rvData.get(position).id ;
                ((Ranking)context).dialogPopKurikulum.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtKurikulum;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtKurikulum = itemView.findViewById(R.id.txtKurikulum);
        }
    }
}
