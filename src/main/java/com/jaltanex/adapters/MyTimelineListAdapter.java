/*
 * Binds timeline entries to list rows, choosing by each entry's type the title styling, the icon
 * and which sub-layout (report thumbnail or doctor card) is shown. The constructor builds two
 * display option sets and initialises the shared ImageLoader singleton. getView reuses row holders
 * through view tags and loads remote images by joining repositryPath with each relative path.
 * Tapping a row's expand icon reads the position stored in that icon's tag and opens
 * showFullImageDialog, which can show the first report image zoomable and rotatable through
 * rotateImage. Both of those share the PhotoViewAttacher kept in mAttacher.
 */
package com.jaltanex.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.TimelineListResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * List Adapter for Timeline List
 */
public class MyTimelineListAdapter extends ArrayAdapter<TimelineListResponse> {
	private Context mContext;
	private int resourceLayoutId;
	/**
	 * The same list is handed to ArrayAdapter, so its size sets the row count and getView indexes
	 * it by position.
	 */
	private ArrayList<TimelineListResponse> mLstDtls;
	private LayoutInflater mInflater;

	// For Showing doctor image
	DisplayImageOptions doDoctorImage;
	/**
	 * ilDoctorImage and ilReportImage both hold ImageLoader.getInstance(), so they are one object;
	 * only the options passed to each displayImage call differ.
	 */
	ImageLoader ilDoctorImage;

	// For Showing uploaded reports image
	DisplayImageOptions doReportImage;
	ImageLoader ilReportImage;
	/**
	 * Joined in front of every relative image path before loading.
	 */
	private String repositryPath = "";
	/**
	 * Zoom and pan handler for the full-image dialog's ImageView; it is replaced after each load
	 * and each rotation.
	 */
	private PhotoViewAttacher mAttacher = null;
	/**
	 * Kept as a field, so it is overwritten on every getView call and always refers to the row
	 * being bound.
	 */
	ViewHolder holder;

