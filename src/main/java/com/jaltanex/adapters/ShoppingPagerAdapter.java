/*
 * Supplies the shop's tabbed pages. The tab count and the titles both come from the
 * shopping_fragment_names array, so the two always agree, and each page is a new
 * MedicineShoppingFragment.
 */
package com.jaltanex.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltanex.fragments.MedicineShoppingFragment;
import com.jaltanex.ourconfidant.R;

/**
 * One shop page per entry of shopping_fragment_names: the page at position p lists category p + 1.
 */
public class ShoppingPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public ShoppingPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions start at zero and category numbers start at one: tab 0 loads category 1, and
        // tab 2 loads category 3.
        return new MedicineShoppingFragment(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getStringArray(R.array.shopping_fragment_names)[position];
    }

    @Override
    public int getCount() {
        return mContext.getResources().getStringArray(R.array.shopping_fragment_names).length;
    }
}
