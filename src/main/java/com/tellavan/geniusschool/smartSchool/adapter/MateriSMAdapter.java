/*
 * Lists study materials with a name and an icon chosen by type, and opens a matching viewer on
 * tap. Rows whose tipe is exactly "Video" get the video icon and start MateriVideoSekolahActivity.
 * All other rows get the book icon and start MateriPdfSekolahActivity. The list and context are
 * shared with the caller. onCreateViewHolder inflates adapter_materi_sm, and onBindViewHolder
 * applies the same type test twice: once for the icon and once inside the tap listener.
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

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.MateriPdfSekolahActivity;
import com.tellavan.geniusschool.smartSchool.activity.MateriVideoSekolahActivity;
import com.tellavan.geniusschool.smartSchool.model.MateriModel;

import java.util.ArrayList;

public class MateriSMAdapter extends RecyclerView.Adapter<MateriSMAdapter.ViewHolder> {

    public ArrayList<MateriModel> rvData;
    public Context context;

    public MateriSMAdapter(ArrayList<MateriModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public MateriSMAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_materi_sm, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The "" prefix displays a null name as "null".
        holder.txtNamaMateri.setText(""+rvData.get(position).nama);


        // The comparison is case-sensitive and exact, so "video" or "VIDEO" falls to the book
        // icon. tipe must not be null, or equals throws.
        if (rvData.get(position).tipe.equals("Video")){
            holder.imgIconMateri.setImageResource(R.drawable.sm_materi_video);
        }else{
            holder.imgIconMateri.setImageResource(R.drawable.sm_materi_book);
        }

        holder.btnItemMateri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the icon's test, so the screen opened always matches the icon shown.
                if (rvData.get(position).tipe.equals("Video")){
                    Intent i = new Intent(context, MateriVideoSekolahActivity.class);
                    // The video screen receives only the file, under "urlVideo"; it gets no name
                    // extra.
                    i.putExtra("urlVideo", ""+ rvData.get(position).file);
                    context.startActivity(i);
                }else{
                    // Every non-"Video" type, for example "PDF", sends the file under "pdfMateri"
                    // together with the name.
                    Intent i = new Intent(context, MateriPdfSekolahActivity.class);
                    i.putExtra("pdfMateri", ""+ rvData.get(position).file);
                    i.putExtra("nama", ""+ rvData.get(position).nama);
                    context.startActivity(i);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (rvData != null) ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgIconMateri;
        public TextView txtNamaMateri;
        public LinearLayout btnItemMateri;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgIconMateri = itemView.findViewById(R.id.imgIconMateri);
            txtNamaMateri = itemView.findViewById(R.id.txtNamaMateri);
            btnItemMateri = itemView.findViewById(R.id.btnItemMateri);

        }
    }
}
