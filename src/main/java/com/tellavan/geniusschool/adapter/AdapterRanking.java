/*
 * Shows a read-only ranking table in which each row gets a rank label, the user's profile name and
 * the total grade from one RankingModel. There is no click handling, and the rank comes from the
 * row's position rather than from the data.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.RankingModel;

import java.util.ArrayList;

public class AdapterRanking extends RecyclerView.Adapter<AdapterRanking.ViewHolder> {
    public ArrayList<RankingModel> rvData;
    public Context context;
    public AdapterRanking(ArrayList<RankingModel>rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position is zero-based, so the first row reads "#1" and the fifth "#5". The list must
        // already be in ranking order for the labels to be right.
        holder.txtRanking.setText("#"+(position+1));
        // Reads user.profile.name through two nested objects, so a null user or profile throws
        // NullPointerException during bind.
        holder.txtNama.setText(""+rvData.get(position).user.profile.name);
        // The "" prefix hands setText a String, so the grade is shown as text whatever its field
        // type.
        holder.txtNilai.setText(""+rvData.get(position).total_grade);
    }

    @Override
    public int getItemCount() {
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView txtRanking ,txtNama ,txtNilai;
    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        txtRanking = itemView.findViewById(R.id.txtRanking);
        txtNama = itemView.findViewById(R.id.txtNama);
        txtNilai = itemView.findViewById(R.id.txtNilai);
    }
}
}
