/*
 * Binds GetFoodHerbsResponse records to RecyclerView rows built from row_food_herbs. Each row
 * splits the name at commas, shows the description, and displays the image found at repositryPath
 * followed by the record's image path. Image options and the loader configuration are created once
 * in the constructor and reused on each bind. When the RecyclerView uses a LinearLayoutManager, a
 * scroll listener calls the OnLoadMoreListener near the end of the list. It then sets loading,
 * which suppresses new calls until setLoaded.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.GetFoodHerbsResponse;
import com.jaltanex.util.OnLoadMoreListener;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HerbsAdapter extends RecyclerView.Adapter {

	/**
	 * The caller's list itself, with no copy taken. Items added to it become visible to
	 * getItemCount once the adapter is notified.
	 */
	private List<GetFoodHerbsResponse> FoodList;

	Context context;
	FragmentActivity activity1;
	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * visibleThreshold fixes how close to the end a scroll must come. lastVisibleItem and
	 * totalItemCount are recomputed per scroll.
	 */
	private int lastVisibleItem, totalItemCount, visibleThreshold = 19;
	/**
	 * Guards against repeated load requests. It is cleared only by setLoaded.
	 */
	private boolean loading;
	ImageLoader imageLoader;
	DisplayImageOptions defaultOptions;
	ImageLoaderConfiguration config;
	String repositryPath;
	RestService mRestService;
	RecyclerView recyclerView;

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public HerbsAdapter(List<GetFoodHerbsResponse> FoodList, Context context, String repositryPath, RecyclerView recyclerView, FragmentActivity activity1) {
		this.FoodList = FoodList;
		this.context = context;
		this.activity1 = activity1;
		this.recyclerView = recyclerView;
		this.repositryPath = repositryPath;

		this.mRestService = new RestService(context);
		// Uses loading_image while fetching, and no_image for an empty URI or a failed fetch.
		// Enables memory and disc caching, exact stretched scaling and EXIF-based orientation.
		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_image)
				.showImageForEmptyUri(R.mipmap.no_image).showImageOnFail(R.mipmap.no_image).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).build();

		config = new ImageLoaderConfiguration.Builder(this.context).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache()).build();

		// The cast below requires a LinearLayoutManager, so no scroll listener exists if another
		// manager, or none, is set at construction.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
					// Example: 30 items with the last visible position at 11 gives 30 <= 11 + 19,
					// so a load starts. At position 10 it does not.
					if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
						// End has been reached
						if (onLoadMoreListener != null) {
							onLoadMoreListener.onLoadMore();
						}
						// Set whether or not a listener exists, so a missing listener still
						// silences later checks until setLoaded.
						loading = true;
					}
				}
			});
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_herbs, parent, false);
		RecyclerView.ViewHolder viewHolder = new MyViewHolder1(v1);
		return viewHolder;

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		GetFoodHerbsResponse data = FoodList.get(position);

		// Configures the loader singleton with this adapter's config before displaying the row
		// image.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		// Example: "Neem,Margosa" shows "Neem" in txt_indianname and "Indian Name : Margosa" in
		// txt_englishname. Without a second segment, txt_englishname is set to GONE. Only the
		// first two segments are ever shown.
		String[] splitstring = data.getName().split(",");

		MyViewHolder1 holder1 = (MyViewHolder1) holder;

		holder1.txt_indianname.setText(splitstring[0]);

		if (splitstring.length > 1) {
			holder1.txt_englishname.setText("Indian Name : " + splitstring[1]);
			holder1.txt_englishname.setVisibility(View.VISIBLE);
		} else {
			holder1.txt_englishname.setVisibility(View.GONE);
		}

		holder1.txt_details.setText(data.getDescription());

		Log.e("Path", repositryPath + data.getImagePath());

		// No load is started for a null or empty path, so the empty-URI image from defaultOptions
		// is not shown through this call.
		if (data.getImagePath() != null && !data.getImagePath().isEmpty()) {
			imageLoader.displayImage(repositryPath + data.getImagePath(), holder1.imageview, defaultOptions);

		}

	}

	/**
	 * Re-enables load requests. Call it after the requested items have been added.
	 */
	public void setLoaded() {
		loading = false;
	}

	@Override
	public int getItemViewType(int position) {

		return position;
	}

	@Override
	public int getItemCount() {
		return FoodList.size();
	}

	/**
	 * Keeps the row's four views, found by id once when the row is inflated.
	 */
	public static class MyViewHolder1 extends RecyclerView.ViewHolder {

		public TextView txt_indianname;
		public TextView txt_details;
		public ImageView imageview;
		public TextView txt_englishname;

		public MyViewHolder1(View itemView) {
			super(itemView);

			txt_indianname = (TextView) itemView.findViewById(R.id.txt_indianname);
			txt_details = (TextView) itemView.findViewById(R.id.txt_details);
			imageview = (ImageView) itemView.findViewById(R.id.imageview);
			txt_englishname = (TextView) itemView.findViewById(R.id.txt_englishname);

		}
	}
}
