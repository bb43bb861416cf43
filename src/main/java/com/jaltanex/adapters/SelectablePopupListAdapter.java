/*
 * Builds the rows of a popup list from a plain string array and ticks the checkbox of the one row
 * whose text equals the default selection. Each row view is inflated once and its two child views
 * are kept in a ViewHolder stored in the view's tag, so recycled rows skip the lookups.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;

/**
 * Popup rows built from plain strings, ticking the row whose text equals the default selection.
 */
public class SelectablePopupListAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private String[] mItems;
    private int resourceLayoutId;
    /**
     * Matched with String.equals, so case and spaces count; when no item matches, or the value is
     * null, no row is ticked.
     */
    private String defaultSelection = "";

    public SelectablePopupListAdapter(Context context, int layoutId, String[] items, String defaultSelection) {
        super(context, layoutId, items);
        mContext = context;
        resourceLayoutId = layoutId;
        this.mItems = items;
        this.defaultSelection = defaultSelection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        try {

            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the list does not supply the layout params of
                // the row's root.
                convertView = mInflater.inflate(resourceLayoutId, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.row_popup_tv);
                holder.cbChecked = (CheckBox) convertView.findViewById(R.id.row_popup_cb);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(mItems[position]);
            // Both branches are needed because a recycled checkbox keeps its old state.
            holder.cbChecked.setChecked(mItems[position].equals(defaultSelection));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tvName;
        public CheckBox cbChecked;

    }

}
