/*
 * Shows a menu of Kelas entries, each row with a subject name and an icon, and opens MapelActivity
 * for the tapped entry. The icon URL is built by prefixing a fixed base address to the entry's
 * icon file name, and Glide loads it. On tap the listener sends the trimmed name, the row
 * position, the subject id and the trimmed icon name. After starting the activity it also shows a
 * short Toast naming the subject.
 */
package com.tellavan.geniusschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tellavan.geniusschool.MapelActivity;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.model.Kelas;

import java.util.ArrayList;

public class AdapterMenu extends RecyclerView.Adapter<AdapterMenu.ViewHolder> {

    private ArrayList<Kelas> data;
    /**
     * The list read by every method; unlike the other adapters, getItemCount does not guard
     * against null, so a non-null list must be passed in.
     */
    public ArrayList<Kelas> rvData;
    public Context context;

    public AdapterMenu(ArrayList<Kelas> rvData, Context mcontext) {
        this.rvData = rvData;
        this.context = mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mapelMenu.setText(rvData.get(position).getNama_mapel());
        // Only the file name is stored per entry; the full image address is the fixed prefix plus
        // getIcon_mapel().
        Glide.with(context).load("https://app.example/img/" + rvData.get(position).getIcon_mapel()).into(holder.iconMenu);

        holder.btnItemMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MapelActivity.class);
                // getNama_mapel() and getIcon_mapel() are trimmed here but not when displayed, so
                // a null value would throw at this point.
                i.putExtra("name", rvData.get(position).getNama_mapel().trim());
                // The bind-time position is sent as "posisi", so the receiver gets the row's index
                // as it was when bound.
                i.putExtra("posisi", position);
                i.putExtra("idMapel", rvData.get(position).id_mapel);
                i.putExtra("gambar", rvData.get(position).getIcon_mapel().trim());
                context.startActivity(i);

                // The Toast is shown after startActivity returns; it uses the untrimmed name.
                Toast.makeText(context, "Klik Menu " + rvData.get(position).getNama_mapel(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so a null rvData throws here.
        return rvData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView iconMenu;
        public TextView mapelMenu;
        public LinearLayout btnItemMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            iconMenu = itemView.findViewById(R.id.iconMenu);
            mapelMenu = itemView.findViewById(R.id.mapelMenu);
            btnItemMenu = itemView.findViewById(R.id.btnItemMenu);
        }
    }
}
