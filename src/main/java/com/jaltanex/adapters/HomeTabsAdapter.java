package com.jaltanex.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.fragments.StartFragment;
import com.jaltanex.ourconfidant.R;

/**
 * Tabs adapter for the home screen.
 */
public class HomeTabsAdapter extends FragmentPagerAdapter {

	private Context mContext;
	private ViewPager viewPager;
	Bundle data;

	public HomeTabsAdapter(Context context, FragmentManager fragmentManager, ViewPager viewPager) {
		super(fragmentManager);
		mContext = context;
		this.viewPager = viewPager;
	}

	/**
	 * Add and remove tabs and fragment here. Provide respective fragment against each position.
	 */
	@Override
	public Fragment getItem(int position) {

		// Only position 0 gets a fragment. Any other position returns null, and getCount keeps the
		// pager to that single page.
		Fragment fragment = null;

		if (position == 0) {
			try {
				fragment = new StartFragment();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return fragment;
	}

	/**
	 * Return CharSequence against each page.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// home_fragment_names needs at least getCount entries, otherwise indexing throws.
		return mContext.getResources().getStringArray(R.array.home_fragment_names)[position];
	}

	/**
	 * Number of tabs.
	 */
	@Override
	public int getCount() {

		return 1;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager recreate its pages on every notifyDataSetChanged.
		return POSITION_NONE;
	}
}
