/*
 * Binds a list of MentorChat entries to rows inflated from adapter_chat_mentor, filling in the
 * tutor's name, specialization, rating, schedule, experience year and a round avatar. A button on
 * each row has two states, chosen by getOnSchedule: "Online", or a reminder action. Taps on that
 * button, the chat button and the schedule texts are passed to the externally assigned Listener as
 * the MentorChat of the tapped row. The row is looked up when the tap happens, not when the row
 * was bound.
 */
package com.tellavan.geniusschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.MentorChat;

import java.util.List;

public class AdapterChatMentor extends RecyclerView.Adapter<AdapterChatMentor.ViewHolder>{

    private static final int NOTIFICATION_ID = 1;
    public Context context;
    /**
     * The adapter keeps the caller's list itself, not a copy, and getItemCount reads its size
     * directly.
     */
    public List<MentorChat> rvData;
    /**
     * Assigned from outside after construction. Every click handler set in onBindViewHolder except
     * the "Online" one calls it, so it must be set before rows can be tapped.
     */
    public Listener listener;
    public Dialog dialog;

    public AdapterChatMentor(List<MentorChat> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_chat_mentor, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MentorChat data = rvData.get(position);
        holder.tv_name.setText(data.name);
        holder.tv_mapel.setText(data.getSpecialization());
        // rating is boxed, so an absent one shows as 0; unboxing a null would throw.
        if(data.rating != null){
            holder.rating_star.setRating(data.rating);
        } else {
            holder.rating_star.setRating(0);
        }

        // getSchedule is null for a tutor with no schedule yet, who shows no day and time.
        MentorChat.Schedule jadwal = data.getSchedule();
        holder.tv_jadwal_hari.setText(jadwal == null ? "" : jadwal.day);
        // The time reads as start, a hyphen, then end. For example, a start of 08:00 and an end of
        // 10:00 gives "08:00-10:00".
        holder.tv_jadwal_jam.setText(jadwal == null ? "" : jadwal.start+"-"+jadwal.end);
        // The experience year is shown after the fixed prefix "Sejak ".
        holder.tv_pengalaman.setText("Sejak "+data.berpengalaman_sejak);

        // Circle-crops the avatar, and uses the same batir drawable while loading and when the
        // load fails.
        Glide.with(context)
                .load(rvData.get(position).avatar)
                .apply(RequestOptions.circleCropTransform())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.batir)
                        .error(R.drawable.batir))
                .into(holder.img_mentor);

        // Rows are recycled, so each branch sets the background, the text and the click listener.
        // Otherwise a reused row would keep the previous tutor's button state.
        if(data.getOnSchedule()){
            holder.btn_ingatkan.setBackgroundResource(R.drawable.bg_benar);
            holder.btn_ingatkan.setText("Online");
            // The empty listener replaces any reminder handler left on a recycled row, so tapping
            // "Online" does nothing.
            holder.btn_ingatkan.setOnClickListener(view -> {

            });
        }
        else {
            holder.btn_ingatkan.setBackgroundResource(R.drawable.bg_kuiz);
            holder.btn_ingatkan.setText("Ingatkan Saya");
            // The item is read with getAdapterPosition when the tap happens, so it matches the
            // row's current place in the list.
            holder.btn_ingatkan.setOnClickListener(view -> listener.onClickIngatkan(rvData.get(holder.getAdapterPosition())));
        }
        holder.btn_chat.setOnClickListener(view -> {
            listener.onClickChat(rvData.get(holder.getAdapterPosition()));
        });
        // Both the day and the time text open the schedule for the same tutor.
        holder.tv_jadwal_hari.setOnClickListener(view -> listener.onClickSchedule(rvData.get(holder.getAdapterPosition())));
        holder.tv_jadwal_jam.setOnClickListener(view -> listener.onClickSchedule(rvData.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    /**
     * Looks up each view once per inflated row, so binding only sets content on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView img_mentor;
        AppCompatTextView tv_name,tv_last_comment,tv_mapel, tv_jadwal_hari, tv_jadwal_jam, tv_pengalaman;
        AppCompatTextView btn_ingatkan, btn_chat;
        AppCompatRatingBar rating_star;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            tv_name = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
            tv_last_comment = (AppCompatTextView) itemView.findViewById(R.id.tv_last_comment);
            tv_mapel = (AppCompatTextView) itemView.findViewById(R.id.tv_mapel);
            img_mentor = (ImageView) itemView.findViewById(R.id.img_mentor);
            rating_star = (AppCompatRatingBar) itemView.findViewById(R.id.rating_star);
            tv_jadwal_hari = (AppCompatTextView) itemView.findViewById(R.id.tv_jadwal_hari);
            tv_jadwal_jam = (AppCompatTextView) itemView.findViewById(R.id.tv_jadwal_jam);
            tv_pengalaman = (AppCompatTextView) itemView.findViewById(R.id.tv_pengalaman);
            btn_chat = (AppCompatTextView) itemView.findViewById(R.id.btn_chat);
            btn_ingatkan = (AppCompatTextView) itemView.findViewById(R.id.btn_ingatkan);

        }
    }

    /**
     * Callbacks that receive the MentorChat of the tapped row.
     */
    public interface Listener{
        void onClick(MentorChat data);
        void onClickIngatkan(MentorChat data);
        void onClickSchedule(MentorChat data);
        void onClickChat(MentorChat data);

    }
}
