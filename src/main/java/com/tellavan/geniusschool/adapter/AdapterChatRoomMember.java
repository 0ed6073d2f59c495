/*
 * Lists the members of a chat room by email, with a delete icon on each row. The icon is hidden on
 * the row whose email matches the phone number in the given user's profile. Tapping the icon
 * passes that member to the Listener's onDelete.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.ModelUser;
import com.qiscus.sdk.chat.core.data.model.QiscusRoomMember;

import java.util.List;

public class AdapterChatRoomMember extends RecyclerView.Adapter<AdapterChatRoomMember.ViewHolder>{
    public Context context;
    public List<QiscusRoomMember> rvData;
    /**
     * Its profile phone number decides which member row hides the delete icon.
     */
    private ModelUser user;
    public Listener listener;

    public AdapterChatRoomMember(List<QiscusRoomMember> rvData, Context context, ModelUser user) {
        this.rvData = rvData;
        this.context = context;
        this.user = user;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_chat_room_member, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        QiscusRoomMember data = rvData.get(position);
        holder.tv_name.setText(data.getEmail());
        // The match ignores case. INVISIBLE still takes up layout space, so the hidden icon leaves
        // the row's layout unchanged, and the else branch restores the icon on recycled rows.
        if(data.getEmail().equalsIgnoreCase(user.profile.phone_number)){
            holder.iv_delete.setVisibility(View.INVISIBLE);
        }else{
            holder.iv_delete.setVisibility(View.VISIBLE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member is read at tap time through getAdapterPosition.
                listener.onDelete(rvData.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        public AppCompatTextView tv_name;
        AppCompatImageView iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_delete = (AppCompatImageView) itemView.findViewById(R.id.iv_delete);
            root = (ConstraintLayout) itemView.findViewById(R.id.root);
            tv_name = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface Listener{
        void onClick(QiscusRoomMember data);
        void onDelete(QiscusRoomMember data);
    }
}
