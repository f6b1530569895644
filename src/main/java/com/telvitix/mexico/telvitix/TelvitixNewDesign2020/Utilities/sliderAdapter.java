/*
 * Feeds a ViewPager with five image pages, inflating item_view_pager for each position and setting
 * its ImageView from the images array. This adapter adds each page to the container and removes it
 * again.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.telvitix.mexico.telvitix.R;

public class sliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;

    public sliderAdapter(Context context){
        this.context = context;
    }

    public int[] images = {
            R.drawable.uno,
            R.drawable.dos,

            R.drawable.tres,
            R.drawable.cuatro,
            R.drawable.cinco,

    };

    /**
     * getCount uses this array's length while instantiateItem indexes images by position, so both
     * arrays must keep the same length.
     */
    public String[] titles = {
       "",
       "",
       "",
        "",
        "",
    };

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        System.out.println("me quebrare");
        // Casts the page object to RelativeLayout, so the root of item_view_pager must be a
        // RelativeLayout or this throws ClassCastException.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_view_pager, container, false);
        ImageView imageView = view.findViewById(R.id.imagePager);

        imageView.setImageResource(images[position]);

        // The pager does not attach pages itself; destroyItem removes this view again.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout)object);
    }
}
