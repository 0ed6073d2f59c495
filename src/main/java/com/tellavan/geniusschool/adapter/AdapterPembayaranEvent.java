/*
 * Lists event payment transactions, showing the event name, the event start, the payment deadline
 * and the status. The user can open KonfirmasiPembayaranEventActivity for a transaction, which
 * receives its id in the "id_transaksi" extra. Both timestamps are stored in seconds, scaled to
 * milliseconds and formatted by getDate as day/month/year with a 24-hour time. Only rows whose
 * status is exactly "Gagal" or "Pending" show the deadline, its background and the confirm button.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.KonfirmasiPembayaranEventActivity;
import com.tellavan.geniusschool.model.StatusBayarEventModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AdapterPembayaranEvent extends RecyclerView.Adapter<AdapterPembayaranEvent.ViewHolder>  {

    public Context context;
    public ArrayList<StatusBayarEventModel> rvData;

    public AdapterPembayaranEvent(ArrayList<StatusBayarEventModel> rvData, Context context){
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public AdapterPembayaranEvent.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pembayaran_event,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterPembayaranEvent.ViewHolder holder, final int position) {
        // The seconds are multiplied by 1000L because getDate expects milliseconds; for example,
        // 60 becomes 60000 ms, one minute after the epoch, shown in the device's time zone.
        String datejam = getDate(rvData.get(position).expired_time*1000L, "dd/MM/yyyy HH:mm:ss");
        String datejam2 = getDate(rvData.get(position).event.start_time*1000L, "dd/MM/yyyy HH:mm:ss");
        holder.txtJudulEvent.setText(rvData.get(position).event.name+"");
        holder.txtTglMulai.setText("Event dimulai : "+datejam2);
        holder.txtExpPembayaran.setText("Batas pembayaran : "+datejam);
        holder.txtStatusPembayaran.setText("Status : "+rvData.get(position).status);

        // The listener is attached whatever the status; when the button is set to GONE below, it
        // simply cannot be tapped.
        holder.btnKonfirmPembayaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, KonfirmasiPembayaranEventActivity.class);
                intent.putExtra("id_transaksi",rvData.get(position).id);
                context.startActivity(intent);
            }
        });

        // The match is exact and case-sensitive, so "pending" or any other value falls into the
        // hiding branch; status must be non-null, or equals throws.
        if (!rvData.get(position).status.equals("Gagal") && !rvData.get(position).status.equals("Pending")){
            holder.txtExpPembayaran.setVisibility(View.GONE);
            holder.btnKonfirmPembayaan.setVisibility(View.GONE);
            holder.bgExpPembayaran.setVisibility(View.GONE);
        }else {
            holder.txtExpPembayaran.setVisibility(View.VISIBLE);
            holder.btnItemStatusPembayaranEvent.setVisibility(View.VISIBLE);
            holder.bgExpPembayaran.setVisibility(View.VISIBLE);
            holder.btnKonfirmPembayaan.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        if (rvData != null) {
            return rvData.size();
        }else {
            return 0;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * btnKonfirmPembayaan is a TextView that serves as the confirm button.
         */
        public TextView txtJudulEvent,txtTglMulai,txtExpPembayaran,txtStatusPembayaran,btnKonfirmPembayaan;
        public RelativeLayout bgExpPembayaran;
        public LinearLayout btnItemStatusPembayaranEvent;

        public ViewHolder(View itemView) {
            super(itemView);
            txtJudulEvent = (TextView) itemView.findViewById(R.id.txtJudulEvent);
            txtTglMulai = (TextView) itemView.findViewById(R.id.txtTglMulai);
            txtExpPembayaran = (TextView) itemView.findViewById(R.id.txtExpPembayaran);
            txtStatusPembayaran = (TextView) itemView.findViewById(R.id.txtStatusPembayaran);
            btnItemStatusPembayaranEvent = (LinearLayout)itemView.findViewById(R.id.btnItemStatusPembayaranEvent);
            btnKonfirmPembayaan = (TextView)itemView.findViewById(R.id.btnKonfirmPembayaan);
            bgExpPembayaran = (RelativeLayout)itemView.findViewById(R.id.bgExpPembayaran);
        }
    }
    /**
     * Converts epoch milliseconds to text through a Calendar in the default time zone and locale,
     * with a new SimpleDateFormat on each call.
     */
    public String getDate(long milliseconds, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return formatter.format(calendar.getTime());
    }

}
