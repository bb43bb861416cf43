/*
 * Binds a list of GetFoodHerbsResponse records to RecyclerView rows of the row_food_herbs layout.
 * Each row shows the name split at commas and the description, and loads the image at
 * repositryPath plus the record's image path with Universal Image Loader. The constructor builds
 * the image options and loader configuration that every bind reuses. For a LinearLayoutManager, it
 * also attaches a scroll listener that asks the OnLoadMoreListener for more data. The loading flag
 * blocks further requests until the caller calls setLoaded after appending items.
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

public class Food_Herbs_Adapter extends RecyclerView.Adapter {

	/**
	 * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so new
	 * pages are appended to this same list before the adapter is notified.
	 */
	private List<GetFoodHerbsResponse> FoodList;

	Context context;
	FragmentActivity activity1;
	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * visibleThreshold is how many positions before the end a load may start. The other two are
	 * refreshed on every scroll event.
	 */
	private int lastVisibleItem, totalItemCount, visibleThreshold = 19;
	/**
	 * Starts false, becomes true when a load is requested, and returns to false only through
	 * setLoaded.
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

	public Food_Herbs_Adapter(List<GetFoodHerbsResponse> FoodList, Context context, String repositryPath, RecyclerView recyclerView, FragmentActivity activity1) {
		this.FoodList = FoodList;
		this.context = context;
		this.activity1 = activity1;
		this.recyclerView = recyclerView;
		this.repositryPath = repositryPath;

		this.mRestService = new RestService(context);
		// Shows a placeholder while loading and no_image for an empty URI or a failed load. Caches
		// in memory and on disc, stretches images to the view's exact size and applies EXIF
		// orientation.
		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_image)
				.showImageForEmptyUri(R.mipmap.no_image).showImageOnFail(R.mipmap.no_image).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).build();

		config = new ImageLoaderConfiguration.Builder(this.context).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache()).build();

		// The listener is attached only if a LinearLayoutManager is already set when the adapter
		// is built. Otherwise this adapter never requests more data.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
					// With 40 items and the last visible position at 21, 40 <= 21 + 19 holds and a
					// load is requested. At position 20 it does not.
					if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
						// End has been reached
						if (onLoadMoreListener != null) {
							onLoadMoreListener.onLoadMore();
						}
						// Set even when no listener is registered, so later scrolls stay quiet
						// until setLoaded is called.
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

		// The shared loader singleton is given this adapter's configuration before displayImage is
		// used below.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		// Example: "Tulsi,Holy Basil" puts "Tulsi" in txt_indianname and "Indian Name : Holy
		// Basil" in txt_englishname. Text after a second comma is not shown. A name with no comma,
		// or only a trailing one, hides the second view.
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

		// A null or empty path starts no load, so the empty-URI image set in defaultOptions is not
		// applied by this call.
		if (data.getImagePath() != null && !data.getImagePath().isEmpty()) {
			imageLoader.displayImage(repositryPath + data.getImagePath(), holder1.imageview, defaultOptions);

		}

	}

	/**
	 * Call this once appended data has arrived, or no further load is requested.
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
	 * Holds the four views of row_food_herbs, looked up once per inflated row.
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
