/*
 * Renders a chat conversation of QiscusComment items in six row layouts: plain text, image or
 * file, each on the left for other senders or on the right for the current user. getItemViewType
 * picks the layout for each comment from its sender and its extra payload. onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder passes that holder to one bind method per
 * type. Image and file rows read a url from the JSON payload, and taps on them go out through the
 * Click callback, which the host must set first. New comments are appended with addMoreComment.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.util.TimeUtil;
import com.qiscus.sdk.chat.core.data.model.QiscusComment;

import developer.semojis.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterChat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list of comments. The constructor copies the caller's list into it, so
     * later changes to that list are not seen unless they arrive through addMoreComment.
     */
    public ArrayList<QiscusComment> data = new ArrayList<>();
    /**
     * View-type codes: even values are rows from other senders drawn on the left, and odd values
     * are the current user's rows drawn on the right.
     */
    private static final int LEFT_MESSAGE = 0;
    private static final int RIGHT_MESSAGE = 1;
    private static final int LEFT_IMAGE = 2;
    private static final int RIGHT_IMAGE = 3;
    private static final int LEFT_FILE = 4;
    private static final int RIGHT_FILE = 5;
    /**
     * Supplies the current user's phone number, which getItemViewType compares with each comment's
     * sender email to decide which side a row goes on.
     */
    private ModelUser user;
    private Context context;

    /**
     * Lets the host handle image taps and file downloads; the adapter hands over only the url and
     * a guessed file name.
     */
    public interface Click {
        void onImageClick(String url);

        void onDownload(String fileName, String Url);

    }

    /**
     * Called with no null check from the tap listeners, so it must be assigned before any image or
     * file row can be tapped.
     */
    public Click click;

    public AdapterChat(Context context, List<QiscusComment> data, ModelUser user) {
        this.context = context;

        this.data.addAll(data);
        this.user = user;
    }

    /**
     * Appends at the end of the list and rebinds every row through notifyDataSetChanged, not only
     * the new one.
     */
    public void addMoreComment(QiscusComment qiscusComment) {
        this.data.add(qiscusComment);
        notifyDataSetChanged();


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only its six codes reach this switch.
        switch (viewType) {
            case LEFT_MESSAGE:
                return new LeftMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_left, parent, false));
            case RIGHT_MESSAGE:
                return new RightMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_right, parent, false));
            case LEFT_IMAGE:
                return new LeftImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_image_left, parent, false));
            case RIGHT_IMAGE:
                return new RightImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_image_right, parent, false));
            case LEFT_FILE:
                return new LeftFileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_file_left, parent, false));
            case RIGHT_FILE:
                return new RightFileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_file_right, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's view type decides which bind method runs, so each cast matches the holder
        // inflated for that code.
        switch (holder.getItemViewType()) {
            case LEFT_IMAGE:
                leftImage((LeftImageHolder) holder, position);
                break;
            case LEFT_MESSAGE:
                leftMessage((LeftMessageHolder) holder, position);
                break;
            case RIGHT_MESSAGE:
                rightMessage((RightMessageHolder) holder, position);
                break;
            case RIGHT_IMAGE:
                rightImage((RightImageHolder) holder, position);
                break;
            case LEFT_FILE:
                leftFile((LeftFileHolder) holder, position);
                break;
            case RIGHT_FILE:
                rightFile((RightFileHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Classifies an attachment url by its extension, ignoring case: png, jpg and jpeg are images,
     * and anything else is a file, including a url with no extension. For example, a url ending in
     * notes.pdf gives pdf and so file, while one ending in photo.JPG gives image.
     */
    private String getType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
            return "image";
        } else {
            return "file";
        }
    }

    @Override
    public int getItemViewType(int position) {
        QiscusComment qiscusComment = data.get(position);

        // The side is chosen first: a comment whose sender email equals the user's phone number is
        // the user's own and goes on the right.
        if (qiscusComment.getSenderEmail().equals(user.profile.phone_number)) {
            // A payload of exactly {} means the comment has no attachment, so the row is plain
            // text.
            if (qiscusComment.getExtraPayload().equalsIgnoreCase("{}")) {
                return RIGHT_MESSAGE;
            } else {
                try {
                    JSONObject uploadPayload = new JSONObject(qiscusComment.getExtraPayload());

                    // getType only ever returns image or file, so one of these branches returns.
                    // The fallback below is reached only when the payload is not valid JSON or has
                    // no url string.
                    if (getType(uploadPayload.getString("url")).equalsIgnoreCase("image")) {
                        return RIGHT_IMAGE;
                    } else if (getType(uploadPayload.getString("url")).equalsIgnoreCase("file")) {
                        return RIGHT_FILE;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return RIGHT_MESSAGE;
            }
        } else {
            // Same rules as above for comments from anyone else, mapped to the left-side codes.
            if (qiscusComment.getExtraPayload().equalsIgnoreCase("{}")) {
                return LEFT_MESSAGE;
            } else {
                try {
                    JSONObject uploadPayload = new JSONObject(qiscusComment.getExtraPayload());

                    if (getType(uploadPayload.getString("url")).equalsIgnoreCase("image")) {
                        return LEFT_IMAGE;
                    } else if (getType(uploadPayload.getString("url")).equalsIgnoreCase("file")) {
                        return LEFT_FILE;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return LEFT_MESSAGE;
            }
        }
    }

    private void leftMessage(LeftMessageHolder holder, int position) {
        QiscusComment item = data.get(position);
        holder.tv_chat.setText(item.getMessage());
        // The time label is a relative one built by TimeUtil from the comment's timestamp. It is
        // recomputed only when the row is bound again.
        holder.tv_time.setText(TimeUtil.getTimeAgo(item.getTime().getTime()));
        holder.tv_username.setText(item.getSender());
    }

    private void leftFile(LeftFileHolder holder, int position) {
        QiscusComment item = data.get(position);

        // The caption is the file name guessed from the url alone, since no content disposition or
        // mime type is passed to guessFileName.
        try {
            JSONObject uploadPayload = new JSONObject(item.getExtraPayload());
            if (getType(uploadPayload.getString("url")).equalsIgnoreCase("file")) {
                holder.tv_chat.setText(URLUtil.guessFileName(uploadPayload.getString("url"), null, null));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is parsed again at tap time rather than reusing values from the bind; the
        // comment downloaded is the one captured when this row was bound.
        holder.btn_download.setOnClickListener(view -> {
            try {
                JSONObject upload = new JSONObject(item.getExtraPayload());
                String fileName = URLUtil.guessFileName(upload.getString("url"), null, null);

                click.onDownload(fileName, upload.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        holder.tv_time.setText(TimeUtil.getTimeAgo(item.getTime().getTime()));
        holder.tv_username.setText(item.getSender());
    }

    private void rightMessage(RightMessageHolder holder, int position) {
        QiscusComment item = data.get(position);

        // Own text rows show no sender name, since RightMessageHolder has no username view.
        holder.tv_chat.setText(item.getMessage());

        holder.tv_time.setText(TimeUtil.getTimeAgo(item.getTime().getTime()));
    }

    private void rightFile(RightFileHolder holder, int position) {
        QiscusComment item = data.get(position);

        try {
            JSONObject uploadPayload = new JSONObject(item.getExtraPayload());
            if (getType(uploadPayload.getString("url")).equalsIgnoreCase("file")) {
                holder.tv_chat.setText(URLUtil.guessFileName(uploadPayload.getString("url"), null, null));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Download works as in leftFile: the guessed name and the raw url go to the Click
        // callback.
        holder.btn_download.setOnClickListener(view -> {
            try {
                JSONObject upload = new JSONObject(item.getExtraPayload());
                String fileName = URLUtil.guessFileName(upload.getString("url"), null, null);

                click.onDownload(fileName, upload.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        holder.tv_time.setText(TimeUtil.getTimeAgo(item.getTime().getTime()));
    }

    private void leftImage(LeftImageHolder holder, final int position) {
        QiscusComment item = data.get(position);
        try {
            JSONObject uploadPayload = new JSONObject(item.getExtraPayload());
            // skipMemoryCache keeps the decoded image out of Glide's memory cache, and
            // DiskCacheStrategy.RESOURCE stores only the final decoded resource on disk.
            // dontAnimate shows the image without a fade once loaded.
            Glide.with(context).load(uploadPayload.getString("url")).apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()).into(holder.iv);

            holder.iv.setOnClickListener(view -> {
                // NO_POSITION until the next layout after a change to the list: the tap is let go.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                try {
                    // Reads the url of the comment now at this row, not the one captured at bind
                    // time, so the tap follows the list after inserts.
                    JSONObject j = new JSONObject(data.get(holder.getAdapterPosition()).getExtraPayload());
                    click.onImageClick(j.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            // An unparsable payload leaves the image unloaded and attaches no click listener in
            // this bind, while the time and sender are still set below.
            e.printStackTrace();
        }

        holder.tv_time.setText(TimeUtil.getTimeAgo(item.getTime().getTime()));
        holder.tv_username.setText(item.getSender());
    }

    private void rightImage(RightImageHolder holder, final int position) {

        QiscusComment qiscusComment = data.get(position);

        try {
            JSONObject uploadPayload = new JSONObject(qiscusComment.getExtraPayload());
            Glide.with(this.context)

                    .load(uploadPayload.getString("url")).apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()).into(holder.iv);

            // The current adapter position, not the bound one, selects the comment whose url is
            // sent to onImageClick.
            holder.iv.setOnClickListener(view -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                try {
                    JSONObject j = new JSONObject(data.get(holder.getAdapterPosition()).getExtraPayload());
                    click.onImageClick(j.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


        holder.tv_time.setText(TimeUtil.getTimeAgo(qiscusComment.getTime().getTime()));
    }

    /**
     * Holder for other senders' image rows: picture, time and sender name.
     */
    public class LeftImageHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iv;
        private AppCompatTextView tv_time;
        private AppCompatTextView tv_username;

        public LeftImageHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_username = itemView.findViewById(R.id.tv_username);
        }
    }

    /**
     * Holder for other senders' text rows; the message view is an EmojiconTextView from the
     * semojis library.
     */
    public class LeftMessageHolder extends RecyclerView.ViewHolder {
        private EmojiconTextView tv_chat;
        private AppCompatTextView tv_time;
        private AppCompatTextView tv_username;

        public LeftMessageHolder(View itemView) {
            super(itemView);
            tv_chat = itemView.findViewById(R.id.tv_chat);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_username = itemView.findViewById(R.id.tv_username);
        }
    }

    /**
     * Holder for other senders' file rows, adding the download button that leftFile wires up.
     */
    public class LeftFileHolder extends RecyclerView.ViewHolder {
        private EmojiconTextView tv_chat;
        private AppCompatTextView tv_time;
        private AppCompatTextView tv_username;
        private AppCompatButton btn_download;

        public LeftFileHolder(View itemView) {
            super(itemView);
            tv_chat = itemView.findViewById(R.id.tv_chat);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_username = itemView.findViewById(R.id.tv_username);
            btn_download = itemView.findViewById(R.id.btn_download);
        }
    }

    /**
     * Holder for the user's own text rows, with no sender name view.
     */
    public class RightMessageHolder extends RecyclerView.ViewHolder {
        private EmojiconTextView tv_chat;
        private AppCompatTextView tv_time;

        public RightMessageHolder(View itemView) {
            super(itemView);
            tv_chat = itemView.findViewById(R.id.tv_chat);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for the user's own image rows, without a sender name.
     */
    public class RightImageHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iv;
        private AppCompatTextView tv_time;

        public RightImageHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for the user's own file rows; rightFile sets the caption, time and download button.
     */
    public class RightFileHolder extends RecyclerView.ViewHolder {
        private EmojiconTextView tv_chat;
        private AppCompatTextView tv_time;
        private AppCompatTextView tv_username;
        private AppCompatButton btn_download;

        public RightFileHolder(View itemView) {
            super(itemView);
            tv_chat = itemView.findViewById(R.id.tv_chat);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_username = itemView.findViewById(R.id.tv_username);
            btn_download = itemView.findViewById(R.id.btn_download);
        }
    }
}
