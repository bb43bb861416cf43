/*
 * Renders the navigation drawer's string items as text rows, reusing recycled rows through a view
 * holder stored in each row's tag.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;

public class DrawerListAdapter extends ArrayAdapter<String> {

    private int resourceLayoutId;
    private Context mContext;
    private String[] drawerItems;

    public DrawerListAdapter(Context context, int layoutId,
                             String[] drawerItems) {
        super(context, layoutId, drawerItems);
        mContext = context;
        resourceLayoutId = layoutId;
        this.drawerItems = drawerItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        try {
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the root's layout parameters are not resolved
                // against the list. The holder is built once per new row, so later reuse skips the
                // view lookup.
                convertView = mInflater.inflate(resourceLayoutId, null);
                holder = new ViewHolder();
                holder.tvDrawerItem = (TextView) convertView.findViewById(R.id.drawer_tv_list_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text is set on every call, new or recycled, so a reused row never keeps the previous
            // item's label. Errors are printed and the row is returned as is.
            holder.tvDrawerItem.setText(drawerItems[position]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tvDrawerItem;
    }

}