	public MyTimelineListAdapter(Context context, int resource,
			ArrayList<TimelineListResponse> newsItems, String repositry) {
		super(context, resource, newsItems);
		mContext = context;
		resourceLayoutId = resource;
		mLstDtls = newsItems;
		repositryPath = repositry;

		// Image loader settings for Showing doctor image
		doDoctorImage = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_user)
				.showImageForEmptyUri(R.mipmap.ic_user)
				.showImageOnFail(R.mipmap.ic_user).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(80))
				.considerExifParams(true).build();

		// Both configurations use a WeakMemoryCache, so cached bitmaps are held only by weak
		// references.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(doDoctorImage)
				.memoryCache(new WeakMemoryCache()).build();
		ilDoctorImage = ImageLoader.getInstance();
		ilDoctorImage.init(config);

		// Image loader settings for Showing uploaded reports image
		doReportImage = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.loading_image)
				.showImageForEmptyUri(R.mipmap.no_image)
				.showImageOnFail(R.mipmap.no_image).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.considerExifParams(true).build();

		ImageLoaderConfiguration configReport = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(doReportImage)
				.memoryCache(new WeakMemoryCache()).build();
		// Same singleton as ilDoctorImage; init is called on it again, this time with the report
		// options as default.
		ilReportImage = ImageLoader.getInstance();
		ilReportImage.init(configReport);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A recycled row already carries its holder as a tag, so no lookups are repeated.
			if (convertView != null) {
				// recycled row: reuse its holder
				holder = (ViewHolder) convertView.getTag();
			} else {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the row's root layout params are not taken from
				// the list.
				convertView = inflater.inflate(resourceLayoutId, null);
				holder = new ViewHolder();
				// assign views to ids
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.timeline_tv_title);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.timeline_tv_time);
				holder.ivTypeIcon = (ImageView) convertView
						.findViewById(R.id.timeline_iv_type);
				holder.rlReportLayout = (RelativeLayout) convertView
						.findViewById(R.id.timeline_rl_r_layout);
				holder.ivReportImage = (ImageView) convertView
						.findViewById(R.id.timeline_iv_r_image);
				holder.ivExpandReport = (ImageView) convertView
						.findViewById(R.id.timeline_iv_r_expand);
				holder.llDoctorLayout = (LinearLayout) convertView
						.findViewById(R.id.timeline_ll_d_layout);
				holder.ivDoctorImage = (ImageView) convertView
						.findViewById(R.id.consultation_iv_d_pic);
				holder.tvDoctorName = (TextView) convertView
						.findViewById(R.id.consultation_tv_d_name);
				holder.tvDoctorSpec = (TextView) convertView
						.findViewById(R.id.consultation_tv_d_speciality);
				holder.leftline = convertView.findViewById(R.id.leftLineview);
				holder.bottomline = convertView.findViewById(R.id.bottomlineview);

				holder.iv_offline = (ImageView) convertView.findViewById(R.id.iv_offline);
				holder.iv_txt_chat = (ImageView) convertView.findViewById(R.id.iv_txt_chat);
				holder.iv_video_chat = (ImageView) convertView.findViewById(R.id.iv_video_chat);
				convertView.setTag(holder);
			}
			
				// Chat badges are hidden first because a recycled row may still show those of an
				// earlier entry; the chatType check below shows at most one again.
				holder.iv_offline.setVisibility(View.GONE);
				holder.iv_txt_chat.setVisibility(View.GONE);
				holder.iv_video_chat.setVisibility(View.GONE);

			TimelineListResponse mItem = mLstDtls.get(position);

			holder.tvTime.setText(mItem.getTime());

			// Types 1, 4 and 5 share a two-colour title: the title in the app colour, a space,
			// then the text in black. For a 3-letter title and a 6-letter text, the coloured span
			// covers 0–3, the space sits at 3 and the black span covers 4–10.
			if (mItem.getType() == 1 || mItem.getType() == 4
					|| mItem.getType() == 5) {
				SpannableStringBuilder builder = new SpannableStringBuilder();

				String colorWord = mItem.getTitle();
				SpannableString word1 = new SpannableString(colorWord);
				word1.setSpan(
						new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.app_main_color)), 0,
						colorWord.length(), 0);
				builder.append(word1);
				builder.append(" ");

				SpannableString word2 = new SpannableString(mItem.getText());
				word2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, mItem
						.getText().length(), 0);
				builder.append(word2);

				holder.tvTitle.setText(builder);
				if (mItem.getType() == 1) {
					holder.ivTypeIcon.setImageResource(R.mipmap.ic_tl_user);
				} else if (mItem.getType() == 4) {
					holder.ivTypeIcon.setImageResource(R.mipmap.ic_tl_dr_upload);
				} else if (mItem.getType() == 5) {
					holder.ivTypeIcon.setImageResource(R.mipmap.ic_tl_cons);
				}

				// Entries of these types show neither the report thumbnail nor the doctor card.
				holder.rlReportLayout.setVisibility(View.GONE);
				holder.llDoctorLayout.setVisibility(View.GONE);
			} else if (mItem.getType() == 2) {
				// Type 2 is an uploaded report: the thumbnail area is shown with the same
				// two-colour title.
				holder.rlReportLayout.setVisibility(View.VISIBLE);
				holder.llDoctorLayout.setVisibility(View.GONE);

				SpannableStringBuilder builder = new SpannableStringBuilder();

				String colorWord = mItem.getTitle();
				SpannableString word1 = new SpannableString(colorWord);
				word1.setSpan(
						new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.app_main_color)), 0,
						colorWord.length(), 0);
				builder.append(word1);
				builder.append(" ");

				SpannableString word2 = new SpannableString(mItem.getText());
				word2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, mItem
						.getText().length(), 0);
				builder.append(word2);

				holder.tvTitle.setText(builder);
				holder.ivTypeIcon.setImageResource(R.mipmap.ic_tl_user_upload);

				if (mItem.getReports() != null) {
					// Only the first of a comma-separated list is shown: "a.jpg,b.jpg" loads
					// repositryPath + "a.jpg".
					String[] images = mItem.getReports().split(",");
					ilReportImage.displayImage(repositryPath + images[0],
							holder.ivReportImage, doReportImage);
				} else {
					// With no reports no load is started, so the placeholder is set directly to
					// replace any image left from a recycled row.
					holder.ivReportImage.setImageDrawable(mContext
							.getResources()
							.getDrawable(R.mipmap.no_image));
				}

				// The position is stored on the icon so the click listener can find this entry
				// when tapped.
				holder.ivExpandReport.setTag(position);
			} else if (mItem.getType() == 3) {
				holder.rlReportLayout.setVisibility(View.GONE);
				// Type 3 shows the doctor card, with the plain text as title and no spans.
				holder.llDoctorLayout.setVisibility(View.VISIBLE);

				holder.tvTitle.setText(mItem.getText());
				holder.tvDoctorName.setText(mItem.getDoctorName());
				holder.tvDoctorSpec.setText(mItem.getSpecialityName());
				holder.ivTypeIcon.setImageResource(R.mipmap.ic_tl_cons);

				if (mItem.getProfilePic() != null) {
					// The doctor options draw the picture with rounded corners and fall back to
					// the user icon while loading, on empty URI or on failure.
					ilDoctorImage.displayImage(repositryPath
							+ mItem.getProfilePic(), holder.ivDoctorImage,
							doDoctorImage);
				} else {
					holder.ivDoctorImage.setImageDrawable(mContext
							.getResources().getDrawable(R.mipmap.ic_user));
				}
			} else if (mItem.getType() == 6) {
				// Type 6 shows only the plain text with the consultation icon.
				holder.rlReportLayout.setVisibility(View.GONE);
				holder.llDoctorLayout.setVisibility(View.GONE);
				holder.ivTypeIcon.setImageResource(R.mipmap.ic_tl_cons);
				holder.tvTitle.setText(mItem.getText());
			}else if(mItem.getType() == 7) {
				holder.rlReportLayout.setVisibility(View.GONE);
				holder.llDoctorLayout.setVisibility(View.GONE);
				holder.ivTypeIcon.setImageResource(R.mipmap.ic_doctor_list_book_apt);
				holder.tvTitle.setText(mItem.getText());
			}

			// The listener reads the position from the tag rather than capturing it, so it always
			// acts on the entry last bound to this row.
			holder.ivExpandReport.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// findViewById on the clicked view returns that view itself, since its own id
					// matches.
					ImageView ivImage = (ImageView) v
							.findViewById(R.id.timeline_iv_r_expand);
					int tag = (Integer) ivImage.getTag();
					// Reports are read again from the list at click time, and an entry without
					// reports opens nothing.
					String reports = mLstDtls.get(tag).getReports();
					if (reports == null) {
						return;
					}
					showFullImageDialog(repositryPath
							+ reports.split(",")[0]);
				}
			});

			if (mItem.getChatType() != null) {
				// Checks run in order and the first match wins: a chat type of "1,2" shows only
				// the text-chat badge.
				if (mItem.getChatType().contains("1")) {
					holder.iv_txt_chat.setVisibility(View.VISIBLE);
				} else if (mItem.getChatType().contains("2")) {
					holder.iv_video_chat.setVisibility(View.VISIBLE);
				} else if (mItem.getChatType().contains("3")) {
					holder.iv_offline.setVisibility(View.VISIBLE);
				}
			}else{
				holder.iv_offline.setVisibility(View.GONE);
				holder.iv_video_chat.setVisibility(View.GONE);
				holder.iv_txt_chat.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Any exception while binding is printed and the row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	// Create a full image dialog to show the zoomed image
	private void showFullImageDialog(String imageUrl) {
		try {
			// A new dialog is built on every call; it closes only through the close icon, not by a
			// touch outside.
			final Dialog mDialog = new Dialog(mContext);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.popup_full_image);

			// Colour 0 is fully transparent, so only the dialog's layout is drawn.
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mDialog.show();

			// Only width and height of the copied attributes are used; the window is resized to
			// fill the screen after show().
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(mDialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			mDialog.getWindow().setLayout(lp.width, lp.height);

			final ImageView ivFullImage = (ImageView) mDialog
					.findViewById(R.id.popup_image_iv_full);
			ImageView ivClose = (ImageView) mDialog
					.findViewById(R.id.popup_image_iv_close);
			ImageView ivRotateLeft = (ImageView) mDialog
					.findViewById(R.id.popup_image_iv_rotate_left);
			ImageView ivRotateRight = (ImageView) mDialog
					.findViewById(R.id.popup_image_iv_rotate_right);

			// resetViewBeforeLoading clears the view before the load, so the loading placeholder
			// shows until the bitmap arrives.
			DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.loading_image)
					.showImageForEmptyUri(R.mipmap.no_image)
					.showImageOnFail(R.mipmap.no_image).cacheInMemory(true)
					.cacheOnDisk(true).resetViewBeforeLoading(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.considerExifParams(true).build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					mContext).defaultDisplayImageOptions(mDisplayImageOptions)
					.memoryCache(new WeakMemoryCache()).build();
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);

			imageLoader.displayImage(imageUrl, ivFullImage,
					mDisplayImageOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Zooming is attached only once the real bitmap is in the view; any
							// earlier attacher is cleaned up first so two handlers do not act on
							// the same view.
							if (mAttacher != null) {
								mAttacher.cleanup();
								mAttacher = null;
								mAttacher = new PhotoViewAttacher(ivFullImage);
							} else {
								mAttacher = new PhotoViewAttacher(ivFullImage);
							}
						};

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

			ivRotateLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The attacher is cleaned up before rotating, and rotateImage creates a new
					// one on the rotated bitmap.
					if (mAttacher != null) {
						mAttacher.cleanup();
					}

					BitmapDrawable drawable = (BitmapDrawable) ivFullImage
							.getDrawable();
					Bitmap bitmap = drawable.getBitmap();
					// Rotation starts from the bitmap shown now, so turns add up: two taps on left
					// turn the image by 180 degrees.
					rotateImage(-90, bitmap, ivFullImage);
				}
			});

			ivRotateRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mAttacher != null) {
						mAttacher.cleanup();
					}

					BitmapDrawable drawable = (BitmapDrawable) ivFullImage
							.getDrawable();
					Bitmap bitmap = drawable.getBitmap();
					rotateImage(90, bitmap, ivFullImage);
				}
			});

			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Create a rotatable bitmap image to show full image
	private void rotateImage(int degree, Bitmap bitmap, ImageView imageView) {
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			Drawable drawable = new BitmapDrawable(scaledBitmap);
			imageView.setImageDrawable(drawable);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mAttacher = new PhotoViewAttacher(imageView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// View holder class containing views
	public static class ViewHolder {
		public TextView tvTitle, tvTime, tvDoctorName, tvDoctorSpec;
		public ImageView ivTypeIcon, ivReportImage, ivExpandReport,
				ivDoctorImage,iv_offline,iv_video_chat,iv_txt_chat;
		public RelativeLayout rlReportLayout;
		public LinearLayout llDoctorLayout;
		public View leftline,bottomline;
	}

}
