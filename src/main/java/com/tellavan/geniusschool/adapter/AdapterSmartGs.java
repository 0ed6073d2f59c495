/*
 * Shows CsSmartGenius entries as tappable rows that each display the entry's username, and reports
 * taps through the nested Listener interface. The public listener field must be assigned before
 * any row is tapped, because the click handler calls it with no null check. The tapped item, not
 * its index, is what the host receives.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.CsSmartGenius;

import java.util.List;

public class AdapterSmartGs extends RecyclerView.Adapter<AdapterSmartGs.ViewHolder> {

    public List<CsSmartGenius> rvData;
    public Context context;

    public AdapterSmartGs(List<CsSmartGenius>rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    /**
     * Callback for taps that receives the tapped CsSmartGenius item itself, not its position.
     */
    public interface Listener{
        void onClick(CsSmartGenius gs);
    }

    /**
     * Assigned by the host after construction; the click handler calls it directly on every tap.
     */
    public Listener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_smart_gs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CsSmartGenius genius = rvData.get(position);
        // Only the username is bound here. The tap target is the btn_smartGs layout, not tv_name.
        holder.tv_name.setText(genius.username);

        holder.btn_smartGs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so the entry matches the row's current
                // position rather than the one it had at bind. It returns NO_POSITION (-1) while
                // the row is being removed, and then the tap is let go.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onClick(rvData.get(holder.getAdapterPosition()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, this count has no null guard, so rvData must be non-null when
        // the RecyclerView asks for the count.
        return rvData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public AppCompatTextView tv_name;
        LinearLayout btn_smartGs;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            btn_smartGs = itemView.findViewById(R.id.btn_smartGs);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
