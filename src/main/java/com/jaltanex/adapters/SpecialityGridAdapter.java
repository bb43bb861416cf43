/*
 * Fills each speciality cell by reading a CategoryList entry's categoryName and imagePath fields
 * directly. Cell views are inflated once and reused through a ViewHolder kept in the tag. The
 * constructor sets up the shared Universal Image Loader with the same placeholder and caching
 * options as the other grid adapters in this package, and getView loads each image through it.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanex.database.CategoryList;
import com.jaltanex.ourconfidant.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Speciality grid: each cell shows the category image (repositryPath + imagePath) and its name.
 */
public class SpecialityGridAdapter extends ArrayAdapter<CategoryList> {

    private Context mContext;
    private ArrayList<CategoryList> mLstDtls;
    private int resourceLayoutId;
    /**
     * Joined directly before each imagePath, with no separator added between them.
     */
    private String repositryPath = "";
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public SpecialityGridAdapter(Context context, int layoutId, ArrayList<CategoryList> lstCat, String repositryPath) {
        super(context, layoutId, lstCat);
        mContext = context;
        resourceLayoutId = layoutId;
        this.mLstDtls = lstCat;
        this.repositryPath = repositryPath;

        // Shows a loading placeholder while fetching and no_image for an empty URI or a failed
        // load; images are cached in memory and on disk and stretched exactly to the cell.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading_image)
                .showImageForEmptyUri(R.mipmap.no_image)
                .showImageOnFail(R.mipmap.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .build();
        // The weak memory cache allows cached bitmaps to be reclaimed under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();
        // The singleton loader keeps the configuration from its first init; later init calls from
        // other adapters do not replace it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        try {
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the grid attaches the cell itself; passing the
                // parent still applies the row's layout params.
                convertView = mInflater.inflate(resourceLayoutId, parent, false);
                holder = new ViewHolder();
                holder.ivSpeciality = (ImageView) convertView.findViewById(R.id.row_speciality_iv_image);
                holder.tvName = (TextView) convertView.findViewById(R.id.row_speciality_tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(mLstDtls.get(position).categoryName);
            // imagePath is not checked first, so a null field is concatenated as the text "null"
            // after the prefix and passed to the loader as an ordinary URI.
            imageLoader.displayImage(repositryPath + mLstDtls.get(position).imagePath,
                    holder.ivSpeciality, defaultOptions);

        } catch (Exception ex) {
            // Failures are only logged, and the cell is returned as far as it was filled.
            ex.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivSpeciality;
        public TextView tvName;
    }
}
