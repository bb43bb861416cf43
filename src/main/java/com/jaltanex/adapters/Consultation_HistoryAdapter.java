/*
 * Fills a ListView with consultation history, one GetChatDurationResponse per row, showing the
 * name, type, date and duration, each after a fixed English label. The caller supplies the row
 * layout, which must contain the four row_consult text views.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.GetCartDetailsResponse;
import com.jaltanex.retroOutputModel.GetChatDurationResponse;

import java.util.ArrayList;

public class Consultation_HistoryAdapter extends BaseAdapter {
    String repositryPath = "";
    GetCartDetailsResponse mObj;
    private ViewHolder holder = null;
    private Context mContext;
    private int resourcelayoutId;
    private ArrayList<GetChatDurationResponse> mLstDtls = null;

    public Consultation_HistoryAdapter(Context context, int resourcelayoutId,
                                       ArrayList<GetChatDurationResponse> coinFDDtlsModel) {

        this.mContext = context;
        this.resourcelayoutId = resourcelayoutId;
        this.mLstDtls = coinFDDtlsModel;

    }

    @Override
    public int getCount() {
        // The count follows the caller's list; the adapter never changes it.
        return mLstDtls.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id lookup is offered, so callers read entries from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // A recycled row reuses its holder through the tag, but the views are still looked up
            // on every bind.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resourcelayoutId, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.consult_name = convertView.findViewById(R.id.row_consult_name);
            holder.consult_type = convertView.findViewById(R.id.row_consult_type);
            holder.consult_date = convertView.findViewById(R.id.row_consult_date);
            holder.consult_duration = convertView.findViewById(R.id.row_consult_duration);

            // Each label is joined to the raw field, so a null field shows as "null".
            holder.consult_name.setText("Name: "+mLstDtls.get(position).getConsultationName());
            holder.consult_type.setText("Type: "+mLstDtls.get(position).getConsultationType());
            holder.consult_date.setText("Date: "+mLstDtls.get(position).getConsultationDate());
            holder.consult_duration.setText("Duration: "+mLstDtls.get(position).getDuration());

        } catch (Exception e) {
            // Any failure while binding is only printed, and the row is returned as far as it was
            // bound.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds one row's four text views so a recycled row can find them through its tag.
     */
    private static class ViewHolder {

        private TextView consult_name,consult_type,consult_date,consult_duration;
    }

}
