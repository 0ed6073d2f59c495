/*
 * Lists the student's own assignments, each row showing its teacher, subject, dates, status and
 * score, along with a status icon. Tapping a row opens TugasSekolahActivity for that assignment.
 * onBindViewHolder fills the text views first. A chain of checks on the status string then decides
 * whether the score cell shows the point value or a dash, and which icon appears. The click
 * listener captures the same item and sends its details, including the score, as Intent extras.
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
import com.tellavan.geniusschool.activity.TugasSekolahActivity;
import com.tellavan.geniusschool.model.SekolahOnlineG;
import com.tellavan.geniusschool.model.TugasSayaG;

import java.util.ArrayList;

public class AdapterTugasSaya extends RecyclerView.Adapter<AdapterTugasSaya.ViewHolder> {
    public ArrayList<TugasSayaG> rvData;
    public SekolahOnlineG dataGuru;
    public Context context;

    public AdapterTugasSaya(ArrayList<TugasSayaG> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public AdapterTugasSaya.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tugas_saya, parent, false);
        return new AdapterTugasSaya.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterTugasSaya.ViewHolder holder, int position) {
        // The item is final so the click listener keeps a reference to this row's item; position
        // itself is not captured.
        final TugasSayaG data = rvData.get(position);

        // The teacher name is read through guru.profile, so both must be non-null for every item.
        holder.txt_namaGuru.setText(data.guru.profile.name);
        holder.txt_namaTugas.setText(data.name);
        holder.txt_mapel.setText(data.mata_pelajaran);
        holder.txt_deadline.setText(data.start);
        holder.txt_mengumpulkan.setText(data.finish_at);
        holder.txt_status.setText(data.status);
        // This default score text is kept only when status matches none of the branches below. The
        // int cast drops any fractional part, so a point of 87.5 would show as 87.
        holder.txt_nilai.setText("" + (int) data.point);

        // status must be non-null because equals is called on it. Matching is exact and
        // case-sensitive, so a status of "proses" falls through to the last branch.
        if (data.status.equals("Proses")) {
            holder.txt_nilai.setText("-");
            holder.imgStatus.setImageResource(R.drawable.icon_tugasproses);
        } else if (data.status.equals("Selesai")) {
            holder.txt_nilai.setText("" + (int) data.point);
            holder.imgStatus.setImageResource(R.drawable.icon_tugasselesai);
        } else if (data.status.equals("Sedang Dikoreksi")) {
            holder.txt_nilai.setText("-");
            holder.imgStatus.setImageResource(R.drawable.icon_tugasselesai);
        } else if (data.status.equals("Tidak Mengumpulkan")) {
            holder.txt_nilai.setText("" + (int) data.point);
            holder.imgStatus.setImageResource(R.drawable.icon_tugastidakdikumpulkan);
        } else {
            holder.imgStatus.setImageResource(R.drawable.icon_tugasbelumdimulai);
        }

        holder.btn_materi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TugasSekolahActivity.class);
                intent.putExtra("id", data.id);
                intent.putExtra("nameTugas", data.name);
                intent.putExtra("type", data.type);
                // Unlike the row, which shows only the subject, this extra appends the class, for
                // example "Biologi Kelas : 9".
                intent.putExtra("mapel", data.mata_pelajaran + " Kelas : " + data.kelas);
                intent.putExtra("nameGuru", data.guru.profile.name);
                intent.putExtra("deadline", data.start);
                // The row shows finish_at in this field, while this extra carries end.
                intent.putExtra("mengumpulkan", data.end);
                intent.putExtra("deskripsi", data.description);
                intent.putExtra("nilai", "" + (int) data.point);
                context.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list must exist before the adapter is attached.
        return rvData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_namaTugas, txt_mapel, txt_namaGuru, txt_deadline, txt_mengumpulkan, txt_nilai, txt_status;
        public ImageView img_guru, imgStatus;
        public LinearLayout btn_materi;
        LinearLayout btn_lineGuru;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_namaTugas = (TextView) itemView.findViewById(R.id.txt_namaTugas);
            txt_mapel = (TextView) itemView.findViewById(R.id.txt_mapel);
            txt_namaGuru = (TextView) itemView.findViewById(R.id.txt_namaGuru);
            txt_deadline = (TextView) itemView.findViewById(R.id.txt_deadline);
            txt_mengumpulkan = (TextView) itemView.findViewById(R.id.txt_mengumpulkan);
            txt_nilai = (TextView) itemView.findViewById(R.id.txt_nilai);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            btn_materi = (LinearLayout) itemView.findViewById(R.id.btn_materi);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
        }
    }
}
