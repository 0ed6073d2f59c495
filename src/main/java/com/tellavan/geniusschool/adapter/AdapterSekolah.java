/*
 * Shows one card per SekolahOnlineG entry with a teacher's name, email, school name and subject, a
 * round avatar and two nested vertical lists. Binding a card loads the avatar from profile.avatar
 * with Glide. It also builds fresh inner adapters: AdapterMateriOnline over the entry's materi and
 * AdapterTugasGuru over its tugas, each given the entry's profile and this adapter's context. The
 * outer adapter only wires data into views and sets no click handlers of its own.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.SekolahOnlineG;

import java.util.ArrayList;

public class AdapterSekolah extends RecyclerView.Adapter<AdapterSekolah.ViewHolder> {
    public ArrayList<SekolahOnlineG> rvData;
    public Context context;

    public AdapterSekolah(ArrayList<SekolahOnlineG>rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sekolah, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // These setters take the fields as they are, with no "" prefix, so profile and user must
        // be non-null for every entry or the bind throws NullPointerException.
        holder.txt_namaGuru.setText(rvData.get(position).profile.name);
        holder.txt_email.setText(rvData.get(position).user.email);
        holder.txt_sekolah.setText(rvData.get(position).school_name);
        holder.txt_mapelGuru.setText(rvData.get(position).mata_pelajaran);

        RequestOptions options = RequestOptions.circleCropTransform();

        // Glide applies both option sets: the circle crop, and batir as the image shown while
        // loading and when the load fails.
        Glide.with(context).load(rvData.get(position).profile.avatar)
                .apply(options)
                .apply(new RequestOptions().placeholder(R.drawable.batir).error(R.drawable.batir))
                .into(holder.img_guru);

        // Each bind gives the inner list a new LinearLayoutManager and a new adapter, so a
        // recycled card never keeps the previous entry's materi rows.
        holder.rv_materiGuru.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        holder.rv_materiGuru.setLayoutManager(manager);
        AdapterMateriOnline online = new AdapterMateriOnline(rvData.get(position).materi,rvData.get(position).profile,context);
        holder.rv_materiGuru.setAdapter(online);

        // This list is wired the same way as the materi list but uses the entry's tugas, and both
        // inner adapters receive the same outer-row profile.
        holder.rv_tugasGuru.setHasFixedSize(true);
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(RecyclerView.VERTICAL);
        holder.rv_tugasGuru.setLayoutManager(manager1);
        AdapterTugasGuru guru = new AdapterTugasGuru(rvData.get(position).tugas,rvData.get(position).profile,context);
        holder.rv_tugasGuru.setAdapter(guru);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txt_namaGuru ,txt_mapelGuru,txt_sekolah,txt_email;
        public ImageView img_guru;
        public RecyclerView rv_materiGuru,rv_tugasGuru;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_namaGuru = itemView.findViewById(R.id.txt_namaGuru);
            txt_mapelGuru = itemView.findViewById(R.id.txt_mapelGuru);
            txt_sekolah = itemView.findViewById(R.id.txt_sekolah);
            txt_email = itemView.findViewById(R.id.txt_email);
            img_guru = itemView.findViewById(R.id.img_guru);

            rv_materiGuru = itemView.findViewById(R.id.rv_materiGuru);
            rv_tugasGuru = itemView.findViewById(R.id.rv_tugasGuru);
        }
    }

}
