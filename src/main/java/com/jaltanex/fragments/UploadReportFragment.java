/*
 * Lets a user upload photos of health reports and browse the reports already stored on the server,
 * moving a ViewFlipper between five children: no reports, naming a picked image, upload success, a
 * grid of all reports, and the images of one report. On view creation it reads the user id, image
 * base path and upload network preference from shared preferences, wires each child's controls,
 * then requests the report list; the response picks the empty child or the grid. Picking an image
 * is handed to the hosting ManageProfileActivity by clicking its static buttons, and the chosen
 * paths reach the upload through the public static sSlctdImagePath. An upload compresses each
 * image and posts it as a multipart part alongside a JSON text part, and each network callback
 * hides the shared progress dialog. A full-screen dialog shows a local or remote image with pinch
 * zoom and 90-degree rotation.
 */
package com.jaltanex.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.jaltanex.adapters.DoctorConsResponseAdapter;
import com.jaltanex.adapters.StepsReportsGridAdapter;
import com.jaltanex.ourconfidant.ManageProfileActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.SettingsActivity;
import com.jaltanex.retroInputModel.DeleteReportDetails;
import com.jaltanex.retroInputModel.PatientReportsInput;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.retroOutputModel.UploadReportResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Many view and state fields are public static, so other classes can read or change this screen's
 * state without a reference to the fragment; each new view creation overwrites them with the
 * latest views.
 */
public class UploadReportFragment extends Fragment {


