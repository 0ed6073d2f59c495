/*
 * Numbers the questions of an essay task and colours each number, and tells
 * TugasEsaiSekolahActivity which question was tapped. It reuses the adapter_nomor_soal_tugas_sm
 * layout of the multiple-choice number list. Before statusEvent is "Selesai", a number is blue if
 * that question has a text or file answer and bordered otherwise. A tap stores the question id and
 * index in the activity and then asks it to display that question. Context must be a
 * TugasEsaiSekolahActivity, because both bind and tap cast it.
 */
package com.tellavan.geniusschool.smartSchool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.smartSchool.activity.TugasEsaiSekolahActivity;
import com.tellavan.geniusschool.smartSchool.model.TugasEsaiSMModel;

import java.util.ArrayList;

public class NomorSoalTugasSMEsaiAdapter extends RecyclerView.Adapter<NomorSoalTugasSMEsaiAdapter.ViewHolder> {

    public ArrayList<TugasEsaiSMModel> rvData;
    public Context context;

    public NomorSoalTugasSMEsaiAdapter(ArrayList<TugasEsaiSMModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public NomorSoalTugasSMEsaiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_nomor_soal_tugas_sm, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Labels are 1-based, so position 0 shows "1".
        holder.txtNomor.setText(""+(position+1));

        // Once statusEvent is "Selesai", every number is blue whatever its answer, because essays
        // are not graded here. statusEvent must be non-null.
        if (((TugasEsaiSekolahActivity) context).statusEvent.equals("Selesai")){
            holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
        }else{
            if (rvData.get(position).your_answer != null){
                // Either kind of answer is enough: a question with only a file answer and a null
                // text answer still turns blue.
                if (rvData.get(position).your_answer.text_answer != null || rvData.get(position).your_answer.file_answer != null){
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
                }else {
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
                }
            }else {
                holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
            }
        }


        // idSoalPublic and indSoalPublic are set before tampilSoal runs, so the activity already
        // holds the selected question's id and index when it displays it.
        holder.btnItemNomor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((TugasEsaiSekolahActivity) context).idSoalPublic = rvData.get(position).id;
                ((TugasEsaiSekolahActivity) context).indSoalPublic = position;

                ((TugasEsaiSekolahActivity) context).tampilSoal(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero numbers.
        return (rvData != null) ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout btnItemNomor;
        public TextView txtNomor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            btnItemNomor = itemView.findViewById(R.id.btnItemNomor);
            txtNomor = itemView.findViewById(R.id.txtNomor);

        }
    }
}
