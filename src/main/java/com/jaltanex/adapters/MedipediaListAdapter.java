/*
 * Renders MedipediaDetails items with one row layout that contains both a header block and a
 * disease block. For each row it shows one block and hides the other according to the item's type.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanex.model.MedipediaDetails;
import com.jaltanex.ourconfidant.R;

import java.util.ArrayList;

/**
 * Adapter for the medipedia list; type 1 rows are headers, others are disease names.
 */
public class MedipediaListAdapter extends ArrayAdapter<MedipediaDetails> {
	private Context mContext;
	private int resourceLayoutId;
	private ArrayList<MedipediaDetails> mLstDtls;
	/**
	 * Reassigned on every getView call, so it refers only to the row currently being bound.
	 */
	ViewHolder holder;

	public MedipediaListAdapter(final Context context, int resourceLayoutId, final ArrayList<MedipediaDetails> lstDetails) {
		super(context, resourceLayoutId, lstDetails);
		this.mContext = context;
		this.resourceLayoutId = resourceLayoutId;
		this.mLstDtls = lstDetails;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		try {

			// Inflates and looks up the four views only for a new row. A recycled row supplies
			// them from its tag.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(resourceLayoutId, null);
				holder = new ViewHolder();
				holder.tvHeaderText = (TextView) rowView.findViewById(R.id.row_medipedia_tv_header);
				holder.tvDiseaseName = (TextView) rowView.findViewById(R.id.row_medipedia_tv_disease_name);
				holder.llHeaderBg = (LinearLayout) rowView.findViewById(R.id.row_medipedia_ll_header);
				holder.llDiseaseBg = (LinearLayout) rowView.findViewById(R.id.row_medipedia_ll_disease);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			// Both visibilities are set every time because a recycled row may last have shown the
			// other kind. Type 1 shows the header block with the name; any other value shows the
			// disease block.
			if (mLstDtls.get(position).getType() == 1) {
				holder.llDiseaseBg.setVisibility(View.GONE);
				holder.llHeaderBg.setVisibility(View.VISIBLE);
				holder.tvHeaderText.setText(mLstDtls.get(position).getName());
			} else {
				holder.llHeaderBg.setVisibility(View.GONE);
				holder.llDiseaseBg.setVisibility(View.VISIBLE);
				holder.tvDiseaseName.setText(mLstDtls.get(position).getName());
			}
		} catch (Exception e) {
			// The trace is printed and the row is returned as it stands, which is null if
			// inflation failed.
			e.printStackTrace();
		}
		return rowView;

	}

	/**
	 * view holder class
	 */
	public class ViewHolder {
		public TextView tvHeaderText, tvDiseaseName;
		public LinearLayout llHeaderBg, llDiseaseBg;

	}
}
