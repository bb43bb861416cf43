/*
 * Supplies ViewPager pages for one shopping item's images, one page per entry in its image path
 * list. The constructor builds display options and configures the shared image loader.
 * instantiateItem inflates the page layout, starts an asynchronous load of repository path plus
 * that entry into the page's image view, and adds the page to the pager; destroyItem removes it
 * again. The object handed back to the pager is the inflated view itself, which isViewFromObject
 * matches by identity.
 */
package com.jaltanex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.ShoppingItemDetails;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int resourcelayoutId;
    private ShoppingItemDetails mObjDtls;
    private String repositryPath;
    private DisplayImageOptions defaultOptions;
    private ImageLoader imageLoader;
    public CustomPagerAdapter(Context mContext, int layoutId, ShoppingItemDetails mObjDtls, String repositryPath) {
        this.mContext = mContext;
        this.resourcelayoutId = layoutId;
        this.mObjDtls = mObjDtls;
        this.repositryPath = repositryPath;

        // Images are cached in memory and on disk and stretched to fill the view; the same options
        // are passed again on every displayImage call.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // fit the image to given space
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();
        // ImageLoader is a process-wide singleton, so the configuration built here is shared with
        // every other caller of getInstance.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }

    @Override
    public int getCount() {
        return mObjDtls.getImagePath().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The root of the page layout must be a LinearLayout, or this cast throws.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The context given to the constructor must be an Activity for this cast to succeed.
        LayoutInflater inflater = ((Activity) mContext)
                .getLayoutInflater();
        View itemView = inflater.inflate(resourcelayoutId, container,
                false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        // The address is a plain concatenation: path "img/" and entry "a.jpg" give "img/a.jpg", so
        // the repository path must carry its own trailing separator.
        imageLoader.displayImage(repositryPath + mObjDtls.getImagePath().get(position),imageView,defaultOptions);

        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

}
