/*
 * Shows category records in a popup list as a name with a check box, ticking each row whose
 * category id equals the selected id passed to the constructor. Rows are reused through a view
 * holder on the row tag, and any error while binding is printed instead of thrown.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltanex.database.CategoryList;
import com.jaltanex.ourconfidant.R;

import java.util.ArrayList;

public class FilterPopupListAdapter extends ArrayAdapter<CategoryList> {

    private Context mContext;
    private ArrayList<CategoryList> mLstDtls;
    private int resourceLayoutId;
    /**
     * The initial zero is always replaced by the constructor argument.
     */
    private int slctdSpeciality = 0;

    public FilterPopupListAdapter(Context context, int layoutId, ArrayList<CategoryList> lstCat,int slctSpeciality) {
        super(context, layoutId, lstCat);
        mContext = context;
        resourceLayoutId = layoutId;
        this.mLstDtls = lstCat;
        this.slctdSpeciality = slctSpeciality;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        try {

            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(resourceLayoutId, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.row_popup_tv);
                holder.cbChecked = (CheckBox) convertView.findViewById(R.id.row_popup_cb);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(mLstDtls.get(position).categoryName);
            // Setting the box in both branches clears any tick a recycled row may carry. A
            // selected id that matches no category leaves every row unticked, and duplicate ids
            // tick each match.
            if (mLstDtls.get(position).categoryId == slctdSpeciality) {
                holder.cbChecked.setChecked(true);
            } else {
                holder.cbChecked.setChecked(false);
            }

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
