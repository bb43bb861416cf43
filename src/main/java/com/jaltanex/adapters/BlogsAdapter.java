/*
 * Binds a list of GetBlogListResponse items to row_blogs rows in a RecyclerView, and asks for more
 * items as the user scrolls near the end. The constructor builds placeholder image options, sets
 * up the ImageLoader singleton and, for a LinearLayoutManager, attaches a scroll listener that
 * calls the OnLoadMoreListener. The loading flag allows one request at a time: the listener sets
 * it, and the caller clears it with setLoaded once new items are in blogsList. onBindViewHolder
 * uses the content type to show an image, a placeholder or a video panel, and a tap opens
 * WebViewActivity or VideoActivity.
 */
package com.jaltanex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.VideoActivity;
import com.jaltanex.ourconfidant.WebViewActivity;
import com.jaltanex.retroOutputModel.GetBlogListResponse;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.util.OnLoadMoreListener;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

public class BlogsAdapter extends RecyclerView.Adapter<BlogsAdapter.ViewHolder> {
    /**
     * Number of rows before the last item at which a scroll asks for more; it is public, so
     * callers can change it after construction.
     */
    public int visibleThreshold;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    Context context;
    int userId;
    RecyclerView recyclerView;
    /**
     * The caller's list, not a copy; the caller appends to it and notifies the adapter after a
     * load.
     */
    ArrayList<GetBlogListResponse> blogsList;
    /**
     * Prefix joined to each document, image and video path to form the full URL.
     */
    String repositryPath;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load-more is requested until setLoaded is called; while it is true,
     * scrolling does not call the listener again.
     */
    private boolean loading = false;
    private OnLoadMoreListener onLoadMoreListener;

    public BlogsAdapter(RecyclerView recyclerView, Context context, ArrayList<GetBlogListResponse> blogsList, int visibleThreshold, String repositryPath, int userId) {

        this.userId=userId;
        this.context = context;
        this.blogsList = blogsList;
        this.recyclerView = recyclerView;
        this.visibleThreshold = visibleThreshold;
        this.repositryPath = repositryPath;

        // The same placeholder is shown while loading, for a null or empty URI, and on failure;
        // type 3 rows rely on the empty-URI case.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.blogs_placeholder)
                .showImageForEmptyUri(R.mipmap.blogs_placeholder)
                .showImageOnFail(R.mipmap.blogs_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // findLastVisibleItemPosition needs a LinearLayoutManager; with any other layout manager
        // no listener is added and onLoadMore is never triggered from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 20 items, threshold 5, last visible position 15 gives 20 <= 20, so
                    // one request is made. loading is set even when no listener is registered, so
                    // later scrolls stay quiet until setLoaded.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Must be called when a load finishes, successful or not; otherwise no further load is ever
     * requested.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_blogs,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Reads by position from the shared list, so the list must not change without notifying
        // the adapter.
        final GetBlogListResponse blog = blogsList.get(position);

        holder.tv_title.setText(blog.getTitle());
        holder.tv_desc.setText(blog.getDescription());
        // Holders are recycled, and a previous video row may have hidden iv_blog and shown the
        // video panel, so both are reset before each bind.
        holder.iv_blog.setVisibility(View.VISIBLE);
        holder.ll_parentvideo.setVisibility(View.GONE);

        // Type 2 rows open only through their video panel. Clearing the listener stops a recycled
        // holder from keeping the web click of an earlier row.
        if (blog.getContentType()!=2)
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Concatenating with "" turns a null title into the text "null" rather than a
                    // null extra.
                    intent.putExtra("Title", blog.getTitle() + "");
                    intent.putExtra("URL", repositryPath + blog.getDocumentUrl());
                    context.startActivity(intent);
                    Helper.Analytics(context,"BlogClick",userId);
                    CleverTapHelper.Clevertap_Events(context,"BlogClick",userId+"");
                }
            });
        else
            holder.ll_parent.setOnClickListener(null);

        // A null URI makes the loader show the empty-URI placeholder, which also replaces any
        // image left by a recycled row. Content types other than 1, 2 and 3 leave the image view's
        // picture unchanged.
        if(blog.getContentType()==3) {
            holder.ll_parentvideo.setVisibility(View.GONE);
            imageLoader.displayImage(null, holder.iv_blog, defaultOptions);
            Log.e("url", blog.getContentUrl() + "");
        }

        else if(blog.getContentType()==1) {
            Log.e("url", blog.getContentUrl() + "");
            imageLoader.displayImage(repositryPath + blog.getContentUrl(), holder.iv_blog, defaultOptions);
            holder.iv_blog.setVisibility(View.VISIBLE);
            holder.ll_parentvideo.setVisibility(View.GONE);
        }
        else if (blog.getContentType()==2)
        {
            Log.e("url", blog.getContentUrl() + "");
            // The video branch hides the image and shows the panel; a tap passes the full URL
            // under "url" to VideoActivity.
            try {
                holder.iv_blog.setVisibility(View.GONE);
                holder.ll_parentvideo.setVisibility(View.VISIBLE);
                holder.ll_parentvideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra("url",repositryPath + blog.getContentUrl());
                        context.startActivity(intent);
                    }
                });

            }catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return blogsList.size();
    }

    /**
     * Finds the row's views once, when the row is inflated, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_desc;
        ImageView iv_blog,vd_blog;
        LinearLayout ll_parent;
        RelativeLayout ll_parentvideo;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_description);
            iv_blog = (ImageView) itemView.findViewById(R.id.iv_blog);
            vd_blog= (ImageView) itemView.findViewById(R.id.vd_blog);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            ll_parentvideo = (RelativeLayout) itemView.findViewById(R.id.ll_parentvideo);
        }
    }
    /**
     * Reads the frame closest to 1 microsecond into the video and returns null if the retriever
     * yields none; on API 14 and above it passes an empty header map. Any Exception is printed and
     * rethrown as a Throwable whose message carries the original message, and the finally block
     * releases the retriever either way.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)throws Throwable
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"+ e.getMessage());
        }
        finally
        {
            if (mediaMetadataRetriever != null)
            {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }
}
