/*
 * Shows one numbered button per question of a file-upload task and lets the user jump to a
 * question. Binding reads the host activity's statusEvent to pick each button's background, and a
 * tap writes the chosen question's id and index into that activity before calling its tampilSoal.
 * The adapter casts its context to TugasFileSekolahActivity in both places, so it must be created
 * with that activity, or a ClassCastException is thrown.
 */
package com.tellavan.geniusschool.smartSchool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.TugasFileSekolahActivity;
import com.tellavan.geniusschool.smartSchool.model.TugasEsaiSMModel;

import java.util.ArrayList;

public class NomorSoalTugasSMFileAdapter extends RecyclerView.Adapter<NomorSoalTugasSMFileAdapter.ViewHolder> {

    public ArrayList<TugasEsaiSMModel> rvData;
    public Context context;

    public NomorSoalTugasSMFileAdapter(ArrayList<TugasEsaiSMModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public NomorSoalTugasSMFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_nomor_soal_tugas_sm, parent, false);

        return new NomorSoalTugasSMFileAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NomorSoalTugasSMFileAdapter.ViewHolder holder, final int position) {

        // The label is position plus one, so the row at position 0 shows "1". Appending "" turns
        // the int into a String, which avoids setText(int), since that overload treats the number
        // as a string resource id.
        holder.txtNomor.setText((position + 1) + "");

        // When the task status equals "Selesai", every number gets the blue background whatever
        // its answer. statusEvent must be non-null here, or equals throws.
        if (((TugasFileSekolahActivity)context).statusEvent.equals("Selesai")) {
            holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
        } else {
            // Otherwise blue marks a question whose your_answer holds a non-null file_answer, and
            // a missing your_answer or file_answer both fall back to the border background. Every
            // branch sets a background, so a recycled row never keeps the previous item's look.
            if (rvData.get(position).your_answer != null) {
                if (rvData.get(position).your_answer.file_answer != null) {
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
                } else {
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
                }
            } else {
                holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
            }
        }

        // The listener captures the bind-time position. idSoalPublic and indSoalPublic are
        // assigned before tampilSoal is called, so they already hold the tapped question's values
        // while it runs.
        holder.btnItemNomor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TugasFileSekolahActivity)context).idSoalPublic = rvData.get(position).id;
                ((TugasFileSekolahActivity)context).indSoalPublic = position;
                ((TugasFileSekolahActivity)context).tampilSoal(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items instead of throwing.
        return (rvData != null) ? rvData.size() : 0;
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtNomor;
        public LinearLayout btnItemNomor;

        public ViewHolder(View itemView) {
            super(itemView);

            btnItemNomor = (LinearLayout) itemView.findViewById(R.id.btnItemNomor);
            txtNomor = (TextView) itemView.findViewById(R.id.txtNomor);
        }
    }
}
