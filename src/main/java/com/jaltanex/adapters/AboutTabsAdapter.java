/*
 * Supplies a two-page tabbed pager: page 0 is AboutDigiMedFragment and page 1 is
 * ContactUsFragment. Titles are read by index from the about_fragment_names string array.
 * Returning POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
 * pages are rebuilt rather than kept.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.fragments.AboutDigiMedFragment;
import com.jaltanex.fragments.ContactUsFragment;
import com.jaltanex.ourconfidant.R;

public class AboutTabsAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private ViewPager viewPager;
    Bundle data;

    public AboutTabsAdapter(Context context, FragmentManager fm, ViewPager viewpager) {
        super(fm);
        mContext = context;
        this.viewPager = viewpager;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 leaves this null; getCount keeps the pager inside that
        // range.
        Fragment fragment = null;
        try {
            switch (position) {
                case 0:
                    fragment = new AboutDigiMedFragment();
                    break;
                case 1:
                    fragment = new ContactUsFragment();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array needs at least two entries, in page order, or this index is out of bounds.
        return mContext.getResources().getStringArray(R.array.about_fragment_names)[position];
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
