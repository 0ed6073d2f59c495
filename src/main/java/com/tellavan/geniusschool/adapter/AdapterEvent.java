/*
 * Shows each event as a card with its banner, name, normal and discounted price, discount percent
 * and up to five sponsor logos, and turns one button into the entry point for registering,
 * starting or reviewing that event. Binding picks the button label from the participant record,
 * and the click handler later reads that label back to choose its message, so the two must stay in
 * step. A click copies the chosen event's fields into the hosting EventActivity and then asks it
 * to open a confirmation through popDaftar with the mode "daftar", "selesaikan" or "mulai". The
 * context passed in must therefore be an EventActivity, or the casts in the click handler fail.
 */
package com.tellavan.geniusschool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.EventActivity;
import com.tellavan.geniusschool.event.util.EventHelper;
import com.tellavan.geniusschool.model.ModelEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class AdapterEvent extends RecyclerView.Adapter<AdapterEvent.ViewHolder> {
    /**
     * Backing list, read by position on every bind and every click; getItemCount treats null as an
     * empty list.
     */
    public ArrayList<ModelEvent> rvData;
    /**
     * Used for Glide requests and cast to EventActivity on clicks, so it has to be that activity
     * and not an application context.
     */
    public Context context;
    public AdapterEvent(ArrayList<ModelEvent> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View ItemView = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.adapter_event, parent, false);
        ViewHolder viewHolder = new ViewHolder(ItemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A new currency formatter is built on every bind; its pattern, symbol placement and
        // fraction digits come from the device locale, and the next lines replace only the
        // symbols.
        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

        // With these symbols a price of 1500000 is grouped as 1.500.000, shown with the Rp. symbol
        // and a comma before any decimals.
        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        kursIndonesia.setDecimalFormatSymbols(formatRp);

        holder.txtJudulEvent.setText("" +rvData.get(position).name);
        // The listed price and the final price use the same formatter, so both get the same Rp.
        // symbols and separators.
        holder.txtHargaEvent.setText("" +kursIndonesia.format(rvData.get(position).price));
        holder.txtDiskonEvent.setText("" +kursIndonesia.format(rvData.get(position).final_price));
        holder.txtDiskonEventPersen.setText(rvData.get(position).discount + "% Off");

        // No participant record gives Daftar; otherwise the label is Mulai unless the status is
        // exactly Selesai, in which case it becomes Lihat Jawaban.
        if(rvData.get(position).participant == null){
            holder.btnDaftarMulaiEvent.setText("Daftar");
        } else {
            holder.btnDaftarMulaiEvent.setText("Mulai");
            if(rvData.get(position).participant.status != null){
                if(rvData.get(position).participant.status.equals("Selesai")){
                    holder.btnDaftarMulaiEvent.setText("Lihat Jawaban");
                }
            }
        }
        // The banner skips Glide's memory cache and keeps only the decoded resource on disk, and
        // dontAnimate stops a fade when a recycled row receives a new image.
        Glide.with(context).load(rvData.get(position).banner_medium)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()

                )

                .into(holder.imgBannerEvent);
        // Five fixed slots: slot s is filled only when the sponsor list has more than s entries,
        // so three sponsors fill slots 0 to 2 and hide 3 and 4; sponsors after the fifth are not
        // shown.
        ImageView[] imageViewsSponsor = new ImageView[]{holder.imgSponsor1, holder.imgSponsor2, holder.imgSponsor3, holder.imgSponsor4, holder.imgSponsor5};
        for(int s = 0; s < 5; s++){
            if(rvData.get(position).event_sponsors.size() -1 >= s){
                imageViewsSponsor[s].setVisibility(View.VISIBLE);
                // Each logo shows the batir drawable while loading and again if loading fails.
                Glide.with(context)
                        .load(rvData.get(position).event_sponsors.get(s).sponsor.image)
                        .apply(new RequestOptions().placeholder(R.drawable.batir)
                                .error(R.drawable.batir))
                        .into(imageViewsSponsor[s]);
            } else {
                // INVISIBLE keeps the slot's space in the layout, and resetting it here matters
                // because a recycled row may still show a logo from an earlier event.
                imageViewsSponsor[s].setVisibility(View.INVISIBLE);
            }
        }

        holder.btnDaftarMulaiEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared sponsor list and the activity's id, banner and title are set on every
                // click, whichever branch follows.
                EventHelper.sponmod = rvData.get(position).event_sponsors;
                ((EventActivity) context).id_event = rvData.get(position).id;
                ((EventActivity) context).imegBannerEvent = rvData.get(position).banner_medium;
                ((EventActivity) context).title = rvData.get(position).name;
                // Without a participant record the activity is asked to confirm registration and
                // is given the formatted texts and the event id as id_transaksi.
                if(rvData.get(position).participant == null){
                    ((EventActivity) context).popDaftar(rvData.get(position).id, "Kamu akan mendaftar pada event ini.", "daftar");
                    ((EventActivity) context).imegBannerEvent = rvData.get(position).banner_medium;
                    ((EventActivity) context).textJudulEvent = "" +rvData.get(position).name;
                    ((EventActivity) context).textHargaEvent = "" +kursIndonesia.format(rvData.get(position).price);
                    ((EventActivity) context).textDiskonEvent =  "" +kursIndonesia.format(rvData.get(position).final_price);
                    ((EventActivity) context).textDiskonEventPersen =  rvData.get(position).discount + "% Off";
                    ((EventActivity) context).id_transaksi = rvData.get(position).id;
                } else {
                    // With a participant record the timing, description, status, score and
                    // question type are copied so the activity has them once the user confirms.
                    long nowTime = System.currentTimeMillis();
                    ((EventActivity) context).end_time = rvData.get(position).end_time;
                    ((EventActivity) context).start_time = rvData.get(position).start_time;
                    ((EventActivity) context).start_at = rvData.get(position).start_at;
                    ((EventActivity) context).end_at = rvData.get(position).end_at;
                    ((EventActivity) context).deskripsi_tugas = rvData.get(position).description;
                    ((EventActivity) context).statusNgerjain = rvData.get(position).participant.status;
                    ((EventActivity) context).nilai = rvData.get(position).participant.point;
                    ((EventActivity) context).question_type = rvData.get(position).question_type;

                    // end_time is treated as seconds and multiplied by 1000L to compare with the
                    // current time in milliseconds, e.g. an end_time of 100 becomes 100000 ms; a
                    // passed deadline on an event whose status is not Selesai offers to finish it
                    // instead of starting.
                    if(rvData.get(position).end_time * 1000L <= nowTime && !"Selesai".equals(rvData.get(position).participant.status)){
                        ((EventActivity) context).popDaftar(rvData.get(position).id, "Waktu mengerjakan sudah selesai. Tekan YA untuk menyelesaikan!", "selesaikan");
                    } else {
                        // Otherwise the message follows the label set during binding, but both
                        // choices open the dialog in mulai mode.
                        if(holder.btnDaftarMulaiEvent.getText().equals("Mulai")) ((EventActivity) context).popDaftar(rvData.get(position).id, "Kamu akan mulai mengerjakan event.", "mulai" );
                        else ((EventActivity) context).popDaftar(rvData.get(position).id, "Yakin ingin melihat jawaban?", "mulai");
                    }
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return rvData != null ? rvData.size(): 0;
    }

    /**
     * Looks up every view once per inflated row so binding does not repeat findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBannerEvent;
        public TextView txtJudulEvent;
        public TextView txtHargaEvent;
        public TextView txtDiskonEvent;
        public TextView txtDiskonEventPersen;
        public TextView btnDaftarMulaiEvent;
        public ImageView imgSponsor1;
        public ImageView imgSponsor2;
        public ImageView imgSponsor3;
        public ImageView imgSponsor4;
        public ImageView imgSponsor5;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgBannerEvent = itemView.findViewById(R.id.imgBannerEvent);
            txtJudulEvent = itemView.findViewById(R.id.txtJudulEvent);
            txtHargaEvent = itemView.findViewById(R.id.txtHargaEvent);
            txtDiskonEvent = itemView.findViewById(R.id.txtDiskonEvent);
            txtDiskonEventPersen = itemView.findViewById(R.id.txtDiskonEventPersen);
            btnDaftarMulaiEvent = itemView.findViewById(R.id.btnDaftarMulaiEvent);
            imgSponsor1 = itemView.findViewById(R.id.imgSponsor1);
            imgSponsor2 = itemView.findViewById(R.id.imgSponsor2);
            imgSponsor3 = itemView.findViewById(R.id.imgSponsor3);
            imgSponsor4 = itemView.findViewById(R.id.imgSponsor4);
            imgSponsor5 = itemView.findViewById(R.id.imgSponsor5);
        }
    }
}
