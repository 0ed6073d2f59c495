package com.tellavan.geniusschool.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.MentorChat;

import java.util.List;

/**
 * Shows a mentor's schedule and specializations from the given MentorChat; the exit button only
 * dismisses.
 */
public class DialogScheduleMentor extends Dialog {

    MentorChat mentor;
    /**
     * mentor, mentor.schedule and mentor.specialization must be non-null, since the adapters call
     * size() on the lists.
     */
    public DialogScheduleMentor(@NonNull Context context, MentorChat mentor) {
        super(context);

        // Set before the init calls because both read mentor.
        this.mentor = mentor;

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.pop_mentor_jadwal);
        setCancelable(true);
        // Back cancels, but a tap outside does not close the dialog.
        setCanceledOnTouchOutside(false);

        initRVJadwal();
        initRVMapel();

        ((TextView) findViewById(R.id.btn_keluar)).setOnClickListener((e) -> dismiss());

    }

    private void initRVJadwal() {
        AdapterJadwal adapter = new AdapterJadwal(mentor.schedule, getContext());
        RecyclerView recyclerView = findViewById(R.id.rv_jadwal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initRVMapel() {
        AdapterMapel adapter = new AdapterMapel(mentor.specialization, getContext());
        RecyclerView recyclerView = findViewById(R.id.rv_specialization);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to it show only after a
     * notify call.
     */
    class AdapterMapel extends RecyclerView.Adapter<AdapterMapel.ViewHolder> {

        public List<MentorChat.Specialization> rvData;
        public Context context;

        public AdapterMapel(List<MentorChat.Specialization> rvData, Context context) {
            this.rvData = rvData;
            this.context = context;
        }

        // Usually involves inflating a layout from XML and returning the holder
        @NonNull
        @Override
        public AdapterMapel.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflate the custom layout
            View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mentor_specialization, parent, false);

            // Return a new holder instance
            AdapterMapel.ViewHolder viewHolder = new AdapterMapel.ViewHolder(contactView);
            return viewHolder;
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(@NonNull AdapterMapel.ViewHolder holder, int position) {
            // Get the data model based on position
            MentorChat.Specialization data = rvData.get(position);

            // Set item views based on your views and data model
            holder.tv_jenjang.setText(data.jenjang);
            // A null jenjang or mata_pelajaran shows as empty text.
            holder.tv_mapel.setText(data.mata_pelajaran);
        }

        // Returns the total count of items in the list
        @Override
        public int getItemCount() {
            return rvData.size();
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class ViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tv_jenjang, tv_mapel;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_jenjang = itemView.findViewById(R.id.tv_jenjang);
                tv_mapel = itemView.findViewById(R.id.tv_mapel);
            }
        }

    }

    /**
     * Same list ownership as AdapterMapel: the passed schedule list is held as is.
     */
    class AdapterJadwal extends RecyclerView.Adapter<AdapterJadwal.ViewHolder> {

        public List<MentorChat.Schedule> rvData;
        public Context context;

        public AdapterJadwal(List<MentorChat.Schedule> rvData, Context context) {
            this.rvData = rvData;
            this.context = context;
        }

        // Usually involves inflating a layout from XML and returning the holder
        @NonNull
        @Override
        public AdapterJadwal.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflate the custom layout
            View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mentor_schedule, parent, false);

            // Return a new holder instance
            AdapterJadwal.ViewHolder viewHolder = new AdapterJadwal.ViewHolder(contactView);
            return viewHolder;
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(@NonNull AdapterJadwal.ViewHolder holder, int position) {
            // Get the data model based on position
            MentorChat.Schedule data = rvData.get(position);

            // Set item views based on your views and data model
            holder.tv_hari.setText(data.day);
            // Start "08:00" and end "10:00" give "08:00-10:00"; a null start or end prints as
            // "null" because of string concatenation.
            holder.tv_jam.setText(data.start + "-" + data.end);
        }

        // Returns the total count of items in the list
        @Override
        public int getItemCount() {
            return rvData.size();
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class ViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tv_hari, tv_jam;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_hari = itemView.findViewById(R.id.tv_hari);
                tv_jam = itemView.findViewById(R.id.tv_jam);
            }
        }

    }

}
