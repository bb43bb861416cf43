/*
 * Sets the toolbar as the action bar with an up arrow, then attaches a two-page ViewPager to a
 * TabLayout. onSupportNavigateUp makes the up arrow act as back. Tab titles come from a string
 * array by page position, so the array needs at least two entries.
 */
package com.jaltanex.ourconfidant;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Two tabs: general notifications and personal ones. Boolean extra "SHOW_PERSONAL" opens on the
 * personal tab. The toolbar is the support action bar, which the personal tab hides while it
 * selects rows.
 */
public class Notification_TabActivity extends AppCompatActivity {

    private Context mContext;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_tab);
        mContext = Notification_TabActivity.this;

        Toolbar toolbar = findViewById(R.id.notification_tab_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout = findViewById(R.id.notification_tab_tabs);
        viewPager = findViewById(R.id.notification_tab_pager);

        viewPager.setAdapter(new NotificationTabsAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // A missing extra reads as false, which leaves the pager on the general tab at position 0.
        if (getIntent().getBooleanExtra("SHOW_PERSONAL", false)) {
            // Runs after the adapter is set, so page 1, the personal tab, exists when it is
            // selected.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the framework the up navigation has been handled.
        onBackPressed();
        return true;
    }

    private class NotificationTabsAdapter extends FragmentPagerAdapter {

        NotificationTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is general and any other position is personal; getCount keeps positions
            // to 0 and 1.
            if (position == 0) {
                return new GeneralNotification_Fragment(1);
            }
            return new PersonalNotifiaction_Fragment(2);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 1 takes the second entry of the array; a shorter array would throw.
            return mContext.getResources().getStringArray(R.array.notification_fragment_names)[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
