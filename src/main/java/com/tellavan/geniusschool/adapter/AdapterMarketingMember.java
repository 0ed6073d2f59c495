/*
 * Displays a numbered, read-only list of marketing members, each row showing a running number, a
 * name and a school. The constructor stores the list and context, RecyclerView inflates
 * adapter_marketing_member rows, and onBindViewHolder fills the three text views from rvData. No
 * click handling is attached.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.MarketingMember;

import java.util.ArrayList;

public class AdapterMarketingMember extends RecyclerView.Adapter<AdapterMarketingMember.ViewHolder> {

    public ArrayList<MarketingMember> rvData;
    /**
     * Stored but not read by any method shown here.
     */
    public Context context;

    public AdapterMarketingMember(ArrayList<MarketingMember> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_marketing_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The number is 1-based and comes from the adapter position, not from any field of the
        // member. For example, position 0 shows "1" and position 4 shows "5".
        holder.txt_no.setText(String.valueOf(position + 1));
        holder.txt_namaM.setText(rvData.get(position).name);
        holder.txt_sekolahM.setText(rvData.get(position).school);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Three text views, looked up once per inflated row so binding does not search the view
         * tree again.
         */
        public TextView txt_no, txt_namaM, txt_sekolahM;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_no = itemView.findViewById(R.id.txt_no);
            txt_namaM = itemView.findViewById(R.id.txt_namaM);
            txt_sekolahM = itemView.findViewById(R.id.txt_sekolahM);
        }
    }
}
