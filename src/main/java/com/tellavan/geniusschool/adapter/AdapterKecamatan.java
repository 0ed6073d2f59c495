/*
 * Lists districts by name inside a selection dialog owned by ReferalEdite. Tapping a name writes
 * it onto that activity's btn_kecamatan, stores the district id in both idKec and edKec, and
 * dismisses dialogPopKec, so the dialog closes as soon as a choice is made. The context must be
 * the ReferalEdite activity, since the click handler casts it.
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
import com.tellavan.geniusschool.model.District;

import java.util.ArrayList;

public class AdapterKecamatan extends RecyclerView.Adapter<AdapterKecamatan.ViewHolder> {

    public ArrayList<District> rvData;
    public Context context;
    public AdapterKecamatan(ArrayList<District> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_kecamatan, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The name label itself is the click target, and the listener reads the district at the
        // bound position when tapped.
        holder.txtKec.setText("" + rvData.get(position).name);
        holder.txtKec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReferalEdite) context).btn_kecamatan.setText(""+rvData.get(position).name);
                ((ReferalEdite) context).idKec = rvData.get(position).id;
                ((ReferalEdite) context).edKec = rvData.get(position).id;
                ((ReferalEdite) context).dialogPopKec.dismiss();

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtKec;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The single label is looked up once per inflated row.
            txtKec = itemView.findViewById(R.id.txtKec);
        }
    }
}
