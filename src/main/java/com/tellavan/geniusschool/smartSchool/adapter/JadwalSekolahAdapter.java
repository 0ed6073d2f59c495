/*
 * Shows schedule entries as rows, each with a teacher name, a subject, a time range and a circular
 * photo, and opens ProfilGuruActivity with that entry's details on tap. The adapter shares the
 * caller's list and context. onCreateViewHolder inflates adapter_ruang_kelas, and ViewHolder
 * caches its five views. onBindViewHolder copies the fields of the entry at the given position
 * into those views and attaches the listener that builds the profile intent.
 */
package com.tellavan.geniusschool.smartSchool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.ProfilGuruActivity;
import com.tellavan.geniusschool.smartSchool.model.JadwalSekolahModel;

import java.util.ArrayList;

public class JadwalSekolahAdapter extends RecyclerView.Adapter<JadwalSekolahAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference; the adapter reads it on every bind and count.
     */
    public ArrayList<JadwalSekolahModel> rvData;
    public Context context;

    public JadwalSekolahAdapter(ArrayList<JadwalSekolahModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public JadwalSekolahAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_ruang_kelas, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The "" prefix turns each field into text, so a null name or subject is displayed as
        // "null".
        holder.txtNamaGuruRuangKelas.setText(""+rvData.get(position).nama_guru);
        holder.txtMapelRuangKelas.setText(""+rvData.get(position).mata_pelajaran);
        // The range label is start_at, then " - ", then end_at; for example, 07:00 and 08:30 give
        // "07:00 - 08:30".
        holder.txtJamRuangKelas.setText(rvData.get(position).start_at+" - "+rvData.get(position).end_at);


        // circleCropTransform crops the photo to a circle. The second apply merges in the
        // placeholder and error drawable without removing the crop.
        Glide
                .with(context).load(rvData.get(position).foto_guru)
                .apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir))
                .into(holder.imgFotoRuangKelas);

        // Uses the position captured when the row was bound to pick the entry whose details are
        // sent.
        holder.btnItemKelas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //kirim parameter guru
                Intent i = new Intent(context, ProfilGuruActivity.class);
                i.putExtra("namaGuru", ""+ rvData.get(position).nama_guru);
                i.putExtra("mapelGuru", ""+ rvData.get(position).mata_pelajaran);
                // Builds the same range text as the row label, so the profile screen receives
                // exactly the hours the list showed.
                i.putExtra("jam", ""+ (rvData.get(position).start_at+" - "+rvData.get(position).end_at));
                i.putExtra("image", ""+ rvData.get(position).foto_guru);
                // id_guru is concatenated into a String, so it is sent as text whatever its field
                // type.
                i.putExtra("id", ""+ rvData.get(position).id_guru);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (rvData != null) ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgFotoRuangKelas;
        public TextView txtNamaGuruRuangKelas;
        public TextView txtMapelRuangKelas;
        public TextView txtJamRuangKelas;
        public LinearLayout btnItemKelas;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgFotoRuangKelas = itemView.findViewById(R.id.imgFotoRuangKelas);
            txtNamaGuruRuangKelas = itemView.findViewById(R.id.txtNamaGuruRuangKelas);
            txtMapelRuangKelas = itemView.findViewById(R.id.txtMapelRuangKelas);
            txtJamRuangKelas = itemView.findViewById(R.id.txtJamRuangKelas);
            btnItemKelas = itemView.findViewById(R.id.btnItemKelas);
        }
    }
}
