/*
 * Lists task progress rows with the task name, a score and a status icon, and opens the matching
 * task screen on tap. The status string drives both the score text and the icon. tipe_tugas picks
 * the essay, file or multiple-choice screen, and only the task id, name and status are passed
 * along.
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
import com.tellavan.geniusschool.smartSchool.model.ProgressModel;

import java.util.ArrayList;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ViewHolder> {

    public ArrayList<ProgressModel> rvData;
    public Context context;

    public ProgressAdapter(ArrayList<ProgressModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public ProgressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_progress, parent, false);

        return new ProgressAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgressAdapter.ViewHolder holder, final int position) {

        holder.txtNamaTugas.setText(rvData.get(position).nama_tugas+"");
        // A "Selesai" row always prints its score, so a finished task with nilai 0.0 shows "0.0".
        // For any other status, exactly 0.0 is shown as "-": a "Proses" row with nilai 0.0 shows
        // "-", while one with 72.5 shows "72.5". status must be non-null, or equals throws.
        if (rvData.get(position).status.equals("Selesai")) {
            holder.txtNilai.setText(rvData.get(position).nilai+"");
        } else {
            if (rvData.get(position).nilai == 0.0f) {
                holder.txtNilai.setText("-");
            } else {
                holder.txtNilai.setText(rvData.get(position).nilai+"");
            }
        }
        // "Selesai" and "Sedang Dikoreksi" share the sm_done icon and "Proses" gets sm_process.
        // Every other status, including an unknown one, gets sm_false. Each path sets an icon, so
        // recycled rows never keep a stale one.
        if (rvData.get(position).status.equals("Selesai")) {
            holder.imgTanda.setImageDrawable(context.getResources().getDrawable(R.drawable.sm_done));
        } else if (rvData.get(position).status.equals("Proses")) {
            holder.imgTanda.setImageDrawable(context.getResources().getDrawable(R.drawable.sm_process));
        } else if (rvData.get(position).status.equals("Sedang Dikoreksi")) {
            holder.imgTanda.setImageDrawable(context.getResources().getDrawable(R.drawable.sm_done));
        } else {
            holder.imgTanda.setImageDrawable(context.getResources().getDrawable(R.drawable.sm_false));
        }

        holder.btnItemProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;

                // The match on tipe_tugas is exact and case-sensitive. Anything other than "Essay"
                // or "File" opens the multiple-choice screen, and a null value throws on tap.
                if (rvData.get(position).tipe_tugas.equals("Essay")) {
                    i = new Intent(context, TugasEsaiSekolahActivity.class);
                } else if (rvData.get(position).tipe_tugas.equals("File")) {
                    i = new Intent(context, TugasFileSekolahActivity.class);
                } else {
                    i = new Intent(context, TugasPilganSekolahActivity.class);
                }
                // Only id, name and status are sent. The start_at, end_at and deskripsi_tugas
                // extras that the assessment list passes are not included here.
                i.putExtra("idTugas", rvData.get(position).id);
                i.putExtra("judul", rvData.get(position).nama_tugas);
                i.putExtra("status", rvData.get(position).status);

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
     * Caches the status icon, name, score and clickable container views of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgTanda;
        public TextView txtNamaTugas;
        public TextView txtNilai;
        public LinearLayout btnItemProgress;

        public ViewHolder(View itemView) {
            super(itemView);

            imgTanda = (ImageView) itemView.findViewById(R.id.imgTanda);
            txtNamaTugas = (TextView) itemView.findViewById(R.id.txtNamaTugas);
            txtNilai = (TextView) itemView.findViewById(R.id.txtNilai);
            btnItemProgress = (LinearLayout) itemView.findViewById(R.id.btnItemProgress);
        }
    }
}
