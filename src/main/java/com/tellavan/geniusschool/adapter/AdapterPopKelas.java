/*
 * Fills a class picker dialog on the Ranking screen. Each row shows a class name, and a tap writes
 * that name onto the Ranking's btnPilihKelas, stores the class id in idKelas and closes
 * dialogPopKelas. The context must be the Ranking activity, because the click casts it to that
 * type.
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
import com.tellavan.geniusschool.model.Kelas;

import java.util.ArrayList;

public class AdapterPopKelas extends RecyclerView.Adapter<AdapterPopKelas.ViewHolder>  {

    public Context context;
    public ArrayList<Kelas> rvData;

    public AdapterPopKelas(ArrayList<Kelas> rvData, Context context){
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public AdapterPopKelas.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pop_kelas,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterPopKelas.ViewHolder holder,final int position) {
        holder.txtKelas.setText(rvData.get(position).name+"");
        holder.txtKelas.setOnClickListener(new View.OnClickListener() {
            // Nothing is fetched here; the choice is only stored in idKelas, and the button text
            // shows it until the next pick.
            @Override
            public void onClick(View view) {
                ((Ranking)context).btnPilihKelas.setText(rvData.get(position).name+"");
                ((Ranking)context).idKelas = rvData.get(position).id;
                ((Ranking)context).dialogPopKelas.dismiss();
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
