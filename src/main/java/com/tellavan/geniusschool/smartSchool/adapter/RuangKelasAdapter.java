/*
 * Lists class sessions with teacher name, subject, time range and teacher photo, and highlights
 * sessions that are in progress. sedang_berlangsung chooses either the theme background with white
 * text or a white background with black text. A tap opens ProfilGuruActivity with the teacher's
 * id, the subject and the in-progress flag, all as Strings.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.ProfilGuruActivity;
import com.tellavan.geniusschool.smartSchool.model.RuangKelasModel;

import java.util.ArrayList;

public class RuangKelasAdapter extends RecyclerView.Adapter<RuangKelasAdapter.ViewHolder> {

    public ArrayList<RuangKelasModel> rvData;
    public Context context;

    public RuangKelasAdapter(ArrayList<RuangKelasModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public RuangKelasAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_ruang_kelas, parent, false);

        return new RuangKelasAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RuangKelasAdapter.ViewHolder holder, final int position) {

        holder.txtNamaGuruRuangKelas.setText(rvData.get(position).pengampu+"");
        holder.txtMapelRuangKelas.setText(rvData.get(position).mata_pelajaran+"");
        // The range is built as start + " - " + end, so values "07:00" and "08:30" display as
        // "07:00 - 08:30". A null end shows as "null".
        holder.txtJamRuangKelas.setText(rvData.get(position).mulai+" - "+rvData.get(position).selesai);

        // Loads the teacher photo cropped to a circle, with batir as the placeholder while loading
        // and as the error image. Loading into the recycled view replaces any earlier request for
        // it.
        Glide.with(context).load(rvData.get(position).foto_pengampu).apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir)
                ).into(holder.imgFotoRuangKelas);

        // Both branches set the background and all three text colours. Rows are recycled, so
        // setting colours only for the highlighted case would leave a reused row highlighted after
        // it is bound to a session that is not in progress.
        if (rvData.get(position).sedang_berlangsung) {
            holder.btnItemKelas.setBackgroundColor(context.getResources().getColor(R.color.temaSmartSchool));
            holder.txtNamaGuruRuangKelas.setTextColor(context.getResources().getColor(R.color.putih));
            holder.txtMapelRuangKelas.setTextColor(context.getResources().getColor(R.color.putih));
            holder.txtJamRuangKelas.setTextColor(context.getResources().getColor(R.color.putih));
        } else {
            holder.btnItemKelas.setBackgroundColor(context.getResources().getColor(R.color.putih));
            holder.txtNamaGuruRuangKelas.setTextColor(context.getResources().getColor(R.color.hitam));
            holder.txtMapelRuangKelas.setTextColor(context.getResources().getColor(R.color.hitam));
            holder.txtJamRuangKelas.setTextColor(context.getResources().getColor(R.color.hitam));
        }

        holder.btnItemKelas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProfilGuruActivity.class);
                // The flag becomes "true" or "false" through concatenation. The "id" extra carries
                // id_pengampu, the teacher's id, not the session's.
                i.putExtra("mengajar", rvData.get(position).sedang_berlangsung+"");
                i.putExtra("mapelGuru", rvData.get(position).mata_pelajaran+"");
                i.putExtra("id", rvData.get(position).id_pengampu+"");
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
     * Caches the photo, the three text views and the clickable container of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgFotoRuangKelas;
        public TextView txtNamaGuruRuangKelas;
        public TextView txtMapelRuangKelas;
        public TextView txtJamRuangKelas;
        public LinearLayout btnItemKelas;

        public ViewHolder(View itemView) {
            super(itemView);

            imgFotoRuangKelas = (ImageView) itemView.findViewById(R.id.imgFotoRuangKelas);
            txtNamaGuruRuangKelas = (TextView) itemView.findViewById(R.id.txtNamaGuruRuangKelas);
            txtMapelRuangKelas = (TextView) itemView.findViewById(R.id.txtMapelRuangKelas);
            txtJamRuangKelas = (TextView) itemView.findViewById(R.id.txtJamRuangKelas);
            btnItemKelas = (LinearLayout) itemView.findViewById(R.id.btnItemKelas);
        }
    }
}