    private ImageView ivUploadReport, ivFullImage;
    public static EditText sEtReportName;
    private Button btnSaveReports, btnContinue;
    private Context mContext;
    /**
     * Defaults before preferences are read: userId 0, lastCount 1 (sent with every report list
     * request and reset to 1 on Continue), and uploadVia 2, which needs only a general internet
     * connection.
     */
    private int userId = 0, lastCount = 1, uploadVia = 2;
    private GridView gvAllReports, gvParticularReports;
    private Button btnUploadReport;
    /**
     * Adapter of the all-reports grid, rebuilt on every successful list load.
     */
    public static StepsReportsGridAdapter mAdapter;
    private RestService mRestService = null;
    /**
     * Comma-separated local image paths; each element becomes one multipart part in
     * methodForUploadReport. Within this class it is only cleared, before a new pick and after
     * Continue, and because it is public static other classes can write to it.
     */
    public static String sSlctdImagePath = "";
    public static ViewFlipper sVfMain;
    public static RelativeLayout sRlReportParent, sRlMReportParent;
    public static boolean sIsReportAdded;
    public static ImageView sIvHealthReport;
    /**
     * Base path placed in front of each server image name, for example repositryPath + "r2.jpg",
     * when a report image is opened.
     */
    public static String repositryPath = "";
    private ProgressDialog progressDialog = null;
    public static TwoWayView sLvMReports;
    /**
     * Child indices of sVfMain passed to setDisplayedChild; they must match the order of the
     * flipper's children in the layout.
     */
    public static int NO_REPORT = 0, NAME_REPORT = 1, UPLOAD_SUCCESS = 2, REPORTS_GRID = 3, PARTICULAR_REPORT = 4;
    /**
     * Zoom handler of the image currently shown in the full-image dialog; it is replaced after
     * each load or rotation, and rotation cleans up the old one first.
     */
    private PhotoViewAttacher mAttacher = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_report, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The steps run in a fixed order: views are looked up before the flipper*Views methods
        // attach listeners to them, and getDeviceStoredData runs before the first request so the
        // call sends the stored userId rather than 0. Because everything shares one try block, an
        // exception part-way through skips every later step, including the report request.
        try {
            mContext = UploadReportFragment.this.getActivity();
            mRestService = new RestService(mContext);
            sVfMain = (ViewFlipper) view.findViewById(R.id.fragment_upload_vf_main);
            ivUploadReport = (ImageView) view.findViewById(R.id.fragment_upload_iv_add);
            sEtReportName = (EditText) view.findViewById(R.id.fragment_upload_et_report_name);
            btnSaveReports = (Button) view.findViewById(R.id.fragment_upload_btn_save);
            sIvHealthReport = (ImageView) view.findViewById(R.id.fragment_upload_iv_health_report);
            ivFullImage = (ImageView) view.findViewById(R.id.fragment_upload_iv_full_image);
            sRlReportParent = (RelativeLayout) view.findViewById(R.id.fragment_upload_rl_report_parent);
            sRlMReportParent = (RelativeLayout) view.findViewById(R.id.fragment_upload_rl_m_report_parent);
            sLvMReports = (TwoWayView) view.findViewById(R.id.fragment_upload_lv_images);
            btnContinue = (Button) view.findViewById(R.id.fragment_upload_btn_continue);
            gvAllReports = (GridView) view.findViewById(R.id.fragment_upload_gv_all_reports);
            btnUploadReport = (Button) view.findViewById(R.id.fragment_upload_btn_upload_report);
            gvParticularReports = (GridView) view.findViewById(R.id.fragment_upload_gv_particular_report);
            getDeviceStoredData();
            flipperOneViews();
            flipperTwoViews();
            flipperThreeViews();
            flipperFourViews();
            flipperFiveViews();
            methodToGetReports(new PatientReportsInput(userId, lastCount));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to get the data from the device
     */
    private void getDeviceStoredData() {
        try {
            // Each value has a fallback when it is missing: user id 0, an empty repository path,
            // and upload mode 2.
            SharedPreferences preferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    Context.MODE_PRIVATE);
            userId = preferences.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = preferences.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            // uploadVia selects the network rule in methodForUploadReport: 0 needs Wi-Fi, 1 needs
            // mobile data, and any other value needs only an internet connection.
            uploadVia = preferences.getInt(AppConstants.General.UPLOAD_VIA.toString(), 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to handle the views in the first child of the fragment
     */
    private void flipperOneViews() {
        try {
            ivUploadReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is cleared before a new pick, so a path from an earlier selection
                    // cannot be uploaded with the next report.
                    sSlctdImagePath = "";
                    showImageSourceDialog();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to handle the views in the second child of the fragment
     */
    private void flipperTwoViews() {
        try {
            sEtReportName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Save is enabled only for a name with visible characters; "   " trims to
                    // length 0 and keeps the button disabled. The raw untrimmed text is what gets
                    // sent.
                    if (sEtReportName.getText().toString().trim().length() > 0) {
                        btnSaveReports.setEnabled(true);
                    } else {
                        btnSaveReports.setEnabled(false);
                    }
                }
            });
            // Tapping the preview opens the selected local file through the bitmap branch of
            // showFullImageDialog, decoded at a sample size sized for 1600 by 1600.
            ivFullImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFullImageDialog(sSlctdImagePath, true);
                }
            });
            btnSaveReports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.hideKeyboard(mContext, v);
                    // Builds a body like {"UserId":12,"ReportName":"Blood test"}. If a put fails,
                    // the exception is only printed and the partly filled object is still
                    // uploaded.
                    JSONObject mObj = null;
                    try {
                        mObj = new JSONObject();
                        mObj.put("UserId", userId);
                        mObj.put("ReportName", sEtReportName.getText().toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    methodForUploadReport(mObj, sSlctdImagePath);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void flipperThreeViews() {
        try {
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue clears the name and the selected paths and restarts the list from
                    // count 1, so the grid reloads with the report just uploaded; the response
                    // decides whether the grid or the empty child is shown.
                    sEtReportName.setText("");
                    sSlctdImagePath = "";
                    lastCount = 1;
                    PatientReportsInput mInput = new PatientReportsInput(userId, lastCount);
                    methodToGetReports(mInput);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void flipperFourViews() {
        try {
            // The upload button restarts the same pick flow as the first child's add image,
            // clearing any earlier selection first.
            btnUploadReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sSlctdImagePath = "";
                    showImageSourceDialog();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void flipperFiveViews() {
        try {
            // Attaches a listener to the same btnUploadReport as flipperFourViews; a view keeps
            // one click listener, so this one replaces the earlier one with the same behaviour.
            btnUploadReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sSlctdImagePath = "";
                    showImageSourceDialog();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to show the popup to select the ImageSource either Camera or Gallery
     */
    private void showImageSourceDialog() {
        try {
            // Offers camera or gallery in a full-width transparent dialog that a touch outside
            // does not close.
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_image_source);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            // The copied LayoutParams are not applied; only setLayout decides the dialog size.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(width, height);
            LinearLayout llPicFromGallery = (LinearLayout) mDialog.findViewById(R.id.popup_pic_gallery);
            LinearLayout llTakePhotoFromCamera = (LinearLayout) mDialog.findViewById(R.id.popup_pic_camera);
            llTakePhotoFromCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // Camera needs both storage and camera permission, while gallery below needs
                    // only storage. When a check returns false, this handler does nothing more
                    // after closing the dialog.
                    if (Helper.isStoragePermissionGranted(mContext) && Helper.isCameraPermissionGranted(mContext)) {
                        // The capture is done by the activity: clicking its static button runs
                        // that button's own listener.
                        ManageProfileActivity.sBtnClick.performClick();
                    }
                }
            });
            llPicFromGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (Helper.isStoragePermissionGranted(mContext)) {
                        ManageProfileActivity.sBtnPick.performClick();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to show full image popup
     */
    private void showFullImageDialog(String path, boolean setBitmap) {
        try {
            // setBitmap true means path is a local file, decoded directly; false means path is a
            // URL loaded by Universal Image Loader with memory and disk caching.
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_full_image);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            mDialog.getWindow().setLayout(width, height);
            // This local ivFullImage hides the fragment field of the same name, so the zoom and
            // rotate handlers below act on the dialog's image view and not on the preview.
            final ImageView ivFullImage = (ImageView) mDialog.findViewById(R.id.popup_image_iv_full);
            final ImageView ivClose = (ImageView) mDialog.findViewById(R.id.popup_image_iv_close);
            final ImageView ivRotateLeft = (ImageView) mDialog.findViewById(R.id.popup_image_iv_rotate_left);
            final ImageView ivRotateRight = (ImageView) mDialog.findViewById(R.id.popup_image_iv_rotate_right);

            if (setBitmap) {
                // The decode asks for roughly 1600 by 1600, which keeps a large camera photo from
                // being decoded at full size; see calculateInSampleSize for the sample factor.
                ivFullImage.setImageBitmap(getScaledBitmap(path, 1600, 1600));
                mAttacher = new PhotoViewAttacher(ivFullImage);
            } else {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.loading_image)
                        .showImageForEmptyUri(R.mipmap.no_image)
                        .showImageOnFail(R.mipmap.no_image)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .considerExifParams(true)
                        .build();
                // The loader is configured again on each dialog, with a weak-reference memory
                // cache; while loading, or on an empty URI or failure, the mipmap placeholders are
                // shown.
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).defaultDisplayImageOptions(options)
                        .memoryCache(new WeakMemoryCache()).build();
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);
                imageLoader.displayImage(path, ivFullImage, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The zoom handler is attached only after the downloaded bitmap is in the
                        // view, so zoom applies to the real image and not to the loading
                        // placeholder.
                        mAttacher = new PhotoViewAttacher(ivFullImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            ivRotateLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old attacher is cleaned up before the drawable changes, and rotateImage
                    // attaches a new one to the rotated image.
                    if (mAttacher != null) {
                        mAttacher.cleanup();
                    }
                    // Reads the bitmap now shown, so rotations add up: two left taps turn the
                    // original by 180 degrees. This cast needs the view to hold a BitmapDrawable,
                    // which is what setImageBitmap and rotateImage both put there.
                    Bitmap myImg = ((BitmapDrawable) ivFullImage.getDrawable()).getBitmap();
                    rotateImage(-90, myImg, ivFullImage);
                }
            });
            ivRotateRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttacher != null) {
                        mAttacher.cleanup();
                    }
                    Bitmap myImg = ((BitmapDrawable) ivFullImage.getDrawable()).getBitmap();
                    rotateImage(90, myImg, ivFullImage);
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rotates the image based on the degree and updates the actual image view
     *
     * @param angle      :- degrees to rotate
     * @param src        :- bitmap to rotate
     * @param imageView  :- imageview to update
     */
    private void rotateImage(int angle, Bitmap src, ImageView imageView) {
        try {
            // Creates a new rotated bitmap and does not change src; a 90 or -90 degree turn swaps
            // the sides, so 800x600 becomes 600x800. The last argument false turns off bitmap
            // filtering during the transform.
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
            imageView.setImageDrawable(new BitmapDrawable(rotatedBitmap));
            // CENTER_INSIDE keeps the whole rotated image in view, since the width and height have
            // swapped, before zoom is attached again.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mAttacher = new PhotoViewAttacher(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to get the all the reports details
     *
     * @param mInput :- get the input which we have to pass
     */
    private void methodToGetReports(PatientReportsInput mInput) {
        try {
            // Without a connection nothing is requested, so the flipper stays on its current child
            // and only the internet snackbar appears.
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                Call<ArrayList<PatientReportsReponse>> mCall = mRestService.getService().getHealthReportsList(mInput);
                mCall.enqueue(new Callback<ArrayList<PatientReportsReponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PatientReportsReponse>> call, Response<ArrayList<PatientReportsReponse>> response) {
                        hideLoader();
                        // Only HTTP 200 is treated as data; any other code shows the generic error
                        // snackbar and leaves the flipper unchanged.
                        if (response.code() == 200) {
                            ArrayList<PatientReportsReponse> mLstDtls = response.body();
                            // A null or empty list counts as no reports: sIsReportAdded becomes
                            // false and the empty child is shown. A non-empty list sets it true
                            // and builds the grid.
                            if (mLstDtls != null && mLstDtls.size() > 0) {
                                sIsReportAdded = true;
                                setAdapterForPatientReports(mLstDtls);
                            } else {
                                hideLoader();
                                sIsReportAdded = false;
                                sVfMain.setDisplayedChild(NO_REPORT);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<PatientReportsReponse>> call, Throwable t) {
                        hideLoader();
                        // The comparison is by exact class name, so only an IllegalStateException
                        // itself is treated as an empty result; a subclass or any other failure
                        // shows the error snackbar.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            sIsReportAdded = false;
                            sVfMain.setDisplayedChild(NO_REPORT);
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to Set the Adapter for the Grid View of Reports
     *
     * @param mLstDtls :- Array List of Reports
     */
    private void setAdapterForPatientReports(final ArrayList<PatientReportsReponse> mLstDtls) {
        try {
            // The repository path is handed to the adapter for building image locations; the false
            // flag is passed unchanged to StepsReportsGridAdapter.
            mAdapter = new StepsReportsGridAdapter(mContext, R.layout.row_uploaded_reports, mLstDtls, repositryPath,
                    mRestService, false);
            gvAllReports.setAdapter(mAdapter);
            sVfMain.setDisplayedChild(REPORTS_GRID);
            hideLoader();
            // The click reads from mLstDtls by grid position, so the list and the adapter must
            // keep the same order and size.
            gvAllReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setAdapterForParticularReport(mLstDtls.get(position));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to Upload Report Image
     *
     * @param mObj     :- JSONObject class to pass into the body
     * @param filePath :- File path of the image to upload
     */
    private void methodForUploadReport(JSONObject mObj, String filePath) {
        try {
            // Checks run in order and the first match stops the upload: no connection at all, then
            // Wi-Fi only mode (0) without Wi-Fi, then mobile data only mode (1) without mobile
            // data. Mode 2 falls through once any connection exists, because the first check has
            // already required one.
            if (!Helper.isConnectedToInternet(mContext)) {
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 2 && !Helper.isConnectedToInternet(mContext)) {
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 0 && !Helper.isConnectedToWifi(mContext)) {
                // The dialog is opened with isFromMarshmallow false, so its settings button opens
                // the app's own SettingsActivity, where the upload mode can be changed.
                showPermissionDialog(getResources().getString(R.string.error_no_access_to_mobile_data),
                        getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else if (uploadVia == 1 && !Helper.isConnectedToMobileData(mContext)) {
                showPermissionDialog(getResources().getString(R.string.error_no_access_to_wifi),
                        getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else {
                showLoader();
                ArrayList<MultipartBody.Part> mLst = new ArrayList<>();
                // Each comma-separated path is compressed and becomes one part named "upload" with
                // the compressed file's name; "a.jpg,b.jpg" gives two parts. An empty path still
                // splits into one empty element, and any exception from compression goes to the
                // catch, which hides the loader and shows the error snackbar.
                for (int i = 0; i < filePath.split(",").length; i++) {
                    File file = Compressor.getDefault(mContext).compressToFile(new File(filePath.split(",")[i]));
                    // create RequestBody instance from file
                    RequestBody requestFile =
                            RequestBody.create(
                                    MediaType.parse("image/*"),
                                    file);

                    // MultipartBody.Part is used to send also the actual file name
                    MultipartBody.Part body = MultipartBody.Part.createFormData("upload", file.getName(), requestFile);
                    mLst.add(body);
                    // This local File is only built from external storage, OurConfidant and the
                    // compressed file's name; nothing below reads it.
                    File mFileForRepositry = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() +
                            "/OurConfidant/" + file.getName());
                }

                // The JSON metadata is sent as a text/plain part next to the image parts in one
                // request.
                RequestBody requestBody =
                        RequestBody.create(
                                MediaType.parse("text/plain"), mObj.toString());

                Call<UploadReportResponse> mCall = mRestService.getService().uploadReportImage(mLst, requestBody);
                mCall.enqueue(new Callback<UploadReportResponse>() {
                    @Override
                    public void onResponse(Call<UploadReportResponse> call, Response<UploadReportResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            UploadReportResponse mResponse = response.body();
                            // A 200 response with a null body changes nothing on screen. A success
                            // flag shows the upload success child and clears the name, while a
                            // false flag shows an info dialog and leaves the screen as it was so
                            // the user can try again.
                            if (mResponse != null) {
                                if (mResponse.isSuccess()) {
                                    sVfMain.setDisplayedChild(UPLOAD_SUCCESS);
                                    sEtReportName.setText("");
                                } else {
                                    Helper.showInfoDialog(mContext, getString(R.string.reports_upload_failure), "OK");
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadReportResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The loader is hidden here as well because showLoader may already have run before the
            // exception.
            hideLoader();
            Helper.showErrorSnackBar(mContext);
        }
    }

    /**
     * Method to assign the adapter to the particular report response
     *
     * @param mObj :- PatientReportReponse class object
     */
    private void setAdapterForParticularReport(final PatientReportsReponse mObj) {
        try {
            // This local mAdapter hides the static field, so opening one report does not replace
            // the all-reports grid adapter.
            DoctorConsResponseAdapter mAdapter = new DoctorConsResponseAdapter(mContext, R.layout.row_consultation_response,
                    mObj, repositryPath);
            gvParticularReports.setAdapter(mAdapter);
            // Puts the report's name in the activity's static header before switching to the
            // single-report child.
            ManageProfileActivity.sTvHeader.setText(mObj.getName());
            sVfMain.setDisplayedChild(PARTICULAR_REPORT);
            gvParticularReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The report's images arrive as one comma-separated string, and the grid
                    // position indexes into it: for "r1.jpg,r2.jpg", position 1 opens
                    // repositryPath + "r2.jpg" through the remote-image branch.
                    showFullImageDialog(repositryPath + mObj.getImages().split(",")[position], false);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to show the option to delete the report
     *
     * @param mContext
     * @param v
     */
    private void showReportMenu(final Context mContext, View v, final DeleteReportDetails mInput, final int clickedPos,
                                final ArrayList<PatientReportsReponse> mLstDtls, final StepsReportsGridAdapter mAdapter) {
        // Shows a delete menu anchored to v; picking the delete item starts the server delete for
        // the report at clickedPos, with the list and adapter that hold it.
        PopupMenu popup = new PopupMenu(mContext, v);
        //Inflating the Popup using xml file
        popup.inflate(R.menu.menu_delete);

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_delete_report) {
                    methodToDeleteReport(mInput, clickedPos, mLstDtls, mAdapter);
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        popup.show();//showing popup menu
    }

    /**
     * Method to delete the report
     *
     * @param mInput
     * @param clickedPos
     * @param mLst
     * @param mAdapter
     */
    private void methodToDeleteReport(DeleteReportDetails mInput, final int clickedPos,
                                      final ArrayList<PatientReportsReponse> mLst, final StepsReportsGridAdapter mAdapter) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                // The request runs without showLoader, and the callbacks below still call
                // hideLoader, which only dismisses a dialog that is showing.
                Call<Boolean> mCall = mRestService.getService().deleteReport(mInput);
                mCall.enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            Boolean mBoolean = response.body();
                            // Only a 200 response with body true removes anything. The local file
                            // path is built before the list item is removed, because it reads that
                            // item's name, for example name "Blood" gives external storage +
                            // "/OurConfidant/Blood_Blood".
                            if (mBoolean != null && mBoolean) {
                                final String selectedFilePathToDelete = android.os.Environment.getExternalStorageDirectory().toString()
                                        + "/OurConfidant/" + mLst.get(clickedPos).getName() + "_" +
                                        mLst.get(clickedPos).getName();
                                // The row is removed and the adapter is notified so the grid
                                // matches the list; the local file is then deleted only if it
                                // exists, and the result of delete is not checked.
                                mLst.remove(clickedPos);
                                mAdapter.notifyDataSetChanged();
                                File f = new File(selectedFilePathToDelete);
                                if (f.exists()) {
                                    f.delete();
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to get the scaledBitmap from the path with the required height and width
     * @param path :- file path
     * @param reqWidth :- required width
     * @param reqHeight :- required height
     * @return
     */
    private Bitmap getScaledBitmap(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight and
        // allocates no pixels; the second decode, with the flag cleared, returns the real bitmap
        // at the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Method to calculate the sampleSize for the bitmap.
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {// Raw height and width of image
        try {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;
            // For 4000x3000 with a 1600x1600 request, heightRatio = round(1.875) = 2 and
            // widthRatio = round(2.5) = 3; the smaller, 2, is used, giving about 2000x1500. A very
            // unequal image can round one ratio to 0, for example a height of 500 gives
            // round(0.3125) = 0, and BitmapFactory treats any sample size of 1 or less as 1. An
            // image within both limits keeps 1, so it is never enlarged.
            if (height > reqHeight || width > reqWidth) {
                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                // Choose the smallest ratio as inSampleSize value,
                // this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            return inSampleSize;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1;
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Preferences are read again on every resume, so a changed upload mode or repository
            // path takes effect for the next upload or image opened without recreating the view.
            getDeviceStoredData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to show the popup for the permission
     *
     * @param msg                 :- msg to show
     * @param mDrawable           :- icon to show
     * @param isFromMarshmallow : - flag to check the whether it is for marshmallow or not
     */
    private void showPermissionDialog(String msg, Drawable mDrawable, boolean isFromMarshmallow) {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_permission);
            mDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(width, height);
            ImageView ivIcon = (ImageView) mDialog.findViewById(R.id.popup_permission_iv_icon);
            TextView tvMsg = (TextView) mDialog.findViewById(R.id.popup_permission_tv_msg);
            Button btnDeny = (Button) mDialog.findViewById(R.id.popup_permission_btn_deny);
            Button btnSettings = (Button) mDialog.findViewById(R.id.popup_permission_btn_settings);
            ivIcon.setImageDrawable(mDrawable);
            tvMsg.setText(msg);
            btnDeny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            btnSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // isFromMarshmallow true opens the system details screen for this package,
                    // where permissions are granted; false opens the app's SettingsActivity, with
                    // CLEAR_TOP so an existing instance on the stack is brought forward instead of
                    // stacked again.
                    if (isFromMarshmallow) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        startActivity(intent);
                    } else {
                        Intent settingsIntent = new Intent(mContext, SettingsActivity.class);
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(settingsIntent);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to show a loader or progress dialog
     */
    private void showLoader() {
        try {
            // Each call makes a new dialog and replaces the reference, so hideLoader can dismiss
            // only the most recent one; shows and hides need to pair one to one.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method to hide a loader
     */
    private void hideLoader() {
        try {
            // Safe to call when no loader was shown or when it is already closed, which the
            // network callbacks rely on, since they call it whether or not this screen showed a
            // loader.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
