/*
 * Lists assessments by name and, on tap, opens one of three task screens chosen by tipe_soal.
 * "Essay" opens TugasEsaiSekolahActivity and "File" opens TugasFileSekolahActivity. Any other
 * value opens TugasPilganSekolahActivity. Whichever screen is picked receives the same six extras
 * taken from the tapped PenilaianModel.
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

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.TugasEsaiSekolahActivity;
import com.tellavan.geniusschool.smartSchool.activity.TugasFileSekolahActivity;
import com.tellavan.geniusschool.smartSchool.activity.TugasPilganSekolahActivity;
import com.tellavan.geniusschool.smartSchool.model.PenilaianModel;

import java.util.ArrayList;

public class PenilaianSMAdapter extends RecyclerView.Adapter<PenilaianSMAdapter.ViewHolder> {

    public ArrayList<PenilaianModel> rvData;
    public Context context;

    public PenilaianSMAdapter(ArrayList<PenilaianModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public PenilaianSMAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_penilaian_sm, parent, false);

        return new PenilaianSMAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PenilaianSMAdapter.ViewHolder holder, final int position) {

        // A null nama_tugas displays as "null" because of the "" concatenation.
        holder.txtNamaPenilaian.setText(rvData.get(position).nama_tugas+"");

        holder.btnItemPenilaian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;
                // The match is exact and case-sensitive, so a value such as "essay" falls through
                // to the last branch. A null tipe_soal throws NullPointerException on tap.
                if(rvData.get(position).tipe_soal.equals("Essay")) {
                    i = new Intent(context, TugasEsaiSekolahActivity.class);
                } else if(rvData.get(position).tipe_soal.equals("File")) {
                    i = new Intent(context, TugasFileSekolahActivity.class);
                } else {
                    i = new Intent(context, TugasPilganSekolahActivity.class);
                }
                // These values are passed without "" concatenation, so each keeps its own field
                // type, and a null field arrives as a null extra. The receiving screen reads them
                // by these key names.
                i.putExtra("judul", rvData.get(position).nama_tugas);
                i.putExtra("idTugas", rvData.get(position).id);
                i.putExtra("status", rvData.get(position).status);
                i.putExtra("start_at", rvData.get(position).start_at);
                i.putExtra("end_at", rvData.get(position).end_at);
                i.putExtra("deskripsi_tugas", rvData.get(position).deskripsi_tugas);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return (rvData != null) ? rvData.size() : 0;
    }

    /**
     * Caches the icon, name and clickable container views of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgIconPenilaian;
        public TextView txtNamaPenilaian;
        public LinearLayout btnItemPenilaian;

        public ViewHolder(View itemView) {
            super(itemView);

            imgIconPenilaian = (ImageView) itemView.findViewById(R.id.imgIconPenilaian);
            txtNamaPenilaian = (TextView) itemView.findViewById(R.id.txtNamaPenilaian);
            btnItemPenilaian = (LinearLayout) itemView.findViewById(R.id.btnItemPenilaian);
        }
    }
}
