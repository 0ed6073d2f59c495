/*
 * Lists announcements by title and opens a detail screen for the tapped one. Each row shows only
 * judul and leaves the body line empty. A tap passes judul and pesan to
 * DetailPengumumanSekolahActivity under the extras "judul" and "isi", so the full message is shown
 * only on that screen.
 */
package com.tellavan.geniusschool.smartSchool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.DetailPengumumanSekolahActivity;
import com.tellavan.geniusschool.smartSchool.model.PengumumanModel;

import java.util.ArrayList;

public class PengumumanAdapter extends RecyclerView.Adapter<PengumumanAdapter.ViewHolder> {

    public ArrayList<PengumumanModel> rvData;
    public Context context;

    public PengumumanAdapter(ArrayList<PengumumanModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public PengumumanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_pengumuman, parent, false);

        return new PengumumanAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PengumumanAdapter.ViewHolder holder, final int position) {

        // Appending "" makes a null judul display as the text "null" instead of throwing.
        holder.txtJudul.setText(rvData.get(position).judul+"");
        // The body line is cleared on every bind, so a recycled row never shows text left over
        // from another item.
        holder.txtIsi.setText("");

        holder.btnItemPengumuman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are read from rvData when tapped, using the bind-time position. Both
                // are concatenated with "", so the detail screen always gets Strings, with "null"
                // for a missing field.
                Intent i = new Intent(context, DetailPengumumanSekolahActivity.class);
                i.putExtra("judul", rvData.get(position).judul+"");
                i.putExtra("isi", rvData.get(position).pesan+"");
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
     * Caches the title, body and clickable container views of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtJudul;
        public TextView txtIsi;
        public LinearLayout btnItemPengumuman;

        public ViewHolder(View itemView) {
            super(itemView);

            txtJudul = (TextView) itemView.findViewById(R.id.txtJudul);
            txtIsi = (TextView) itemView.findViewById(R.id.txtIsi);
            btnItemPengumuman = (LinearLayout) itemView.findViewById(R.id.btnItemPengumuman);
        }
    }
}
