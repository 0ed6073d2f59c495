/*
 * Lists Kurikulum entries inside MainActivity's class pop-up and passes the picked entry back to
 * MainActivity. At bind time, a row whose id equals MainActivity.idKurikulumPop gets the
 * bg_op_benar background, which marks the current choice. A tap records the name and id in
 * MainActivity and sets txtKelasKurikulum to "<textKelasPop> - <name>". It then closes
 * dialogPopKelas, calls getMapel with the new id and paints the tapped row with the same
 * background.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.Kurikulum;

import java.util.ArrayList;

public class AdapterPopKurikulumKur extends RecyclerView.Adapter<AdapterPopKurikulumKur.ViewHolder> {
    public ArrayList<Kurikulum> rvData;
    public Context context;
    public AdapterPopKurikulumKur(ArrayList<Kurikulum>rvData, Context context) {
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
        holder.txtKurikulum.setText(""+rvData.get(position).name);
        // Only the row matching idKurikulumPop gets bg_op_benar here, and no branch sets a
        // background for the other rows.
        if (((MainActivity)context).idKurikulumPop == (rvData.get(position).id)){
            Drawable drawable =  context.getResources().getDrawable(R.drawable.bg_op_benar);
            holder.txtKurikulum.setBackground(drawable);
        }
        holder.txtKurikulum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).textKurikulumPop = rvData.get(position).name;
                ((MainActivity)context).txtKelasKurikulum.setText(""+((MainActivity)context).textKelasPop+" - "+rvData.get(position).name);
                ((MainActivity)context).idKurikulum = ((MainActivity)context).idKurikulumPop = rvData.get(position).id ;
                ((MainActivity)context).dialogPopKelas.dismiss();
                ((MainActivity)context).getMapel(rvData.get(position).id);
                Drawable drawable =  context.getResources().getDrawable(R.drawable.bg_op_benar);
                holder.txtKurikulum.setBackground(drawable);
            }
        });
    }

    @Override
    public int getItemCount() {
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
