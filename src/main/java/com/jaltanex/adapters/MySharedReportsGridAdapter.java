/*
 * Fills a grid of shared reports with the upload date, report name, image count and a preview
 * image, without the doctor line that the responses grid adds. The constructor keeps both the
 * passed context and its application context. The passed context inflates rows and supplies the
 * fallback drawable, while the application context configures the Universal Image Loader
 * singleton. When a report has no images string, getView shows a fixed count and the no_image
 * drawable.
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
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * The deprecation suppression covers Resources.getDrawable(int), which getView uses in its
 * fallback branch.
 */
@SuppressWarnings("deprecation")
public class MySharedReportsGridAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares the application context of whichever adapter was constructed last.
     */
    public static Context mContext = null;
    /**
     * The caller's own context, kept per instance; getView uses it for the layout inflater and for
     * loading the fallback drawable.
     */
    private Context mLocalContext;
    private int resourcelayoutId;
    private String repositryPath = "";
    private ArrayList<PatientReportsReponse> mLstDtls = null;
    private ViewHolder holder = null;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public MySharedReportsGridAdapter(Context context, int resourceId,
                                      ArrayList<PatientReportsReponse> list, String path) {
        // The loader configuration gets the application context, whose lifetime matches the
        // process-wide loader singleton that keeps this configuration.
        mContext = context.getApplicationContext();
        mLocalContext = context;
        resourcelayoutId = resourceId;
        mLstDtls = list;
        this.repositryPath = path;

        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading_image)
                .showImageForEmptyUri(R.mipmap.no_image)
                .showImageOnFail(R.mipmap.no_image).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache())
                .build();
        // This is the same singleton any other adapter initialises, so the caches and
        // configuration are shared across them.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    private class ViewHolder {
        public ImageView ivReport, ivSideMenu;
        public TextView tvReportsCount, tvReportName, tvReportDate;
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
        // Each position is its own view type, so a recycled convertView always belongs to the same
        // report it is being bound to again.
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
            if (convertView == null) {
                LayoutInflater inflator = (LayoutInflater) mLocalContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflator.inflate(resourcelayoutId, parent,false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Views are re-resolved on every call, so the holder always matches the current
            // convertView even when it was recycled.
            holder.ivReport = (ImageView) convertView.findViewById(R.id.row_uploaded_report_iv_report);

            holder.ivSideMenu = (ImageView) convertView.findViewById(R.id.row_uploaded_report_iv_dot);

            holder.tvReportsCount = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_count);

            holder.tvReportName = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_name);

            holder.tvReportDate = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_date);

            holder.tvReportDate.setText(mLstDtls.get(position).getUploadedDate());
            holder.tvReportName.setText(mLstDtls.get(position).getName());

            // A null images string takes the else branch instead of failing on split.
            if (mLstDtls.get(position).getImages()!=null) {
                String[] images = mLstDtls.get(position).getImages().split(",");
                // For "x.png,y.png,z.png" the count shows 3 and the preview loads repositryPath +
                // "x.png".
                holder.tvReportsCount.setText(""+images.length);
                imageLoader.displayImage(repositryPath+images[0],holder.ivReport,defaultOptions);
            }else{
                // A report without an images string still shows a count of one, and the no_image
                // placeholder is set directly, bypassing the loader.
                holder.tvReportsCount.setText("1");
                holder.ivReport.setImageDrawable(mLocalContext.getResources().getDrawable(R.mipmap.no_image));
            }
            holder.ivSideMenu.setVisibility(View.GONE);



        } catch (Exception e) {
            // Any other failure during binding is printed and swallowed, and the row is returned
            // with whatever was set before the exception.
            e.printStackTrace();
        }

        return convertView;
    }

}
