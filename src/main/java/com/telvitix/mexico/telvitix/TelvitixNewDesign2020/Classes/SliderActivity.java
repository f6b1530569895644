/*
 * Runs a paged intro slider with a dot indicator and a finish button that leads to NewHome.
 * onCreate first checks the "just" SharedPreferences file for a saved email; when none is stored,
 * it clears the file and starts NewLogin. The ViewPager pages come from sliderAdapter, and
 * viewListener redraws the dots and toggles the buttons on each page change. The finish button
 * appears only at the last of five indicator positions, and the system back key does nothing on
 * this screen.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.sliderAdapter;
import com.telvitix.mexico.telvitix.R;

public class SliderActivity extends AppCompatActivity {

    private ViewPager viewPager;
    sliderAdapter msliderAdapter;
    private LinearLayout mDotLayout;
    private TextView[]mDots;
    TextView txtNxtBtn;
    ConstraintLayout nxtBtn;
    ConstraintLayout prevBtn;
    int currentPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);

//validacion de login

        SharedPreferences mPreferences = getSharedPreferences("just", Context.MODE_PRIVATE);
        // "---" is the default returned when no email is stored, so it marks a user who is not
        // logged in.
        String email = mPreferences.getString("email", "---");

        if(email.equals("---")){
            SharedPreferences.Editor editor = getSharedPreferences("just", Context.MODE_PRIVATE).edit();
            // clear() plus commit() synchronously wipes every key in "just" before the redirect to
            // login.
            editor.clear();
            editor.commit();
            Intent intent  = new Intent(SliderActivity.this,NewLogin.class);
            startActivity(intent);
            finish();
        }
        //end validacion de login

        viewPager = findViewById(R.id.viewPager);
        mDotLayout = findViewById(R.id.mDotLayout);
        nxtBtn = findViewById(R.id.nxtBtn);
        prevBtn = findViewById(R.id.prevBtn);
        txtNxtBtn = findViewById(R.id.txtNxtBtn);
        // Both buttons start hidden. onPageSelected shows nxtBtn only on the last page, and this
        // class never makes prevBtn visible.
        nxtBtn.setVisibility(View.GONE);
        prevBtn.setVisibility(View.GONE);
        msliderAdapter = new sliderAdapter(this);
        System.out.println("aqui");



        viewPager.setAdapter(msliderAdapter);

        // Draws the first indicator with page 0 highlighted, because ViewPager does not call
        // onPageSelected for the initial page.
        addDotsIndicator(0);

        nxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(SliderActivity.this,NewHome.class);
                startActivity(intent);
                finish();

            }
        });




        viewPager.addOnPageChangeListener(viewListener);

    }
    public void addDotsIndicator(int position)
    {
        // Rebuilds all five dots on every call, each gray, then colors the selected one with the
        // primary color; position must be 0 to 4 or the array access throws.
        mDots = new TextView[5];
        mDotLayout.removeAllViews();
        for (int i =0; i<mDots.length;i++)
        {

            mDots[i] = new TextView(this);
            mDots[i].setText(Html.fromHtml("&#8226;"));
            mDots[i].setTextSize(35);
            mDots[i].setTextColor(getResources().getColor(R.color.colorGray));
            mDotLayout.addView(mDots[i]);

        }
        if(mDots.length>0)
        {
            mDots[position].setTextColor(getResources().getColor(R.color.colorPrimary));
        }


    }

    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            addDotsIndicator(position);
            // Stores the latest selected position; this class writes currentPage but never reads
            // it.
            currentPage = position;
            if (position == 0){
                nxtBtn.setEnabled(true);
                prevBtn.setEnabled(false);
                prevBtn.setVisibility(View.GONE);
                nxtBtn.setVisibility(View.GONE);
                txtNxtBtn.setText("Siguiente");






            }
            else if(position == mDots.length-1){
                // With five dots, the last page is position 4. Here the button becomes visible
                // with the "Terminar" label, and its click opens NewHome.
                nxtBtn.setEnabled(true);
                prevBtn.setEnabled(true);
                prevBtn.setVisibility(View.GONE);
                nxtBtn.setVisibility(View.VISIBLE);
                txtNxtBtn.setText("Terminar");
                System.out.println("1");

            }
            else {
                // Middle pages hide both buttons, so the user can move on only by swiping.
                nxtBtn.setEnabled(true);
                prevBtn.setEnabled(true);
                prevBtn.setVisibility(View.GONE);
                nxtBtn.setVisibility(View.GONE);
                System.out.println("2");
                txtNxtBtn.setText("Siguiente");


            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

}
