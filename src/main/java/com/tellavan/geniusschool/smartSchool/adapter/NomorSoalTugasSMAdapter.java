/*
 * Numbers the questions of a multiple-choice task and colours each number by its answer state, and
 * forwards taps to TugasPilganSekolahActivity. That activity owns the statusEvent and statusSimpan
 * flags and the question display. Labels are 1-based positions. Colours grade correctness only
 * when statusEvent is "Selesai"; otherwise they show only whether an option was picked. Context
 * must be a TugasPilganSekolahActivity, because bind and tap both cast it.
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
import com.tellavan.geniusschool.smartSchool.activity.TugasPilganSekolahActivity;
import com.tellavan.geniusschool.smartSchool.model.TugasPilganSMModel;

import java.util.ArrayList;

public class NomorSoalTugasSMAdapter extends RecyclerView.Adapter<NomorSoalTugasSMAdapter.ViewHolder> {

    public ArrayList<TugasPilganSMModel> rvData;
    public Context context;

    public NomorSoalTugasSMAdapter(ArrayList<TugasPilganSMModel> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public NomorSoalTugasSMAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_nomor_soal_tugas_sm, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Position 0 is labelled "1", position 9 is labelled "10".
        holder.txtNomor.setText(""+(position+1));

        // statusEvent must be non-null, since equals is called on it.
        if (((TugasPilganSekolahActivity) context).statusEvent.equals("Selesai")){
            // your_answer and its option_answer are each null-checked before the comparison,
            // because an unanswered question may lack either one.
            if (rvData.get(position).your_answer != null){
                if (rvData.get(position).your_answer.option_answer != null){
                    // Correct answers are blue and wrong ones red; for example, option "B" against
                    // correct_answer "B" is blue, and "C" against "B" is red.
                    if (rvData.get(position).your_answer.option_answer.equals(rvData.get(position).correct_answer)){
                        holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
                    }else {
                        holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_merah));
                    }
                }else {
                    // A your_answer with no option_answer counts as unanswered and gets the plain
                    // border.
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
                }
            }else {
                holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
            }
        }else{
            // Before "Selesai", any non-null option_answer turns the number blue whether or not it
            // is correct, so this view does not reveal correctness.
            if (rvData.get(position).your_answer != null){
                if (rvData.get(position).your_answer.option_answer != null){
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
                }else {
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
                }
            }else {
                holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
            }
        }


        holder.btnItemNomor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While statusSimpan is true, the target index goes to dialogPindahSoal instead of
                // switching directly; otherwise tampilSoal shows that question at once.
                if (((TugasPilganSekolahActivity) context).statusSimpan){
                    ((TugasPilganSekolahActivity) context).dialogPindahSoal(position);
                }else{
                    ((TugasPilganSekolahActivity) context).tampilSoal(position);
                }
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
