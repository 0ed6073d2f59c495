/*
 * Renders the question-number grid of the essay event screen, with one numbered button per
 * PlayEventModel. Each button's background shows whether that question has an answer. The adapter
 * reads statusEvent and statusSimpan directly from the hosting PlayEventEssayActivity, so the
 * Context passed in must be that activity or binding throws ClassCastException. Clicks call back
 * into the activity, through dialogPindahSoal or tampilSoal, to move to another question.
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
import com.tellavan.geniusschool.event.activity.PlayEventEssayActivity;
import com.tellavan.geniusschool.model.PlayEventModel;

import java.util.ArrayList;

public class NomorSoalEventEssayAdapter extends RecyclerView.Adapter<NomorSoalEventEssayAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the owner makes to this list appear on the next
     * bind.
     */
    public ArrayList<PlayEventModel> rvData;
    public Context context;

    public NomorSoalEventEssayAdapter(ArrayList<PlayEventModel> data, Context context){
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
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Numbers shown are 1-based: position 0 displays "1".
        holder.txtNomor.setText((position + 1) + "");


        // When statusEvent is "Selesai", an answer counts if it has text or a file. Otherwise only
        // text_answer counts. For example, an answer with only file_answer gets sm_bg_nomor_biru
        // once the status is "Selesai", but sm_bg_nomor_border before that.
        if (((PlayEventEssayActivity)context).statusEvent.equals("Selesai")){
            if (rvData.get(position).your_answer != null){
                // An answer object with neither text nor file is drawn like a missing answer.
                if (rvData.get(position).your_answer.text_answer == null && rvData.get(position).your_answer.file_answer == null){
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
                }else {
                    if (rvData.get(position).your_answer.option_answer != null && rvData.get(position).your_answer.option_answer.equals(rvData.get(position).correct_answer)){
                        holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
                    }else {
                        holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
                    }
                }
            }else {
                holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
            }
        }else {
            if (rvData.get(position).your_answer != null){
                if (rvData.get(position).your_answer.text_answer != null){
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_biru));
                }else {
                    holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
                }
            }else {
                holder.btnItemNomor.setBackground(context.getResources().getDrawable(R.drawable.sm_bg_nomor_border));
            }
        }

        // The listener is set again on every bind because holders are recycled. The position
        // captured here is the one bound at this moment.
        holder.btnItemNomor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With statusSimpan true, moving to another question goes through dialogPindahSoal
                // instead of showing the question at once.
                if (((PlayEventEssayActivity)context).statusSimpan){
                    ((PlayEventEssayActivity)context).dialogPindahSoal(position);
                }else {
                    ((PlayEventEssayActivity)context).tampilSoal(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of a crash.
        if(this.rvData == null){
            return 0;
        }else {
            return this.rvData.size();
        }
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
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
