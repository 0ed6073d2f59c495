/*
 * Shows a list of subjects, each with its name and an icon loaded from a fixed image base address
 * plus the subject's icon name. Tapping a row opens MapelActivity with the subject's trimmed name,
 * its list position, its id_mapel and its trimmed icon name, then shows a short toast naming the
 * subject. The context is used directly for startActivity and for Glide, so it must be able to
 * start activities.
 */
package com.tellavan.geniusschool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tellavan.geniusschool.MapelActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.Kelas;

import java.util.ArrayList;

public class AdapterLatihanSoal extends RecyclerView.Adapter<AdapterLatihanSoal.ViewHolder>{
    public ArrayList<Kelas> rvData;
    public Context context;
    public AdapterLatihanSoal(ArrayList<Kelas> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View ItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_latihan_soal, parent, false);
        ViewHolder viewHolder = new ViewHolder(ItemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.mapelMenu.setText(rvData.get(position).getNama_mapel());
        // The icon request appends getIcon_mapel to a fixed base address, so only the file name
        // comes from the data.
        Glide.with(context)
                .load("https://school.example/gs/img/"+rvData.get(position).getIcon_mapel())
                .into(holder.iconMenu);

        holder.btnItemMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row container is the click target rather than the icon or the name
                // alone.
                Intent intent = new Intent(context, MapelActivity.class); //MapelActivity
                intent.putExtra("name", rvData.get(position).getNama_mapel().trim());
                // The index goes along as posisi next to the subject id, so the receiving screen
                // gets both the list position and the id.
                intent.putExtra("posisi", position);
                intent.putExtra("idMapel", rvData.get(position).id_mapel);
                intent.putExtra("gambar",rvData.get(position).getIcon_mapel().trim());
                context.startActivity(intent);
                // The toast is shown right after startActivity and names the subject without
                // trimming.
                Toast.makeText(context, "Klik Menu "+rvData.get(position).getNama_mapel(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list size, so rvData must not be null.
        return rvData.size();//size
    }

    /**
     * Holds the icon, the name and the clickable row container found by their ids in
     * adapter_latihan_soal, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconMenu;
        public TextView mapelMenu;
        public LinearLayout btnItemMenu;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconMenu = itemView.findViewById(R.id.imgLatSoal);
            mapelMenu = itemView.findViewById(R.id.txtLatSoal);
            btnItemMenu = itemView.findViewById(R.id.btnAdpLatSoal);
        }
    }
}
