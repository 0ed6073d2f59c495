/*
 * Shows question-bank entries as tiles with a name and a logo, and opens PdfBankSoal for the
 * tapped entry. Each bind loads the logo through Glide into the row. It also attaches a click
 * listener that puts the entry's file, name and id into Intent extras and starts the activity from
 * the stored Context.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.PdfBankSoal;
import com.tellavan.geniusschool.model.ModelBankSoal;

import java.util.ArrayList;

public class AdapterBankSoal extends RecyclerView.Adapter<AdapterBankSoal.ViewHolder> {

  /**
   * Used as given. getItemCount reads its size with no null check, so the list must be non-null
   * before the adapter is attached.
   */
  public ArrayList<ModelBankSoal> rvData;
  public Context context;

  public AdapterBankSoal(ArrayList<ModelBankSoal>fData, Context c) {
    rvData = fData;
    context = c;
  }
  @Override
  public AdapterBankSoal.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bank, parent, false);
    AdapterBankSoal.ViewHolder viewHolder = new AdapterBankSoal.ViewHolder(view);
    return viewHolder;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView mapelMenu;
    public ImageView iconMenu;
    public LinearLayout btnIconBank;

    public ViewHolder(View itemView) {
      super(itemView);
      iconMenu = (ImageView) itemView.findViewById(R.id.iconBank);
      mapelMenu = (TextView) itemView.findViewById(R.id.txt_namaBank);
      btnIconBank = (LinearLayout) itemView.findViewById(R.id.btnAdpBank);
    }
  }


  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {

    holder.mapelMenu.setText(rvData.get(position).name);
    // The defbank drawable shows while the logo loads and stays if loading fails, so a missing or
    // broken logo url still leaves an icon in the tile.
    Glide.with(context)
            .load(rvData.get(position).logo)
            .apply(new RequestOptions()
                    .placeholder(R.drawable.defbank)
                    .error(R.drawable.defbank)).into(holder.iconMenu);
    holder.btnIconBank.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The extras keys file, nama and id_detail must match the keys read on the receiving side;
        // renaming one here breaks the hand-off.
        Intent intent = new Intent(context, PdfBankSoal.class);
        intent.putExtra("file", rvData.get(position).file);
        intent.putExtra("nama", rvData.get(position).name);
        intent.putExtra("id_detail", rvData.get(position).id);
        context.startActivity(intent);
      }
    });
  }

  @Override
  public int getItemCount() {
    return rvData.size();
  }

}
