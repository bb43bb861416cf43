/*
 * Shows FAQ filter categories as rows of a name and a check box, ticking the row whose value
 * equals the selection given at construction. The names and values are parallel arrays indexed by
 * position, so the value array must be at least as long as the name array. Rows are reused through
 * a view holder on the row tag, and binding errors are printed instead of thrown.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.jaltanex.ourconfidant.R;

public class FAQ_FilterAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private int resourceLayoutId;
    String[] array_category;
    int[] array_value;
    private int slctdSpeciality = 0;

    public FAQ_FilterAdapter(Context context, int layoutId, String[] array_category,int[] array_value, int slctdSpeciality) {
        super(context, layoutId, array_category);
        mContext = context;
        resourceLayoutId = layoutId;
        this.array_category = array_category;
        this.array_value = array_value;
        this.slctdSpeciality = slctdSpeciality;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        try {
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(resourceLayoutId, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.row_popup_tv);
                holder.cbChecked = (CheckBox) convertView.findViewById(R.id.row_popup_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(array_category[position]);
            // Logs each row's value and the selected value at error level on every bind.
            Log.e("checked",".."+array_value[position] + "..." + slctdSpeciality);
            // Both states are set explicitly because a recycled row keeps the check state of the
            // item it showed before. With values {1, 2, 3} and selection 2, only the second row is
            // ticked, and duplicate values tick every matching row.
            if (array_value[position] == slctdSpeciality) {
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
