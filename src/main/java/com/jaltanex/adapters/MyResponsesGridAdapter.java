/*
 * Fills a grid of uploaded patient reports, where each cell shows the upload date, the doctor's
 * name, an image count and a preview image. The constructor stores the caller's list and the base
 * path that is put in front of each image name. It also builds display options and initialises the
 * Universal Image Loader singleton. getView then reads the entry at its position and binds it into
 * the inflated row layout. Because every position is its own view type, any recycled view handed
 * to getView was built for that same position.
 */
package com.jaltanex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MyResponsesGridAdapter extends BaseAdapter {

    /**
     * Not static, so each instance keeps only the context it was constructed with.
     */
    public Context mContext = null;
    private int resourcelayoutId;
    private RestService mRestService = null;
    private String repositryPath = "";
    private int userId = 0;
    /**
     * Backing list read by getCount and getView; the caller's list object is kept as is, so
     * changes made to it appear on the next refresh.
     */
    private ArrayList<PatientReportsReponse> mLstDtls = null;
    /**
     * Reassigned on every getView call, so it only ever refers to the holder of the row bound most
     * recently.
     */
    private ViewHolder holder = null;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public MyResponsesGridAdapter(Context context, int resourceId,
                                  ArrayList<PatientReportsReponse> list, String path, RestService retrofitObject, int uId) {
        mContext = context;
        resourcelayoutId = resourceId;
        mLstDtls = list;
        this.repositryPath = path;
        mRestService = retrofitObject;
        userId = uId;

        // While loading, the loading image is shown, and an empty URI or a failed load shows
        // no_image. Results are cached in memory and on disk, stretched to exactly fill the target
        // view, and EXIF orientation is honoured.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading_image)
                .showImageForEmptyUri(R.mipmap.no_image)
                .showImageOnFail(R.mipmap.no_image).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache())
                .build();
        // getInstance returns one process-wide loader, so this configuration and its
        // weak-reference memory cache are shared with every other user of the loader rather than
        // owned by this adapter.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    private class ViewHolder {
        public ImageView ivReport, ivSideMenu;
        public TextView tvReportsCount, tvReportName, tvReportDate,tvReport_Dr_Name;
    }

    @Override
    public int getCount() {
        return mLstDtls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per row means the grid hands back a recycled view only for the exact
        // position it was made for; with 20 reports there are 20 types.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {

            // convertView is null the first time a position is shown, and the new holder is stored
            // as its tag so a later call for that position can fetch it back.
            if (convertView == null) {
                LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflator.inflate(resourcelayoutId, parent,false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Views are looked up again on every call, whether new or recycled, so the holder
            // always points at the children of the current convertView.
            holder.ivReport = (ImageView) convertView.findViewById(R.id.row_uploaded_report_iv_report);

            holder.ivSideMenu = (ImageView) convertView.findViewById(R.id.row_uploaded_report_iv_dot);

            holder.tvReportsCount = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_count);

            holder.tvReportName = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_name);

            holder.tvReport_Dr_Name = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_dr_name);

            holder.tvReportDate = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_date);

            // Only the doctor line is visible; the report name is still written below but stays
            // hidden.
            holder.tvReport_Dr_Name.setVisibility(View.VISIBLE);
            holder.tvReportName.setVisibility(View.GONE);
            holder.tvReportDate.setText(mLstDtls.get(position).getUploadedDate());
            holder.tvReportName.setText(mLstDtls.get(position).getName());
            holder.tvReport_Dr_Name.setText("Dr. "+mLstDtls.get(position).getDoctorName());

            // Images are a comma-separated list; the first one is shown as preview
            String[] images = mLstDtls.get(position).getImages().split(",");
            // String.split drops trailing empty parts, so "a.jpg,b.jpg," counts 2 and an empty
            // string counts 1.
            holder.tvReportsCount.setText(""+images.length);
            // For "a.jpg,b.jpg" the loader fetches repositryPath + "a.jpg" into the preview and
            // shows the placeholder until it arrives.
            imageLoader.displayImage(repositryPath+images[0],holder.ivReport,defaultOptions);
            holder.ivSideMenu.setVisibility(View.GONE);



        } catch (Exception e) {
            // Any failure while binding, such as a null images string, is printed and swallowed,
            // leaving the row with whatever was set before the exception.
            e.printStackTrace();
        }

        return convertView;
    }

}
