/*
 * Each shop cell is inflated once, its three views are cached in a ViewHolder in the tag, and
 * every bind refills the name, the price and the first image of the item at that position. Images
 * go through the process-wide Universal Image Loader singleton, which the constructor configures
 * before any cell is drawn. The placeholder and cache options built here are used both as the
 * loader's defaults and on each display call.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.ShoppingItemDetails;
import com.jaltanex.util.Helper;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Shop grid: each cell shows the item's first image, its name and its selling price. The list is
 * the one the fragment appends later pages to, so notifyDataSetChanged shows them.
 */
public class ShoppingListAdapter extends ArrayAdapter<ShoppingItemDetails> {

    private Context mContext;
    private ArrayList<ShoppingItemDetails> mLstDtls;
    private int resourceLayoutId;
    /**
     * Joined straight onto each relative image path with no separator: prefix P and path x.jpg
     * give Px.jpg.
     */
    private String repositryPath = "";
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public ShoppingListAdapter(Context context, int layoutId, ArrayList<ShoppingItemDetails> lstItems, String repositryPath) {
        super(context, layoutId, lstItems);
        mContext = context;
        resourceLayoutId = layoutId;
        this.mLstDtls = lstItems;
        this.repositryPath = repositryPath;

        // A loading placeholder shows while fetching, and no_image shows for a null URI or a
        // failed load; images are cached in memory and on disk and stretched exactly to the view.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading_image)
                .showImageForEmptyUri(R.mipmap.no_image)
                .showImageOnFail(R.mipmap.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .build();
        // A weak-reference memory cache lets cached bitmaps be reclaimed when memory runs short.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();
        // The loader is a singleton shared with the other adapters; only its first init applies
        // the configuration, and later init calls leave it unchanged.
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
                // Inflated against the parent so the row's layout params apply, with attachToRoot
                // false because the grid adds the view itself.
                convertView = mInflater.inflate(resourceLayoutId, parent, false);
                holder = new ViewHolder();
                holder.ivItem = (ImageView) convertView.findViewById(R.id.row_shopping_iv_item);
                holder.tvName = (TextView) convertView.findViewById(R.id.row_shopping_tv_name);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.row_shopping_tv_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShoppingItemDetails item = mLstDtls.get(position);
            holder.tvName.setText(item.getItemName());
            // The text is the rs_symbol string followed by Helper's two-decimal form of the
            // selling price.
            holder.tvPrice.setText(mContext.getString(R.string.rs_symbol) + Helper.convertToTwoDecimal(item.getSellingPrice()));
            // An empty image list passes null, which the options turn into the no_image
            // placeholder; otherwise only the first path is loaded, after the repositryPath
            // prefix.
            imageLoader.displayImage(item.getImagePath().isEmpty() ? null : repositryPath + item.getImagePath().get(0), holder.ivItem, defaultOptions);

        } catch (Exception ex) {
            // Errors are only logged; fields set before the failure stay set on the returned cell.
            ex.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivItem;
        public TextView tvName;
        public TextView tvPrice;
    }
}
