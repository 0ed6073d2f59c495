/*
 * Lists Qiscus chat rooms with their name, a member count and the text of the last message. The
 * last message is coloured by whether the room has unread messages. Tapping a row hands that room
 * to the externally assigned Listener.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.qiscus.sdk.chat.core.data.model.QiscusChatRoom;

import java.util.List;

public class AdapterChatRoom extends RecyclerView.Adapter<AdapterChatRoom.ViewHolder>{
    public Context context;
    public List<QiscusChatRoom> rvData;
    public Listener listener;

    public AdapterChatRoom(List<QiscusChatRoom> rvData, Context context) {
        this.rvData = rvData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_chat_room, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        QiscusChatRoom data = rvData.get(position);
        // Any unread count above zero gives the chat_unread colour, and zero or less gives
        // chat_read. Both branches set the colour because recycled rows would otherwise keep the
        // old one.
        if(data.getUnreadCount() > 0){
            holder.tv_last_comment.setTextColor(ContextCompat.getColor(context, R.color.chat_unread));
        }
        else{
            holder.tv_last_comment.setTextColor(ContextCompat.getColor(context, R.color.chat_read));

        }
        holder.tv_name.setText(data.getName());
        // For example, a room with 3 members shows "3 Member". Binding relies on each room
        // returning a member list and a last comment.
        holder.tv_member_count.setText(data.getMember().size()+" Member");
        holder.tv_last_comment.setText(data.getLastComment().getMessage());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The room is taken from the position the row holds at tap time.
                listener.onClick(rvData.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        public AppCompatTextView tv_name,tv_last_comment,tv_member_count;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.root);
            tv_name = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
            tv_member_count = (AppCompatTextView) itemView.findViewById(R.id.tv_member_count);
            tv_last_comment = (AppCompatTextView) itemView.findViewById(R.id.tv_last_comment);
        }
    }

    public interface Listener{
        void onClick(QiscusChatRoom data);
    }
}
