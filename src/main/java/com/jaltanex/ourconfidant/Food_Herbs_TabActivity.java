/*
 * Hosts a ViewPager of two fragments linked to a TabLayout, with a back image that behaves like
 * the system back. The inner adapter creates the fragments on demand and reads each tab title from
 * a string array by page position. Fonts come from the Calligraphy wrapper applied in
 * attachBaseContext.
 */
package com.jaltanex.ourconfidant;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltanex.fragments.FoodFragment;
import com.jaltanex.fragments.HerbsFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Two tabs: foods (type 1) and herbs (type 2).
 */
public class Food_Herbs_TabActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the adapter is attached; the adapter reads tab titles through it.
     */
    private Context mContext;
    private ImageView ivBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_herbs_tab);
        mContext = Food_Herbs_TabActivity.this;

        ivBack = findViewById(R.id.food_herbs_iv_back);
        tabLayout = findViewById(R.id.food_herbs_tabs);
        viewPager = findViewById(R.id.food_herbs_pager);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewPager.setAdapter(new FoodHerbsTabsAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds one tab per page and takes each tab's text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class FoodHerbsTabsAdapter extends FragmentPagerAdapter {

        FoodHerbsTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is food and any other position is herbs; getCount limits positions to 0
            // and 1.
            if (position == 0) {
                return new FoodFragment(1);
            }
            return new HerbsFragment(2);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are taken by position, so page 1 shows the array's second entry; an array
            // with fewer than two entries would throw here.
            return mContext.getResources().getStringArray(R.array.food_herbs_fragment_names)[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
