/*
 * Lists online material items by name and opens PdfMateriOnline for the tapped one. The adapter
 * holds two inputs: the row list rvData and one dataGuru object shared by every row.
 * onBindViewHolder reads the row's SekolahOnlineG into a local and attaches a listener that sends
 * that row's file and id together with dataGuru's name.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.PdfMateriOnline;
import com.tellavan.geniusschool.model.SekolahOnlineG;

import java.util.ArrayList;

public class AdapterMateriOnline extends RecyclerView.Adapter<AdapterMateriOnline.ViewHolder> {
    public ArrayList<SekolahOnlineG> rvData;
    public Context context;
    /**
     * A single object, not per row, so every tapped item sends the same "nama" value taken from
     * its name.
     */
    public SekolahOnlineG dataGuru;

    public AdapterMateriOnline(ArrayList<SekolahOnlineG> rvData, SekolahOnlineG dataGuru, Context context) {
        this.rvData = rvData;
        this.dataGuru = dataGuru;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_materi_online, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured by the anonymous listener, so a click sends the object that was bound to the
        // row at bind time.
        SekolahOnlineG data = rvData.get(position);
        holder.txt_materiOnline.setText(data.name);
        holder.btn_materi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PdfMateriOnline.class);
                // The row's file field is forwarded unchanged under "file" along with its id under
                // "id_detail".
                intent.putExtra("file", data.file);
                intent.putExtra("nama", dataGuru.name);
                intent.putExtra("id_detail", data.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_materiOnline;
        public LinearLayout btn_materi;

        public ViewHolder(View view) {
            super(view);
            txt_materiOnline = view.findViewById(R.id.txt_materiOnline);
            btn_materi = view.findViewById(R.id.btn_materi);
        }
    }
}
