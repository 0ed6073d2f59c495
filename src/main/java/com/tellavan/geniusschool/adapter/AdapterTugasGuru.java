/*
 * Lists a teacher's assignments as rows, and tapping one opens TugasSekolahActivity for that
 * assignment. The constructor takes the assignment list plus one SekolahOnlineG that holds the
 * teacher, whose name is shown on every row and sent with every click. onBindViewHolder copies
 * each assignment's text into the cached views. It then builds the click Intent from the same
 * final item, so the row and the screen it launches carry matching values.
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

import com.bumptech.glide.Glide;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.TugasSekolahActivity;
import com.tellavan.geniusschool.model.SekolahOnlineG;

import java.util.ArrayList;

public class AdapterTugasGuru extends RecyclerView.Adapter<AdapterTugasGuru.ViewHolder> {
    public ArrayList<SekolahOnlineG> rvData;
    /**
     * Only the name is read from this object, and it must be non-null because every bind
     * dereferences it.
     */
    public SekolahOnlineG dataGuru;
    public Context context;

    public AdapterTugasGuru(ArrayList<SekolahOnlineG> rvData, SekolahOnlineG dataGuru, Context context) {
        this.rvData = rvData;
        this.dataGuru = dataGuru;
        this.context = context;
    }

    @Override
    public AdapterTugasGuru.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tugas_guru, parent, false);
        return new AdapterTugasGuru.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterTugasGuru.ViewHolder holder, int position) {
        // This is held final so that the anonymous click listener below can capture this row's
        // item.
        final SekolahOnlineG data = rvData.get(position);

        holder.txt_namaTugas.setText(data.name);
        // Subject and class are joined into one line. For example, mata_pelajaran "Fisika" with
        // kelas 8 gives "Fisika Kelas : 8".
        holder.txt_mapel.setText(data.mata_pelajaran + " Kelas : " + data.kelas);
        holder.txt_namaGuru.setText(dataGuru.name);
        // start is shown in the deadline field and end in the submission field, and the Intent
        // extras below use the same pairing.
        holder.txt_deadline.setText(data.start);
        holder.txt_mengumpulkan.setText(data.end);
        holder.txt_status.setText(data.description);
        // Every row gets the same local drawable, whatever state its assignment is in.
        Glide.with(context).load(R.drawable.icon_tugasbelumdimulai).into(holder.img_icon);

        holder.btn_materi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The receiver looks extras up by these exact key strings, so renaming one here
                // needs the same change wherever it is read.
                Intent intent = new Intent(context, TugasSekolahActivity.class);
                intent.putExtra("id", data.id);
                intent.putExtra("nameTugas", data.name);
                intent.putExtra("type", data.type);
                intent.putExtra("mapel", data.mata_pelajaran + " Kelas : " + data.kelas);
                intent.putExtra("nameGuru", dataGuru.name);
                intent.putExtra("deadline", data.start);
                intent.putExtra("mengumpulkan", data.end);
                intent.putExtra("deskripsi", data.description);
                context.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a crash.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_namaTugas, txt_mapel, txt_namaGuru, txt_deadline, txt_mengumpulkan, txt_status;
        public ImageView img_icon;
        public LinearLayout btn_materi;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_namaTugas = (TextView) itemView.findViewById(R.id.txt_namaTugas);
            txt_mapel = (TextView) itemView.findViewById(R.id.txt_mapel);
            txt_namaGuru = (TextView) itemView.findViewById(R.id.txt_namaGuru);
            txt_deadline = (TextView) itemView.findViewById(R.id.txt_deadline);
            txt_mengumpulkan = (TextView) itemView.findViewById(R.id.txt_mengumpulkan);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            btn_materi = (LinearLayout) itemView.findViewById(R.id.btn_materi);
        }
    }
}
