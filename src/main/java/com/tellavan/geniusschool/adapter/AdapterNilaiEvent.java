/*
 * Lists a user's event scores and, when a row is tapped, hands the chosen event's details to the
 * hosting NilaiEventActivity and asks it to load the questions. Each row shows the event name, its
 * start text, the point and the status. The point is shown only once the event has ended or the
 * status is "Selesai". A click writes the static EventHelper.sponmod and several public fields of
 * the host activity before calling getSoal(), so the context must be a NilaiEventActivity and
 * those fields are assigned before that call reads them.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.NilaiEventActivity;
import com.tellavan.geniusschool.event.util.EventHelper;
import com.tellavan.geniusschool.model.NilaiEventModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AdapterNilaiEvent extends RecyclerView.Adapter<AdapterNilaiEvent.ViewHolder>  {

    public Context context;
    public ArrayList<NilaiEventModel> rvData;

    public AdapterNilaiEvent(ArrayList<NilaiEventModel> rvData, Context context){
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public AdapterNilaiEvent.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_nilai_event,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterNilaiEvent.ViewHolder holder, final int position) {
        // The clock is read once per bind, so a row left on screen past its end time keeps the
        // score hidden until it is bound again.
        long timeMilis = System.currentTimeMillis();
        // Concatenating with "" turns the name into a String whatever its value.
        holder.txtJudulEvent.setText(rvData.get(position).event.name+"");
        holder.txtTglMulai.setText("Event dimulai : "+rvData.get(position).event.start_at);
        holder.txtRankingEvent.setText("Nilai : "+rvData.get(position).point);
        holder.txtStatusNilai.setText(rvData.get(position).status);
        // hide the score while the event is still running and not finished
        if (rvData.get(position).event.end_time*1000L> timeMilis && !rvData.get(position).status.equals("Selesai")){
            holder.txtRankingEvent.setVisibility(View.GONE);
        }else {
            // Both branches set visibility because holders are reused; without this branch, a
            // recycled row could keep a score hidden from an earlier row.
            holder.txtRankingEvent.setVisibility(View.VISIBLE);
        }

        holder.btnItemNilaiEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sponsor data goes through a static field rather than the call, so it keeps the
                // last tapped event's sponsors until the next click overwrites it.
                EventHelper.sponmod = rvData.get(position).event.event_sponsors;
                ((NilaiEventActivity)context).id_event = rvData.get(position).event.id;
                ((NilaiEventActivity)context).end_time = rvData.get(position).event.end_time;
                ((NilaiEventActivity)context).start_time = rvData.get(position).event.start_time;
                ((NilaiEventActivity)context).statusNgerjain = rvData.get(position).status;
                ((NilaiEventActivity)context).nilai = rvData.get(position).point;
                ((NilaiEventActivity)context).question_type = rvData.get(position).event.question_type;
                ((NilaiEventActivity)context).getSoal();
            }
        });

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

        public TextView txtJudulEvent,txtTglMulai,txtRankingEvent,txtStatusNilai,btnKonfirmPembayaan;
        public RelativeLayout bgExpPembayaran;
        public LinearLayout btnItemNilaiEvent;

        public ViewHolder(View itemView) {
            super(itemView);
            txtJudulEvent = (TextView) itemView.findViewById(R.id.txtJudulEvent);
            txtTglMulai = (TextView) itemView.findViewById(R.id.txtTglMulai);
            txtRankingEvent = (TextView) itemView.findViewById(R.id.txtRankingEvent);
            txtStatusNilai = (TextView) itemView.findViewById(R.id.txtStatusNilai);
            btnItemNilaiEvent = (LinearLayout)itemView.findViewById(R.id.btnItemNilaiEvent);
        }
    }
    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern, using the default time
     * zone and locale, and builds a new formatter on every call.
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
