/*
 * Shows a list of search results in a RecyclerView, each row a title and a description with a
 * place icon, and passes row taps to one outside listener. Rows read busquedaVo objects from
 * busquedaList by position. filterList swaps in a new list and redraws every row, so the caller
 * does the filtering and the adapter only shows the result.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitix.mexico.telvitix.R;

import java.util.ArrayList;

/**
 * The adapter is the click listener of every row view it creates, so the one listener set through
 * setOnClickListener serves all rows; that listener gets the tapped row view, not its position.
 */
public class busquedaRedMedicaAdapter extends RecyclerView.Adapter<busquedaRedMedicaAdapter.ViewHolderAdapter> implements View.OnClickListener {
    ArrayList<busquedaVo> busquedaList;
    Context context;
    private View.OnClickListener listener;

    public class ViewHolderAdapter extends RecyclerView.ViewHolder {
        TextView busquedaTitle, busquedaDesc;
        ImageView busquedaPlace;

        public ViewHolderAdapter(@NonNull View itemView) {
            super(itemView);

            busquedaTitle = itemView.findViewById(R.id.busquedaTitle);
            busquedaDesc  = itemView.findViewById(R.id.busquedaDesc);
            busquedaPlace = itemView.findViewById(R.id.busquedaPlace);
        }
    }

    public busquedaRedMedicaAdapter(ArrayList<busquedaVo> busquedaList,
                                    Context context) {
        this.busquedaList = busquedaList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderAdapter onCreateViewHolder(@NonNull ViewGroup parent,
                                                int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_busqueda
                , parent, false);
        v.setOnClickListener(this);
        return new ViewHolderAdapter(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderAdapter holder, final int position) {
        holder.busquedaTitle.setText(busquedaList.get(position).getTitle());
        holder.busquedaDesc.setText(busquedaList.get(position).getDesc());
        // Items whose id is "categoria" hide the place icon; the others show it again, since a
        // recycled row may come from a category item. Every item needs a non-null id, because
        // equals is called on it.
        if (busquedaList.get(position).getId().equals("categoria")) {
            holder.busquedaPlace.setVisibility(View.GONE);
        } else {
            holder.busquedaPlace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows whatever list filterList last set, so an empty list shows no rows.
        return busquedaList.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before setOnClickListener is called, or after it is given null, are dropped.
        if (listener != null)
            listener.onClick(v);
    }

    public ArrayList<busquedaVo> filterList(ArrayList<busquedaVo> filterList) {
        // The given list is kept by reference, not copied, so later changes to it change what the
        // adapter reads; notifyDataSetChanged rebinds all rows, since no finer change is reported.
        busquedaList = filterList;
        notifyDataSetChanged();
        return busquedaList;
    }
}
