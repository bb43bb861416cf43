/*
 * Shows an array of strings as list rows, one string per position, in the row_manage_tv_text view
 * of the layout given by resourceLayoutId.
 */
package com.jaltanex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;

/**
 * Adapter for the manage health list.
 */
@SuppressLint("InflateParams")
public class ManageHealthListAdapter extends ArrayAdapter<String> {
	private Context mContext;
	private String[] drawerItems;
	private int resourceLayoutId;

	public ManageHealthListAdapter(final Context context, int resourceLayoutId, final String[] headlineItems) {
		super(context, resourceLayoutId, headlineItems);
		this.mContext = context;
		this.resourceLayoutId = resourceLayoutId;
		this.drawerItems = headlineItems;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		try {

			ViewHolder holder;

			// A row is inflated, and its text view stored in a ViewHolder tag, only when no
			// recycled view is offered. Recycled rows reuse the tag, so findViewById runs once per
			// row.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(resourceLayoutId, null);
				holder = new ViewHolder();
				holder.tvListItem = (TextView) rowView.findViewById(R.id.row_manage_tv_text);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			// The position indexes the same array passed to the superclass, so it stays within the
			// array's bounds.
			holder.tvListItem.setText(drawerItems[position]);


		} catch (Exception e) {
			// The trace is printed and the row is returned as built so far, which is null if
			// inflation itself failed.
			e.printStackTrace();
		}
		return rowView;

	}

	/**
	 * view holder class
	 */
	public class ViewHolder {
		public TextView tvListItem;

	}
}
