/*
 * Shows a patient report's images in a list, one row per entry of a comma-separated image string.
 * The constructor stores the context, layout, report and repository path, and configures the
 * shared image loader with placeholder, empty and failure images. getCount and getView split the
 * same string, so the row count and the image lookup use the same pieces. getView reuses a
 * recycled row through a view holder kept on the row's tag, then starts an asynchronous load of
 * repository path plus the entry for that position.
 */
package com.jaltanex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DoctorConsResponseAdapter extends BaseAdapter {

    /**
     * Static field set to the application context, so it outlives any one adapter and is
     * overwritten by each new instance.
     */
    public static Context mContext;
    private Context context;
    private int resourcelayoutId;
    private String repositryPath = "";
    private PatientReportsReponse mObj = null;
    private ViewHolder holder = null;

    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public DoctorConsResponseAdapter(Context context, int layoutId,
                                     PatientReportsReponse mObj, String repositryPath) {
        mContext = context.getApplicationContext();
        this.context = context;
        this.resourcelayoutId = layoutId;
        this.mObj = mObj;
        this.repositryPath = repositryPath;

        // Memory caching is off and disk caching is on. A loading image shows while the fetch
        // runs, and the no-image picture replaces an empty URI or a failed load.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading_image)
                .showImageForEmptyUri(R.mipmap.no_image)
                .showImageOnFail(R.mipmap.no_image).cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // fit the image to given space
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public int getCount() {
        // The images string must be non-null. Splitting drops trailing empty pieces, so
        // "a.jpg,b.jpg," gives 2 rows, while an empty string still gives 1 row holding an empty
        // name.
        String images = mObj.getImages();
        String[] arrImages = images.split(",");
        return arrImages.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returning the row count here and the position as the type gives every position its own view
     * type, so the list only passes a recycled view back to the same position.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(resourcelayoutId, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.ivResponse = (ImageView) convertView
                    .findViewById(R.id.doctor_cons_iv_response);
            holder.ivExpand = (ImageView) convertView
                    .findViewById(R.id.doctor_cons_iv_expand);
            String images = mObj.getImages();
            String[] arrImages = images.split(",");
            imageLoader.displayImage(repositryPath + arrImages[position], holder.ivResponse,defaultOptions);
        } catch (Exception ex) {
            // Any failure while building a row is printed and the row is returned as it stands,
            // which is null if inflation itself failed.
            ex.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView ivResponse, ivExpand;
    }

}
