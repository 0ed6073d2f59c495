/*
 * Shows tryout packages as rows carrying only the package name, and opens TryoutGenius for the
 * tapped package. The package id and name are passed in the "id_paket" and "nama_paket" extras.
 * The ViewHolder also finds iconPaket, but bind never sets it, so the icon stays as the layout
 * defines it.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.TryoutGenius;
import com.tellavan.geniusschool.model.ModelPaketTryout;

import java.util.ArrayList;

public class AdapterPaketTryout extends RecyclerView.Adapter<AdapterPaketTryout.ViewHolder>  {

    public Context context;
    public ArrayList<ModelPaketTryout> rvData;

    public AdapterPaketTryout(ArrayList<ModelPaketTryout> rvData, Context context){
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public AdapterPaketTryout.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_paket_tryout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterPaketTryout.ViewHolder holder, final int position) {
        holder.txtPaket.setText(rvData.get(position).name);
        // setOnClickListener replaces any listener left on a reused holder, so a tap uses the
        // position given to the latest bind.
        holder.btnPaket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(context, TryoutGenius.class);
                intent.putExtra("id_paket",rvData.get(position).id);
                intent.putExtra("nama_paket",rvData.get(position).name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created before data arrives.
        if (rvData != null) {
            return rvData.size();
        }else {
            return 0;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txtPaket;
        public ImageView iconPaket;
        public LinearLayout btnPaket;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPaket = (TextView)itemView.findViewById(R.id.txtPaket);
            iconPaket = (ImageView) itemView.findViewById(R.id.iconPaket);
            btnPaket = (LinearLayout) itemView.findViewById(R.id.btnPaket);
        }
    }
}
