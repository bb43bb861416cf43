/*
 * Hosts one fragment at a time for managing a health profile and uploading report images, choosing
 * the first fragment from the IS_FROM_CHAT extra. Picked or captured images return through
 * onActivityResult to an ImageChooserManager, whose listener callbacks write paths, bitmaps and
 * the current page into UploadReportFragment's static views. Back presses read that fragment's
 * static ViewFlipper to step between its pages before returning to the profile fragment or
 * leaving. Date and time picker results are routed into MedicationFragment or InsuranceFragment
 * fields by static click flags in those classes.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltanex.adapters.MultipleReportsAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.fragments.InsuranceFragment;
import com.jaltanex.fragments.ManageProfileFragment;
import com.jaltanex.fragments.MedicationFragment;
import com.jaltanex.fragments.UploadReportFragment;
import com.jaltanex.util.Helper;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.kbeanie.imagechooser.exceptions.ChooserException;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ManageProfileActivity extends AppCompatActivity implements ImageChooserListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/**
	 * Set once from the intent; decides whether leaving the report pages ends the activity or
	 * returns to the profile fragment.
	 */
	private boolean isFromChat = false;
	/**
	 * Saved and restored with the instance state; a restored true value makes
	 * onRestoreInstanceState call populateData.
	 */
	private boolean isActivityResultOver = false;
	private Context mContext;
	/**
	 * Request codes compared in onRequestPermissionsResult to pick which denial message and icon
	 * to show.
	 */
	public final int STORAGE_PERMISSION = 1;
	public final int CAMERA_PERMISSION = 2;

	private ImageView ivBack;
	/**
	 * Static, so the header and both picture buttons can be reached through the class without an
	 * activity reference; each recreation overwrites them in initializeVariable.
	 */
	public static TextView sTvHeader;
	public static Button sBtnPick;
	public static Button sBtnClick;
	/**
	 * Kept together with filePath so reinitializeImageChooser can rebuild the manager for the same
	 * request after the activity is recreated.
	 */
	private int chooserType;
	/**
	 * Holds what choose() returns; saved as media_path and passed to reinitialize after a restore.
	 */
	private String filePath;
	private ImageChooserManager imageChooserManager;
	private String originalFilePath;
	private String thumbnailFilePath;
	private String thumbnailSmallFilePath;

	/**
	 * <----------------------------------------ACTIVITY FUNCTIONS START HERE-------------------------------------------------------->
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_profile);
		implementCrashHandler();
		initializeVariable();
		// Must follow initializeVariable, since it writes to sTvHeader.
		getIntentData();
	}

	private void implementCrashHandler() {
		try {
			Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.",
					"crash.reports@mail.example",
					"developer@mail.example", "Please send crash report via ", "OurConfidant Patient app report"
			));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initializeVariable() {
		try {
			mContext = ManageProfileActivity.this;
			ivBack = findViewById(R.id.manage_health_iv_back);
			sTvHeader = findViewById(R.id.manage_health_tv_header);
			sBtnPick = findViewById(R.id.manage_health_btn_pick_pic);
			sBtnClick = findViewById(R.id.manage_health_btn_take_pic);
			ivBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			sBtnPick.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseImageFromGallery();
				}
			});
			sBtnClick.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					takePicture();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getIntentData() {
		try {
			isFromChat = getIntent().getBooleanExtra("IS_FROM_CHAT", false);
			if (isFromChat) {
				// Index 2 of manage_health is the header set whenever UploadReportFragment is
				// placed, here and in onBackPressed.
				sTvHeader.setText(getResources().getStringArray(R.array.manage_health)[2]);
				setFragment(new UploadReportFragment(), "fragment_2");
			} else
				setFragment(new ManageProfileFragment(), "fragment_1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onBackPressed() {
		// Fragments are found by the tags given in setFragment. A visible profile fragment lets
		// back leave normally, a visible upload fragment hands the decision to its current
		// ViewFlipper page, and otherwise the profile fragment is restored.
		ManageProfileFragment manageProfileFragment = (ManageProfileFragment) getSupportFragmentManager().findFragmentByTag("fragment_1");
		UploadReportFragment uploadReportFragment = (UploadReportFragment) getSupportFragmentManager().findFragmentByTag("fragment_2");
		if (manageProfileFragment != null && manageProfileFragment.isVisible()) {
			super.onBackPressed();
		} else if (uploadReportFragment != null && uploadReportFragment.isVisible()) {
			// When sVfMain is null, or shows a page not listed below, this back press does
			// nothing.
			if (UploadReportFragment.sVfMain != null) {
				// On the empty page, and likewise on the grid page below, chat callers leave the
				// activity while other callers return to the profile fragment.
				if (UploadReportFragment.sVfMain.getDisplayedChild() == UploadReportFragment.NO_REPORT) {
					if (isFromChat) {
						super.onBackPressed();
					} else {
						sTvHeader.setText(getResources().getString(R.string.manage_health_profile));
						setFragment(new ManageProfileFragment(), "fragment_1");
					}
				} else if (UploadReportFragment.sVfMain.getDisplayedChild() == UploadReportFragment.NAME_REPORT) {
					// From the naming page, back returns to the grid when a report already exists;
					// otherwise it behaves like the empty page.
					if (UploadReportFragment.sIsReportAdded) {
						UploadReportFragment.sVfMain.setDisplayedChild(UploadReportFragment.REPORTS_GRID);
					} else {
						if (isFromChat) {
							super.onBackPressed();
						} else {
							sTvHeader.setText(getResources().getString(R.string.manage_health_profile));
							setFragment(new ManageProfileFragment(), "fragment_1");
						}
					}
				} else if (UploadReportFragment.sVfMain.getDisplayedChild() == UploadReportFragment.UPLOAD_SUCCESS) {
					// After a successful upload, a new UploadReportFragment instance replaces the
					// current one.
					sTvHeader.setText(getResources().getStringArray(R.array.manage_health)[2]);
					setFragment(new UploadReportFragment(), "fragment_2");
				} else if (UploadReportFragment.sVfMain.getDisplayedChild() == UploadReportFragment.REPORTS_GRID) {
					if (isFromChat) {
						super.onBackPressed();
					} else {
						sTvHeader.setText(getResources().getString(R.string.manage_health_profile));
						setFragment(new ManageProfileFragment(), "fragment_1");
					}
				} else if (UploadReportFragment.sVfMain.getDisplayedChild() == UploadReportFragment.PARTICULAR_REPORT) {
					// A single open report returns to the grid without replacing the fragment.
					sTvHeader.setText(getResources().getStringArray(R.array.manage_health)[2]);
					UploadReportFragment.sVfMain.setDisplayedChild(UploadReportFragment.REPORTS_GRID);
				}
			}
		} else {
			sTvHeader.setText(getResources().getString(R.string.manage_health_profile));
			setFragment(new ManageProfileFragment(), "fragment_1");
		}
	}

	public void setFragment(Fragment mFragment, String tag) {
		try {
			FragmentManager fm = getSupportFragmentManager();
			// Popping everything first means back never walks through earlier fragments, and the
			// replace leaves only the new fragment under its tag, which onBackPressed relies on.
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.frame_container, mFragment, tag);
			// commit is scheduled rather than run at once, so findFragmentByTag may not see the
			// new fragment until the transaction executes.
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void takePicture() {
		try {
			chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
			imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, false);
			imageChooserManager.setImageChooserListener(this);
			// filePath keeps what choose() returns so a recreated activity can reinitialize the
			// manager for the same capture.
			filePath = imageChooserManager.choose();
		} catch (ChooserException e) {
			e.printStackTrace();
		}
	}

	private void chooseImageFromGallery() {
		try {
			chooserType = ChooserType.REQUEST_PICK_PICTURE;
			imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, false);
			Bundle extras = new Bundle();
			// EXTRA_ALLOW_MULTIPLE lets the gallery return several images, which can then arrive
			// through onImagesChosen as a ChosenImages set.
			extras.putBoolean(android.content.Intent.EXTRA_ALLOW_MULTIPLE, true);
			imageChooserManager.setExtras(extras);
			imageChooserManager.setImageChooserListener(this);
			imageChooserManager.clearOldFiles();
			filePath = imageChooserManager.choose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
		// Cancelled results and other request codes are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == ChooserType.REQUEST_PICK_PICTURE
					|| requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
				try {
					// The manager is null when the activity was recreated while the picker was
					// open. It is rebuilt from the restored chooserType and filePath before submit
					// hands the result to the library, which then calls one of the listener
					// methods.
					if (imageChooserManager == null) {
						reinitializeImageChooser();
					}
					imageChooserManager.submit(requestCode, intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		try {
			// The views are touched only inside runOnUiThread, so the listener may be called from
			// any thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The single path goes to the static field read by UploadReportFragment, and
					// the name field is cleared before the naming page is shown with a preview
					// decoded toward 300 by 300.
					UploadReportFragment.sSlctdImagePath = image.getFilePathOriginal();
					UploadReportFragment.sEtReportName.setText("");
					UploadReportFragment.sVfMain.setDisplayedChild(UploadReportFragment.NAME_REPORT);
					UploadReportFragment.sIvHealthReport.setImageBitmap
							(getScaledBitmap(UploadReportFragment.sSlctdImagePath, 300, 300));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onImagesChosen(final ChosenImages images) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Swaps the single-report layout for the multi-report list before showing the
					// naming page.
					UploadReportFragment.sRlReportParent.setVisibility(View.GONE);
					UploadReportFragment.sRlMReportParent.setVisibility(View.VISIBLE);
					UploadReportFragment.sEtReportName.setText("");
					UploadReportFragment.sVfMain.setDisplayedChild(UploadReportFragment.NAME_REPORT);
					// Builds a comma-separated path list: two images a and b give a,b, and then
					// the substring call drops the trailing comma.
					StringBuilder paths = new StringBuilder();
					for (int i = 0; i < images.size(); i++) {
						paths.append(images.getImage(i).getFilePathOriginal()).append(",");
					}
					UploadReportFragment.sSlctdImagePath = paths.toString().substring
							(0, paths.toString().length() - 1);
					// The adapter is given the ChosenImages set itself to fill the multi-report
					// list.
					MultipleReportsAdapter adapter = new MultipleReportsAdapter(
							mContext, R.layout.row_uploaded_m_reports, images);
					UploadReportFragment.sLvMReports.setAdapter(adapter);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses a two-pass decode. The first pass only fills outWidth and outHeight; the second decodes
	 * pixels reduced by the computed inSampleSize, so a large photo is not loaded at full size.
	 */
	private Bitmap getScaledBitmap(final String pathImage, final int reqWidth, final int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathImage, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(pathImage, options);

		return bitmap;
	}

	/**
	 * Example: a 1200 wide by 900 high image with a 300 by 300 request gives a width ratio of 4
	 * and a height ratio of 3, and the smaller value, 3, is used. An image within the request in
	 * both dimensions keeps 1. BitmapFactory rounds the value down to a power of two, so 3 decodes
	 * like 2.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		try {

			// Raw height and width of image
			final int height = options.outHeight;
			final int width = options.outWidth;

			if (height > reqHeight || width > reqWidth) {

				// Calculate ratios of height and width to requested height and width
				final int heightRatio = Math.round((float) height / (float) reqHeight);
				final int widthRatio = Math.round((float) width / (float) reqWidth);

				// Choose the smallest ratio as inSampleSize value, this will guarantee
				// a final image with both dimensions larger than or equal to the
				// requested height and width.
				inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inSampleSize;
	}

	@Override
	public void onError(final String s) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("TAG", "OnError: " + s);
					Toast.makeText(ManageProfileActivity.this, s, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reinitializeImageChooser() {
		try {
			// Built like the gallery chooser but with the restored chooserType; reinitialize then
			// points it back at the path saved before recreation.
			imageChooserManager = new ImageChooserManager(this, chooserType, true);
			Bundle extras = new Bundle();
			extras.putBoolean(android.content.Intent.EXTRA_ALLOW_MULTIPLE, true);
			imageChooserManager.setExtras(extras);
			imageChooserManager.setImageChooserListener(this);
			imageChooserManager.reinitialize(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// These keys must match the ones read in onRestoreInstanceState.
			outState.putBoolean("activity_result_over", isActivityResultOver);
			outState.putInt("chooser_type", chooserType);
			outState.putString("media_path", filePath);
			outState.putString("orig", originalFilePath);
			outState.putString("thumb", thumbnailFilePath);
			outState.putString("thumbs", thumbnailSmallFilePath);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		try {
			if (savedInstanceState != null) {
				if (savedInstanceState.containsKey("chooser_type")) {
					chooserType = savedInstanceState.getInt("chooser_type");
				}
				if (savedInstanceState.containsKey("media_path")) {
					filePath = savedInstanceState.getString("media_path");
				}
				// The three file paths are read only when activity_result_over is present;
				// onSaveInstanceState writes all four together.
				if (savedInstanceState.containsKey("activity_result_over")) {
					isActivityResultOver = savedInstanceState.getBoolean("activity_result_over");
					originalFilePath = savedInstanceState.getString("orig");
					thumbnailFilePath = savedInstanceState.getString("thumb");
					thumbnailSmallFilePath = savedInstanceState.getString("thumbs");
				}
			}
			// populateData only logs the two thumbnail paths.
			if (isActivityResultOver) {
				populateData();
			}
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void populateData() {
		Log.e("Tumbnail File Path", "" + thumbnailFilePath);
		Log.e("Small File Path", "" + thumbnailSmallFilePath);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int result[]) {
		super.onRequestPermissionsResult(requestCode, permissions, result);
		// Android delivers an empty result array when the request is interrupted, and nothing is
		// done then.
		if (result.length == 0)
			return;
		// Only the first permission in the request is checked, and a grant is only logged.
		if (result[0] == PackageManager.PERMISSION_GRANTED)
			Log.v("StartVideoCall", "Permission: " + permissions[0] + "was " + result[0]);
		else if (requestCode == STORAGE_PERMISSION) {
			// After a denial, a false rationale answer usually means the user chose not to be
			// asked again, so the dialog offers the app settings page. Otherwise a snack bar shows
			// the storage error text.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionDialog(getResources().getString(R.string.storage_permission),
						getResources().getDrawable(R.mipmap.ic_folder));
			} else
				Helper.showSnackBar(mContext, findViewById(android.R.id.content),
						getResources().getString(R.string.err_storage_permission), null, "", 3000);

		} else if (requestCode == CAMERA_PERMISSION) {
			// Same choice as for storage, using the camera permission, message and icon.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
				showPermissionDialog(getResources().getString(R.string.camera_permission),
						getResources().getDrawable(R.mipmap.ic_camera));
			} else
				Helper.showSnackBar(mContext, findViewById(android.R.id.content),
						getResources().getString(R.string.err_camera_permission), null, "", 3000);
		}
	}

	private void showPermissionDialog(String message, Drawable icon) {
		try {
			final Dialog mDialog = new Dialog(mContext);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.popup_permission);
			mDialog.show();

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(mDialog.getWindow().getAttributes());
			// Width fills the screen while height wraps the popup content.
			mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

			ImageView ivIcon = mDialog.findViewById(R.id.popup_permission_iv_icon);
			TextView tvMessage = mDialog.findViewById(R.id.popup_permission_tv_msg);
			Button btnCancel = mDialog.findViewById(R.id.popup_permission_btn_deny);
			Button btnSettings = mDialog.findViewById(R.id.popup_permission_btn_settings);

			ivIcon.setImageDrawable(icon);
			tvMessage.setText(message);

			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			btnSettings.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// Opens this app's system details page, where the user can grant the
					// permission by hand.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.parse("package:" + mContext.getPackageName());
					intent.setData(uri);
					startActivity(intent);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, so 1 is added: day 5 of month index 0 in year Y becomes
		// 5/1/Y. That string parses as dd/MM/yyyy before being reformatted to MMM/dd/yyyy.
		String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

		// The static click flags are checked in order, and only the first true one receives the
		// date; if none is set, the date is dropped.
		if (MedicationFragment.isStartDateClicked) {
			MedicationFragment.etMedStartDate.setText(Helper.convertDateFormat(mContext, date, "dd/MM/yyyy", "MMM/dd/yyyy"));
		} else if (MedicationFragment.isEndDateClicked) {
			MedicationFragment.etMedEndDate.setText(Helper.convertDateFormat(mContext, date, "dd/MM/yyyy", "MMM/dd/yyyy"));
		} else if (InsuranceFragment.isValidityDateClicked) {
			InsuranceFragment.etInsValidityDate.setText(Helper.convertDateFormat(mContext, date, "dd/MM/yyyy", "MMM/dd/yyyy"));
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
		// Hour and minute are joined without padding, so 9 and 5 give 9:5. The result is read as
		// HH:mm and rewritten in 12-hour form with an AM/PM marker; seconds are ignored.
		String time = hourOfDay + ":" + minute;

		if (MedicationFragment.isMedRemindClicked) {
			MedicationFragment.etMedRemindTime.setText(Helper.convertDateFormat(mContext, time, "HH:mm", "hh:mm aa"));
		} else if (InsuranceFragment.isInsRemindClicked) {
			InsuranceFragment.etInsRemindTime.setText(Helper.convertDateFormat(mContext, time, "HH:mm", "hh:mm aa"));
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping lets views in this activity pick up the Calligraphy library's fonts.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Passes photos wider or taller than 1024 pixels to getScaledBitmap, then compresses the
	 * result as JPEG at quality 40 into an in-memory stream. The method returns the scaled bitmap.
	 */
	public static Bitmap saveScaledPhotoToFile(Bitmap image) {

		int targetWidth = image.getWidth();
		int targetHeight = image.getHeight();
		// widthRatio is width over height and heightRatio is its inverse. Each later turns a
		// chosen side length into the other side, keeping the aspect ratio.
		double widthRatio = 1.0 * targetWidth / targetHeight;
		double heightRatio = 1.0 * targetHeight / targetWidth;
		Bitmap scaledBitmap = getScaledBitmap(image, image.getWidth(), image.getHeight(),
				widthRatio, heightRatio, 1024, 1024);

		Bitmap bmp = scaledBitmap;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 40, bos);
		return bmp;
	}

	private static Bitmap getScaledBitmap(Bitmap bitmap, int bitmap_width, int bitmap_height, double width_ratio, double height_ratio, int target_photo_width, int target_photo_height) {
		// Square bitmaps are scaled through the landscape branch.
		if (bitmap_width > target_photo_height || bitmap_height > target_photo_width) {
			// A 4000 by 2000 landscape photo takes this branch with height_ratio 0.5, while a 2000
			// by 4000 portrait photo takes the branch below with width_ratio 0.5.
			if (bitmap_width >= bitmap_height) {
				//Landscape
				bitmap = scaleDeminsFromWidth(bitmap, target_photo_height, bitmap_height, height_ratio);
			} else if (bitmap_height > bitmap_width) {
				//Portrait
				bitmap = scaleDeminsFromHeight(bitmap, target_photo_width, bitmap_height, width_ratio);
			}
		}
		return bitmap;
	}

	private static Bitmap scaleDeminsFromHeight(Bitmap bitmap, int max_photo_width, int bitmap_height, double width_ratio) {
		// The new height is the larger of the limit and 55 percent of the current height: a 4000
		// high portrait gives max(1024, 2200) = 2200 and, with width_ratio 0.5, a width of 1100.
		int targetHeight = (int) Math.max(max_photo_width, (0.55 * bitmap_height));
		int targetWidth = (int) (targetHeight * width_ratio);
		bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
		return bitmap;
	}

	private static Bitmap scaleDeminsFromWidth(Bitmap bitmap, int max_photo_height, int bitmap_height, double height_ratio) {
		// The new width is the larger of the limit and 75 percent of the current height: for 4000
		// by 2000 that is max(1024, 1500) = 1500, and height_ratio 0.5 gives a height of 750.
		int targetWidth = (int) Math.max(max_photo_height, (0.75 * bitmap_height));
		int targetHeight = (int) (targetWidth * height_ratio);
		bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
		return bitmap;
	}
}
