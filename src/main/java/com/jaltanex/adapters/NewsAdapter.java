/*
 * Binds blog entries to cards in a RecyclerView, showing no more than the first five. Each entry's
 * content type picks the media area: 1 loads an image from repositryPath plus the content URL, 2
 * shows the video view, and 3 hides the media area. Tapping a card opens VideoActivity with the
 * content URL for type 2, or WebViewActivity with the title and document URL for any other type.
 * The constructor initialises the shared ImageLoader singleton with default options.
 * retriveVideoFrameFromVideo is a standalone static helper that takes a single frame from a video
 * path.
 */
package com.jaltanex.adapters;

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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.VideoActivity;
import com.jaltanex.ourconfidant.WebViewActivity;
import com.jaltanex.retroOutputModel.GetBlogListResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    LinearLayout lay_imgvideo;
    private List<GetBlogListResponse> newsModelList;
    String repositryPath;
    Context context;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    /**
     * Looks up each card's child views once, when the card is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView headingtitle,headingdesc;
        public CardView cardView;
        public ImageView headindimage;
        public ImageView headindvideo;
        LinearLayout lay_imgvideo;


        public MyViewHolder(View view) {
            super(view);
            headingtitle = (TextView) view.findViewById(R.id.headingtext);
            cardView = (CardView) view.findViewById(R.id.contantcard);
            headingdesc = (TextView) view.findViewById(R.id.headingdesc);
            headindimage =  itemView.findViewById(R.id.headindimage);
            headindvideo =  itemView.findViewById(R.id.headindvideo);
            lay_imgvideo =  itemView.findViewById(R.id.lay_imgvideo);
            // ll_parent here is the adapter's field, not the holder's, since the holder is a
            // non-static inner class; each new holder overwrites it with its own card's view.
            ll_parent =  itemView.findViewById(R.id.ll_parent);
        }
    }

    /**
     * Returns the frame closest to 1 microsecond into the video, or whatever getFrameAtTime
     * returns. Any exception is printed and rethrown as a Throwable whose message carries the
     * cause's message. The retriever is released in finally on both paths.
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

    LinearLayout ll_parent;

    public NewsAdapter(List<GetBlogListResponse> newsModelList,Context context,String repository) {
        this.newsModelList = newsModelList;
        this.context=context;
        this.repositryPath=repository ;

        // These defaults set no placeholder images, so a view keeps its previous content until a
        // load finishes.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache()).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // the RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GetBlogListResponse list = newsModelList.get(position);
        holder.headingtitle.setText(list.getTitle());
        holder.headingdesc.setText(list.getDescription());
        // Reset first because a recycled holder may still show the media area of an earlier card;
        // types 1 and 2 show it again.
        holder.lay_imgvideo.setVisibility(View.GONE);
        if(list.getContentType() == 3)
        {
            holder.headindimage.setVisibility(View.GONE);
            holder.headindvideo.setVisibility(View.GONE);
            holder.lay_imgvideo.setVisibility(View.GONE);
            Log.e("url" , ""+list.getContentUrl());
        }
        else  if(list.getContentType() == 1)
        {

            Log.e("url" , ""+list.getContentUrl());
            imageLoader.displayImage(repositryPath + list.getContentUrl(),
                    holder.headindimage, defaultOptions);
            holder.headindimage.setVisibility(View.VISIBLE);
            holder.headindvideo.setVisibility(View.GONE);
            holder.lay_imgvideo.setVisibility(View.VISIBLE);
        }
        else if(list.getContentType() == 2 )
        {
            Log.e("url" , ""+list.getContentUrl());
            holder.headindimage.setVisibility(View.GONE);
            holder.headindvideo.setVisibility(View.VISIBLE);
            holder.lay_imgvideo.setVisibility(View.VISIBLE);

        }
        // The listener captures this binding's entry, and each rebinding of the holder replaces
        // it.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.getContentType() != 2)
                {
                    Intent i = new Intent(context, WebViewActivity.class);
                    i.putExtra("Title", "" + list.getTitle());
                    i.putExtra("URL", repositryPath+ list.getDocumentUrl());
                    context.startActivity(i);
                }
                else
                {
                    Intent i = new Intent(context, VideoActivity.class);
                    i.putExtra("url",  repositryPath+list.getContentUrl());
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at five: with 8 entries only positions 0 to 4 are bound, and with 3
        // entries all three are.
        if (newsModelList.size() >= 5)
            return 5;
        else
            return newsModelList.size();

    }
}
