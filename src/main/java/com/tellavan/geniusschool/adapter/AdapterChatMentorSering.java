/*
 * Binds MentorLastContact entries to rows inflated from adapter_chat_mentor_sering, showing the
 * contact's username, specialization and avatar. Tapping a row passes that contact to the
 * externally assigned Listener, which must be set before a tap.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.MentorLastContact;

import java.util.List;

public class AdapterChatMentorSering extends RecyclerView.Adapter<AdapterChatMentorSering.ViewHolder>{
    public Context context;
    public List<MentorLastContact> rvData;
    public Listener listener;

    public AdapterChatMentorSering(List<MentorLastContact> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_chat_mentor_sering, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MentorLastContact data = rvData.get(position);
        holder.tv_name.setText(data.username);
        // The specialization text is placed in the view named tv_member_count.
        holder.tv_member_count.setText(data.getSpecialization());

        // skipMemoryCache(true) makes each bind load the avatar again rather than from Glide's
        // memory cache, while RESOURCE keeps the decoded image on disk for those loads.
        // dontAnimate shows the result without a fade when a recycled row is rebound.
        Glide.with(context)
                .load(data.avatar_url)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.batir)
                        .dontAnimate())
                .into(holder.iv);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's item is looked up at tap time through getAdapterPosition, not the
                // position captured at bind time.
                listener.onClick(rvData.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    /**
     * Caches the row's views found in adapter_chat_mentor_sering.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        AppCompatImageView iv;
        AppCompatTextView tv_name,tv_member_count;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            iv = (AppCompatImageView) itemView.findViewById(R.id.iv);
            tv_name = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
            tv_member_count = (AppCompatTextView) itemView.findViewById(R.id.tv_member_count);
        }
    }

    public interface Listener{
        void onClick(MentorLastContact data);
    }
}
