/*
 * Shows promotions in a RecyclerView, each row with a title, a discount text, a description and an
 * image that Picasso loads from the item's Img string, and passes row taps to one outside
 * listener. The adapter is the click listener of each row it inflates, and the listener receives
 * the row view.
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

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.Globals;
import com.telvitix.mexico.telvitix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class promocionesAdapter extends RecyclerView.Adapter<promocionesAdapter.ViewHolderAdapter> implements View.OnClickListener {
    Globals globals = new Globals();
    ArrayList<promosVo> promosList;
    Context context;
    private View.OnClickListener listener;

    public class ViewHolderAdapter extends RecyclerView.ViewHolder {
        ImageView promoItemImage;
        TextView promoTitle, promoDescuento, promoDescripcion;

        public ViewHolderAdapter(@NonNull View itemView) {
            super(itemView);

            promoTitle       = itemView.findViewById(R.id.promoTitle);
            promoDescuento   = itemView.findViewById(R.id.promoDescuento);
            promoDescripcion = itemView.findViewById(R.id.promoDescripcion);
            promoItemImage   = itemView.findViewById(R.id.promoItemImage);
        }
    }

    public promocionesAdapter(ArrayList<promosVo> promosList,
                              Context context) {
        this.promosList = promosList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderAdapter onCreateViewHolder(@NonNull ViewGroup parent,
                                                int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_promociones
                , parent, false);
        // Every row view reports to this adapter, which hands the tap to the listener set through
        // setOnClickListener.
        v.setOnClickListener(this);
        return new ViewHolderAdapter(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderAdapter holder, final int position) {
        holder.promoTitle.setText(promosList.get(position).getTitle());
        holder.promoDescuento.setText(promosList.get(position).getDescuento());
        holder.promoDescripcion.setText(promosList.get(position).getDescripcion());
        String img = promosList.get(position).getImg();
        // Picasso loads the image in the background and cancels any earlier load into the same
        // ImageView, so a recycled row doesn't end up with the previous item's image.
        Picasso.get().load(img).into(holder.promoItemImage);
    }

    @Override
    public int getItemCount() {
        // The list is the one given to the constructor; no method here replaces it.
        return promosList.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (listener != null) listener.onClick(v);
    }
}
