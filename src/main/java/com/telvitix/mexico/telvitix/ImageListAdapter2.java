/*
 * Binds promotion list rows: each row shows the category and description at its position and an
 * image loaded by Glide from the URL at the same position. The row count comes from the imageurls
 * array passed to the superclass, so categories and descriptions must be at least as long.
 */
package com.telvitix.mexico.telvitix;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ImageListAdapter2 extends ArrayAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] imageUrls;
    private String[] categories;
    private String[] descriptions;


    public ImageListAdapter2(Context context, String[] imageurls, String[] categories, String[] descriptions) {
        // The layout id given to the superclass is not what draws rows, because getView inflates
        // the layout itself.
        super(context, R.layout.activity_promotion_item_2, imageurls);
        this.context=context;
        this.imageUrls=imageurls;
        this.categories=categories;
        this.descriptions=descriptions;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text and image are replaced below.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.activity_promotion_item_2,parent,false);
        }

        // If a text array is shorter than imageurls, the exception is logged and the image still
        // loads. A recycled row then keeps its previous text.
        try {
            TextView category = convertView.findViewById(R.id.categoryText);
            TextView description = convertView.findViewById(R.id.descriptionText);
            category.setText(categories[position]);
            description.setText(descriptions[position]);
        } catch (Exception e) {
            Log.e("Error ImageListAdapter", e.toString());
        }

        ImageView promo = convertView.findViewById(R.id.promopromo);
        Glide.with(context).load(imageUrls[position]).into(promo);

        return convertView;
    }
}
