/*
 * Shows providers in a RecyclerView, one row per proveedorVo with its title, doctor and address;
 * unlike the other adapters here, it handles no row taps.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitix.mexico.telvitix.R;

import java.util.ArrayList;

public class proveedorAdapter extends RecyclerView.Adapter<proveedorAdapter.ViewHolderAdapter>  {
    ArrayList<proveedorVo> proveedorList;
    Context context;

    public class ViewHolderAdapter extends RecyclerView.ViewHolder {
        TextView titleProveedor, medicoProveedor, direcProveedor;

        public ViewHolderAdapter(@NonNull View itemView) {
            super(itemView);
            // The three texts go into the views titleNoti, subNoti and descNoti of
            // item_proveedores, holding title, doctor and address in that order.
            titleProveedor   = itemView.findViewById(R.id.titleNoti);
            medicoProveedor  = itemView.findViewById(R.id.subNoti);
            direcProveedor   = itemView.findViewById(R.id.descNoti);
        }
    }

    public proveedorAdapter(ArrayList<proveedorVo> proveedorList, Context context) {
        this.proveedorList = proveedorList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderAdapter onCreateViewHolder(@NonNull ViewGroup parent,
                                                int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proveedores
                , parent, false);
        return new ViewHolderAdapter(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderAdapter holder, final int position) {
        // Each bind sets all three texts, so nothing from a recycled row's earlier item stays.
        holder.titleProveedor.setText(proveedorList.get(position).getTitle());
        holder.medicoProveedor.setText(proveedorList.get(position).getDoctor());
        holder.direcProveedor.setText(proveedorList.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        // Follows the constructor's list, which stays in use since no method replaces it.
        return proveedorList.size();
    }
}
