/*
 * Lists districts in RegisterActivity's district pop-up and feeds the tapped one back into the
 * registration form. Rows display the district name. A tap sets btn_kec to that name, copies the
 * district id into both idKec and edKec, and dismisses dialogPopKec. The constructor's context
 * must be a RegisterActivity, since each click casts it to that type.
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
import com.tellavan.geniusschool.RegisterActivity;
import com.tellavan.geniusschool.model.District;

import java.util.ArrayList;

public class AdapterRegKec  extends RecyclerView.Adapter<AdapterRegKec.ViewHolder> {
    public ArrayList<District> rvData;
    public Context context;
    public AdapterRegKec(ArrayList<District>rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pop_kec, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // "" plus the name yields a String, so a null name appears as "null".
        holder.txtKec.setText(""+rvData.get(position).name);
        holder.txtKec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RegisterActivity)context).btn_kec.setText(""+ rvData.get(position).name);
                ((RegisterActivity)context).idKec = rvData.get(position).id ;
                ((RegisterActivity)context).edKec = rvData.get(position).id ;
                ((RegisterActivity)context).dialogPopKec.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of zero and no rows are bound.
        return rvData != null ? rvData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtKec;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtKec = itemView.findViewById(R.id.txtKec);
        }
    }
}
