/*
 * When expanded is true, onMeasure lifts the parent's height limit and fixes the view's height to
 * fit every row; otherwise it measures as a plain ListView. The flag starts false and is read on
 * every measure, so a change applies at the next measure pass.
 */
package com.jaltanex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, when expanded, measures to the full height of its rows, so it can sit inside a
 * ScrollView.
 */
public class ExpandableHeightListview extends ListView {

    private boolean expanded = false;

    public ExpandableHeightListview(Context context) {
        super(context);
    }

    public ExpandableHeightListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListview(Context context, AttributeSet attrs, int defStyle) {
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
            // Integer.MAX_VALUE >> 2 is large enough never to limit the list, yet fits in the 30
            // bits a MeasureSpec keeps for size; AT_MOST lets the list grow to its full content
            // height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Writing the measured height into the layout params keeps it on later layouts; this
            // needs layout params, which the view gets once it is added to a parent.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
