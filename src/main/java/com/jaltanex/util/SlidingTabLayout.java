/*
 * Builds a horizontally scrolling row of text tabs that mirrors a ViewPager's adapter and keeps
 * the highlighted tab in step with the pager. setViewPager clears the old tabs and detaches the
 * listener it added to any earlier pager. It then creates one equal-width TextView per page, each
 * of whose clicks sets the pager's current item, and registers a page-change listener that calls
 * selectTab. selectTab bolds and selects the tab at a position and scrolls the strip to it. The
 * tab strip, created in the constructor, is the scroll view's single child and holds all tabs.
 */
package com.jaltanex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable strip with one tab per page of a ViewPager, titled from the adapter's page titles.
 * Tapping a tab shows its page, and the tab of the page on screen is highlighted.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private LinearLayout mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the scroll view's width, so the weighted tabs fill the
        // whole width when they fit.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        // A HorizontalScrollView takes one direct child, so the tabs go into this strip rather
        // than into the scroll view itself.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        // Without this, the earlier pager's page changes would keep calling selectTab on the new
        // tabs.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        // The pager must already have its adapter: getAdapter returns null without one, and the
        // loop's getCount call would then throw.
        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp in pixels for the current density, for example 32 px at density 2; the vertical
        // padding is half of that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index, so each click listener keeps its own tab's position.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // onPageSelected fires only on later changes, so the page already showing is highlighted
        // here.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        // getChildAt returns null for a position outside the strip, for example 0 with an empty
        // adapter, and then nothing scrolls.
        View selected = mTabStrip.getChildAt(position);
        if (selected != null) {
            smoothScrollTo(selected.getLeft(), 0);
        }
    }
}
