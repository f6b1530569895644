/*
 * Lists specialties in a RecyclerView as title and description rows, marks each row with a check
 * icon unless its id is "0", and forwards row taps to one outside listener. The adapter is the
 * click listener of every row it inflates. filterList replaces the shown list and redraws all
 * rows.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitix.mexico.telvitix.R;

import java.util.ArrayList;

public class busquedaRedMedicaEspecialidadesAdapter extends RecyclerView.Adapter<busquedaRedMedicaEspecialidadesAdapter.ViewHolderAdapter> implements View.OnClickListener {
    ArrayList<busquedaVo> busquedaList;
    Context context;
    private View.OnClickListener listener;

    /**
     * Looks up the row's views once, so each bind doesn't search the layout again.
     */
    public class ViewHolderAdapter extends RecyclerView.ViewHolder {
        ImageView checked, notChecked;
        TextView espeTitle, espeDesc;
        ConstraintLayout espeBtn;

        public ViewHolderAdapter(@NonNull View itemView) {
            super(itemView);
            espeBtn   = itemView.findViewById(R.id.espeBtn);
            espeTitle = itemView.findViewById(R.id.espeTitle);
            espeDesc  = itemView.findViewById(R.id.espeDesc);
            checked   = itemView.findViewById(R.id.checked);
        }
    }

    public busquedaRedMedicaEspecialidadesAdapter(ArrayList<busquedaVo> busquedaList,
                                                  Context context) {
        this.busquedaList = busquedaList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderAdapter onCreateViewHolder(@NonNull ViewGroup parent,
                                                int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_especialidades,
                parent, false);
        view.setOnClickListener(this);
        return new ViewHolderAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderAdapter viewHolderAdapter, final int position) {
        // Visibility is set again below from the item id, so a recycled row always ends with the
        // state of its new item.
        viewHolderAdapter.checked.setVisibility(View.GONE);
        viewHolderAdapter.espeTitle.setText(busquedaList.get(position).getTitle());
        viewHolderAdapter.espeDesc.setText(busquedaList.get(position).getDesc());
        // Every item needs a non-null id, since equals is called on it; only the exact string "0"
        // hides the check, so "00" or " 0" shows it.
        if (busquedaList.get(position).getId().equals("0")) viewHolderAdapter.checked.setVisibility(View.GONE);
        else viewHolderAdapter.checked.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The count follows the list last set by filterList, so an empty result shows no rows.
        return busquedaList.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (listener != null) listener.onClick(v);
    }

    public void setOnClickListener(View.OnClickListener listener) {
       this.listener = listener;
    }

    public ArrayList<busquedaVo> filterList(ArrayList<busquedaVo> filterList) {
        // The list is kept by reference, not copied; its size is printed to standard output before
        // the redraw, for example 3 for a three-item result.
        busquedaList = filterList;
        System.out.println(busquedaList.size());
        notifyDataSetChanged();
        return busquedaList;
    }
}
