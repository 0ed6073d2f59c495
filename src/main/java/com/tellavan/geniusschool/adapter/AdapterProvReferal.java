/*
 * Shows provinces in the ReferalEdite screen's pop-up and returns the tapped one to that screen.
 * It inflates the same adapter_pop_prov row layout as the other province lists. A tap writes the
 * name onto btn_profRef, stores the id in both idProvi and edProv, and closes dialogPopProvi.
 * Clicks cast the context to ReferalEdite, so only that activity can host this adapter.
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
import com.tellavan.geniusschool.ReferalEdite;
import com.tellavan.geniusschool.model.Province;

import java.util.ArrayList;

public class AdapterProvReferal extends RecyclerView.Adapter<AdapterProvReferal.ViewHolder> {
    public ArrayList<Province> rvData;
    public Context context;
    public AdapterProvReferal(ArrayList<Province> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pop_prov, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The "" prefix makes the name a String for setText; a null name prints as "null".
        holder.txtProvi.setText(""+rvData.get(position).name);
        holder.txtProvi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReferalEdite)context).btn_profRef.setText(""+ rvData.get(position).name);
                ((ReferalEdite)context).idProvi = rvData.get(position).id ;
                ((ReferalEdite)context).edProv = rvData.get(position).id ;
                ((ReferalEdite)context).dialogPopProvi.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is counted as zero rows, so the adapter can be constructed with null and
        // shows nothing.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtProvi;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtProvi = itemView.findViewById(R.id.txtProvi);
        }
    }
}
