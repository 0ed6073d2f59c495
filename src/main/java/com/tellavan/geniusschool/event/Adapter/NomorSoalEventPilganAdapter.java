/*
 * Renders the question-number grid of the multiple-choice event screen, with one numbered button
 * per PlayEventModel. Each background reflects the answer state. The adapter reads statusEvent and
 * statusSimpan from the hosting PlayEventPilganActivity, so the Context must be that activity.
 * Clicks hand the position back to that activity. Before the event has status "Selesai", the grid
 * only marks answered questions. After it, it also marks right and wrong answers.
 */
package com.tellavan.geniusschool.event.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.event.activity.PlayEventPilganActivity;
import com.tellavan.geniusschool.model.PlayEventModel;

import java.util.ArrayList;

public class NomorSoalEventPilganAdapter extends RecyclerView.Adapter<NomorSoalEventPilganAdapter.ViewHolder> {

    /**
     * Held by reference, so the owner's changes to this list show on the next bind.
     */
    public ArrayList<PlayEventModel> rvData;
    public Context context;

    public NomorSoalEventPilganAdapter(ArrayList<PlayEventModel> data, Context context){
        this.rvData = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_nomor_soal_tugas_sm,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Numbers shown are 1-based: position 0 displays "1".
        holder.txtNomor.setText((position + 1) + "");

        if (((PlayEventPilganActivity)context).statusEvent.equals("Selesai")){
            if (rvData.get(position).your_answer != null){
                if (rvData.get(position).your_answer.option_answer != null){
                    // An answer is marked right only when option_answer equals correct_answer. For
                    // example, "B" against "B" gets sm_bg_nomor_biru, and "C" against "B" gets
                    // sm_bg_nomor_merah.
                    if (rvData.get(position).your_answer.option_answer.equals(rvData.get(position).correct_answer)){
                        holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
                    }else {
                        holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_merah));
                    }
                }else {
                    // No chosen option, or no answer object at all, keeps the neutral border
                    // whatever the status.
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
                }
            }else {
                holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
            }
        }else {
            if (rvData.get(position).your_answer != null){
                if (rvData.get(position).your_answer.option_answer != null){
                    // Before "Selesai", any chosen option marks the question as answered, without
                    // checking correctness.
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
                }else {
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
                }
            }else {
                holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
            }
        }

        // Rebound on each bind because holders are recycled. The position passed on is the one
        // bound now.
        holder.btnItemNomor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With statusSimpan true, the move goes through dialogPindahSoal. Otherwise
                // tampilSoal switches directly.
                if (((PlayEventPilganActivity)context).statusSimpan){
                    ((PlayEventPilganActivity)context).dialogPindahSoal(position);
                }else {
                    ((PlayEventPilganActivity)context).tampilSoal(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        if(this.rvData == null){
            return 0;
        }else {
            return this.rvData.size();
        }
    }

    public class  ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout btnItemNomor;
        public TextView txtNomor;

        public ViewHolder(View itemView) {
            super(itemView);
            btnItemNomor = itemView.findViewById(R.id.btnItemNomor);
            txtNomor = itemView.findViewById(R.id.txtNomor);
        }
    }
}
