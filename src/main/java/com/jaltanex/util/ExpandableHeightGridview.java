/*
 * When expanded is true, onMeasure lifts the parent's height limit and fixes the view's height to
 * fit all items; otherwise it measures as a plain GridView. The flag starts false and is read on
 * every measure, so a change takes effect at the next measure pass.
 */
package com.jaltanex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, when expanded, measures to the full height of its items, so it can sit inside a
 * ScrollView.
 */
public class ExpandableHeightGridview extends GridView {

    private boolean expanded = false;

    public ExpandableHeightGridview(Context context) {
        super(context);
    }

    public ExpandableHeightGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Integer.MAX_VALUE >> 2 is large enough that the limit never binds, yet fits in the
            // 30 bits a MeasureSpec keeps for size; AT_MOST lets the grid grow to its full content
            // height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Writing the measured height into the layout params keeps that height on later
            // layouts; it needs layout params, which a view gets once it is added to a parent.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
