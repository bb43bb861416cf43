/*
 * Lists report names, each with a checkbox, in an ArrayAdapter. Each checkbox is ticked when
 * mHaspMap has a non-null value for that report's id. Row views are recycled through a ViewHolder
 * kept in the view's tag. The constructor also configures the shared ImageLoader singleton.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.ReportsNameResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportNamesListAdapter extends ArrayAdapter<ReportsNameResponse> {
    private int resourceLayoutId;
    private Context mContext;
    private ArrayList<ReportsNameResponse> mLstDtls = null;
    private String repositryPath = "";
    /**
     * Keyed by report id, and only whether a non-null value is present matters here. It is held by
     * reference, so the caller's changes show on the next getView.
     */
    private HashMap<Integer, Integer> mHaspMap;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;


    public ReportNamesListAdapter(Context mContext, int resourceLayoutId, ArrayList<ReportsNameResponse> mLstDtls, HashMap<Integer, Integer> mHaspMap) {
        super(mContext, resourceLayoutId, mLstDtls);
        this.mContext = mContext;
        this.resourceLayoutId = resourceLayoutId;
        this.mLstDtls = mLstDtls;
        this.repositryPath = repositryPath;
        this.mHaspMap = mHaspMap;
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).build();

        ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache()).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(conf);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        try {
            // Inflates and finds the views only when no recycled view is passed; otherwise it
            // reuses the holder stored in the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(resourceLayoutId, null);

                holder = new ViewHolder();
                holder.llReportBg = view.findViewById(R.id.row_popup_ll);
                holder.tvReportName = view.findViewById(R.id.row_report_name_popup_tv);
                holder.cbSelect = view.findViewById(R.id.row_report_name_popup_cb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final ReportsNameResponse mObj = mLstDtls.get(position);
            holder.tvReportName.setText(mObj.getReportName());
            // Sets the checkbox in both branches because a reused row would otherwise keep another
            // report's checked state.
            if (mHaspMap.get(mObj.getReportId()) != null) {
                holder.cbSelect.setChecked(true);
            } else {
                holder.cbSelect.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Caches one row's views so getView does not repeat findViewById.
     */
    public class ViewHolder {
        public LinearLayout llReportBg;
        public TextView tvReportName;
        public CheckBox cbSelect;
    }

}
