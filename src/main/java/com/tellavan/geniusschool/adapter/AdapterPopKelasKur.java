/*
 * Fills MainActivity's class picker dialog. Each row shows a class name, and the row whose id
 * equals MainActivity's idKelasPop gets the bg_op_benar background. A tap records the class name
 * and id in MainActivity's fields, sets its class label and marks the row. It then calls
 * getKurikulumPop, dismisses the picker, opens dialogKelas, records the chosen class and level ids
 * and calls getActivPkt. The context must be a MainActivity, since every step casts it.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.MainActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.Kelas;

import java.util.ArrayList;

public class AdapterPopKelasKur extends RecyclerView.Adapter<AdapterPopKelasKur.ViewHolder>  {

    public Context context;
    public ArrayList<Kelas> rvData;

    public AdapterPopKelasKur(ArrayList<Kelas> rvData, Context context){
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public AdapterPopKelasKur.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pop_kelas,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterPopKelasKur.ViewHolder holder,final int position) {
        // Marks the currently chosen class when its row is bound, so reopening the picker shows
        // the previous selection.
        if(((MainActivity)context).idKelasPop==rvData.get(position).id){
            holder.txtKelas.setBackground(context.getResources().getDrawable(R.drawable.bg_op_benar));
        }
        holder.txtKelas.setText(rvData.get(position).name+"");
        // The selection fields are set before getKurikulumPop() runs. idKelasTerpilih and idJenjang
        // are set after dialogKelas() and before getActivPkt(), so each call sees the values assigned
        // above it.
        holder.txtKelas.setOnClickListener(new View.OnClickListener() {
            // The label gets the name followed by " - "; for example, a class named X shows "X -
            // ".
            @Override
            public void onClick(View view) {
                ((MainActivity)context).textKelasPop = rvData.get(position).name;
                ((MainActivity)context).txtKelasKurikulum.setText(rvData.get(position).name+" - ");
                ((MainActivity)context).idKelasPop = rvData.get(position).id;
                ((MainActivity)context).idKurikulumPop = rvData.get(position).id;

                // Marks the tapped row at once, before the picker is dismissed and the next dialog
                // opens.
                holder.txtKelas.setBackground(context.getResources().getDrawable(R.drawable.bg_op_benar));
                ((MainActivity)context).getKurikulumPop();
                ((MainActivity)context).dialogPopKelas.dismiss();
                ((MainActivity)context).dialogKelas();
                ((MainActivity)context).idKelasTerpilih=rvData.get(position).id;
                ((MainActivity)context).idJenjang=rvData.get(position).jenjang_id;
                ((MainActivity)context).getActivPkt();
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

        public TextView txtKelas;

        public ViewHolder(View itemView) {
            super(itemView);
            txtKelas = (TextView)itemView.findViewById(R.id.txtKelas);
        }
    }
}
