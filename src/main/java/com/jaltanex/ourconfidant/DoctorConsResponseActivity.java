/*
 * Shows a grid of image responses for one consultation or report, and opens a tapped image in a
 * full-screen dialog where it can be zoomed and rotated. The images come either from the server or
 * from an object passed in the launching intent, and both paths end in setAdapterForResponses,
 * which binds the grid and hides the loader. onCreate runs its steps in a fixed order: install the
 * crash handler, find the views, read the stored user id and image base path, then read the
 * intent. The intent step needs userId for the request and the views for the header, so it must
 * come last. The static repositryPath is handed to the adapter and prefixed to the image path in
 * the full-image dialog. mAttacher is shared between the image-load callback and the rotate
 * buttons.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.adapters.DoctorConsResponseAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.ConsultationResponse;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DoctorConsResponseActivity extends AppCompatActivity {

    private Context mContext = null;
    private int userId = 0;
    private int id = 0;
    /**
     * Sent as the third constructor argument of the consultation request, and it stays 1
     * everywhere in this class.
     */
    private int lastCount = 1;
    /**
     * Selects the data source in getIntentData: true means fetch from the server, false means use
     * the serialized object from the intent.
     */
    private boolean isFromCons = false;
    private boolean isMyReports = false;
    private String name = "";
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;
    private ImageView ivBack = null;
    private TextView tvHeader = null, tvNoData = null;
    private GridView gvResponses = null;
    /**
     * Gives pinch-zoom to the full-size image. It is created once the image has loaded, cleaned up
     * before each rotation and recreated afterwards.
     */
    private PhotoViewAttacher mAttacher = null;
    private Thread.UncaughtExceptionHandler previousCrashHandler = null;
    private Thread.UncaughtExceptionHandler crashHandler = null;

    /**
     * Filled from shared preferences in getDeviceStoredData. When nothing is stored it is empty,
     * and image paths are then used exactly as the server or the intent gives them.
     */
    public static String repositryPath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_cons_response);

        implementCrashHandler();
        initializeVariable();
        // Must run before getIntentData, because userId is placed into the consultation request
        // built there.
        getDeviceStoredData();
        getIntentData();
    }

    /**
     * If setup throws, the exception is only printed and the activity keeps whatever default
     * handler was already installed.
     */
    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler each time this activity is created, and
            // that handler keeps a reference to this activity until onDestroy restores the previous one.
            previousCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
            crashHandler = new HandleCrashes(DoctorConsResponseActivity.this, "Your app has crashed.",
                    "crash.reports@mail.example", "developer.team@mail.example",
                    "Please send crash report via ", "OurConfidant Patient app report");
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initializeVariable(){
        try{
            mContext = DoctorConsResponseActivity.this;
            mRestService = new RestService(mContext);
            gvResponses = (GridView) findViewById(R.id.cons_response_gv);
            tvHeader = (TextView) findViewById(R.id.cons_response_tv_header);
            tvNoData = (TextView) findViewById(R.id.cons_response_tv_no_data);
            ivBack = (ImageView) findViewById(R.id.cons_response_iv_back);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData(){
        try{
            // Missing keys fall back to userId 0 and an empty base path, and the activity still
            // goes on to read the intent.
            SharedPreferences sp = mContext.getSharedPreferences((AppConstants.General.USER_DETAILS).toString(), Context.MODE_PRIVATE);
            userId = sp.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = sp.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses between a server fetch and the passed object, then sets the header to whichever name
     * was read. A missing id extra becomes 0 and a missing name extra becomes null.
     */
    private void getIntentData(){
        try{
            Intent intent = getIntent();
            isFromCons = intent.getBooleanExtra(AppConstants.ActIntent.IS_FROM_CONS.toString(), false);
            if (isFromCons){
                id = intent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
                name = intent.getStringExtra(AppConstants.ActIntent.CONS_NAME.toString());
                // For example, extras with CONS_ID 12 and a stored user id 5 give a request built
                // from (12, 5, 1).
                ConsultationResponse consObj = new ConsultationResponse(id, userId, lastCount);
                methodToGetResponse(consObj);
            }else {
                // The report and consultation branches differ only in which extra keys supply name
                // and id; both then read the same "OBJECT" extra.
                isMyReports = intent.getBooleanExtra(AppConstants.ActIntent.IS_MY_REPORTS.toString(), false);
                if(isMyReports){
                    name = intent.getStringExtra(AppConstants.ActIntent.REPORT_NAME.toString());
                    id = intent.getIntExtra(AppConstants.ActIntent.REPORTS_ID.toString(), 0);
                }else {
                    name = intent.getStringExtra(AppConstants.ActIntent.CONS_NAME.toString());
                    id = intent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
                }

                PatientReportsReponse mObj = (PatientReportsReponse) intent.getSerializableExtra("OBJECT");
                // Without the object the grid stays empty and the no-data text is not shown.
                if (mObj != null){
                    setAdapterForResponses(mObj);
                }
            }
            tvHeader.setText(name);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When offline, only the internet snackbar appears and no loader is shown. Otherwise the
     * loader stays up until one of the callbacks hides it.
     */
    private void methodToGetResponse(ConsultationResponse consObj){
        try{
            if (Helper.isConnectedToInternet(mContext)){
                showLoader();
                Call<ArrayList<PatientReportsReponse>> consResponses = mRestService.getService().getConsReponse(consObj);
                consResponses.enqueue(new Callback<ArrayList<PatientReportsReponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PatientReportsReponse>> call, Response<ArrayList<PatientReportsReponse>> response) {
                        hideLoader();
                        // Only status 200 is accepted. A 200 with a null body leaves the screen
                        // unchanged, with the loader already hidden.
                        if (response.code() == 200){
                            if (response.body() != null){
                                ArrayList<PatientReportsReponse> consRespnn = response.body();
                                // Only the first element of the returned list is shown; any
                                // further elements are ignored.
                                if (consRespnn.size() != 0) {
                                    setAdapterForResponses(consRespnn.get(0));
                                }
                                else {
                                    // Calling this again is harmless, because hideLoader does
                                    // nothing once the dialog is no longer showing.
                                    hideLoader();
                                    tvNoData.setVisibility(View.VISIBLE);
                                    gvResponses.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<PatientReportsReponse>> call, Throwable t) {
                        hideLoader();
                        // The check compares exact class names, so only IllegalStateException
                        // itself, not a subclass, is shown as "no data". Every other failure gets
                        // the generic error snackbar.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            tvNoData.setVisibility(View.VISIBLE);
                            gvResponses.setVisibility(View.GONE);
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }
                });
            }else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setAdapterForResponses(final PatientReportsReponse mObj) {
        try{
            DoctorConsResponseAdapter responseAdapter = new DoctorConsResponseAdapter(mContext, R.layout.row_consultation_response, mObj, repositryPath);
            gvResponses.setAdapter(responseAdapter);
            // Hiding here covers the intent path too, where no loader was ever shown and the call
            // does nothing.
            hideLoader();
            gvResponses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes into the comma-split image list, so the grid
                    // order must match that list. For example, "a.jpg,b.jpg" with position 1 opens
                    // "b.jpg".
                    String consRes = mObj.getImages();
                    String[] resImgs = consRes.split(",");
                    showFullImageDialog(resImgs[position]);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a borderless, transparent, full-screen dialog that can only be closed with the close
     * icon, since outside touches are ignored.
     */
    private void showFullImageDialog(String imgPath) {
        try{
            final Dialog dialog = new Dialog(mContext);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_full_image);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is made full-screen after show(), and the views are looked up in the
            // dialog's own content, not in the activity layout.
            dialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            final ImageView imgFull = (ImageView) dialog.findViewById(R.id.popup_image_iv_full);
            ImageView ivClose = (ImageView) dialog.findViewById(R.id.popup_image_iv_close);
            ImageView imgRotLeft = (ImageView) dialog.findViewById(R.id.popup_image_iv_rotate_left);
            ImageView imgRotRight = (ImageView) dialog.findViewById(R.id.popup_image_iv_rotate_right);
            final ImageLoader imageLoader;
            DisplayImageOptions options;
            // A loading placeholder is shown while fetching, and the no-image picture is shown for
            // an empty URI or a failed load.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.loading_image)
                    .showImageForEmptyUri(R.mipmap.no_image)
                    .showImageOnFail(R.mipmap.no_image)
                    .resetViewBeforeLoading(true)
                    .considerExifParams(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(options)
                    .memoryCache(new WeakMemoryCache())
                    .build();
            // The shared loader singleton is initialized with this configuration each time a
            // dialog opens.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

            // The base path and image path are joined with no separator, so any separator must
            // already be in one of the stored strings.
            imageLoader.displayImage(repositryPath + imgPath, imgFull, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The zoom attacher exists only after a successful load, so a failed image
                    // cannot be zoomed. It also cannot be rotated until it loads, since mAttacher
                    // is still null.
                    mAttacher = new PhotoViewAttacher(imgFull);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // Rotates the bitmap currently shown, not the original, so rotations add up: two left
            // taps give 180 degrees. The old attacher is cleaned up first so that it releases the
            // view before a new one is attached.
            imgRotLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttacher != null){
                        mAttacher.cleanup();
                    }
                    BitmapDrawable drawable = (BitmapDrawable) imgFull.getDrawable();
                    Bitmap scaled = drawable.getBitmap();
                    rotateImage(-90, scaled, imgFull);
                }
            });

            imgRotRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttacher != null){
                        mAttacher.cleanup();
                    }
                    BitmapDrawable drawable = (BitmapDrawable) imgFull.getDrawable();
                    Bitmap scaled = drawable.getBitmap();
                    rotateImage(90, scaled, imgFull);
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates a new bitmap from the whole source through a rotation matrix. For 90 or -90 degrees
     * the width and height swap, so a 400x300 image becomes 300x400. CENTER_INSIDE keeps the whole
     * rotated image visible, and a fresh attacher restores zoom on it.
     */
    private void rotateImage(int angle, Bitmap scaled, ImageView imgFull) {
        try{
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaled , 0, 0, scaled .getWidth(), scaled .getHeight(), matrix, false);
            imgFull.setImageDrawable(new BitmapDrawable(rotatedBitmap));
            imgFull.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mAttacher = new PhotoViewAttacher(imgFull);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new dialog and overwrites the reference, so hideLoader can only dismiss
     * the most recent one.
     */
    private void showLoader() {
        try {
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The previous handler is restored only if this activity's handler is still the default,
        // so a handler installed later by something else stays in place.
        if (crashHandler != null && Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
        }
        crashHandler = null;
        previousCrashHandler = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Simply closes this screen; there is no other back handling here.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its configured fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
