/*
 * Shows a patient's uploaded reports in a grid: each cell gets the upload date, the report name,
 * the number of images in the report's comma-separated image list and the first of those images as
 * a thumbnail loaded through the shared ImageLoader. A dot button on each cell opens a popup menu
 * whose delete action removes a matching file from external storage and then asks the server
 * through RestService to delete the report for the current userId. When the server answers true,
 * the report is removed from the list and the grid refreshes through MyReportsActivity.sAdapter.
 * The context sits in a static field, so the most recently constructed adapter's context serves
 * every instance.
 */
package com.jaltanex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.jaltanex.ourconfidant.MyReportsActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.DeleteReportDetails;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyReportsGridAdapter extends BaseAdapter {
    /**
     * Static, so each constructor call overwrites it; the inflater, the popup menu, the
     * connectivity check and the snackbars all read it.
     */
    public static Context mContext;
    private int resourcelayoutId;
    private ViewHolder holder = null;
    private ArrayList<PatientReportsReponse> mLstDtls = null;
    private String repositryPath = "";
    /**
     * Used only by the delete flow, together with userId, which goes into DeleteReportDetails
     * beside the report id.
     */
    private RestService mRestService = null;
    private int userId = 0;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public MyReportsGridAdapter(Context context, int resourceId,
                                ArrayList<PatientReportsReponse> values, String repositryPath, RestService mRestService,
                                int userId) {
        MyReportsGridAdapter.mContext = context;
        this.resourcelayoutId = resourceId;
        this.mLstDtls = values;
        this.repositryPath = repositryPath;
        this.mRestService = mRestService;
        this.userId = userId;

        // Loading and failure placeholders come from mipmap resources; an empty address also shows
        // no_image.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading_image)
                .showImageForEmptyUri(R.mipmap.no_image)
                .showImageOnFail(R.mipmap.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(
                        ImageScaleType.EXACTLY_STRETCHED).considerExifParams(
                        true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache()).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public int getCount() {
        return mLstDtls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Every position is its own view type, so the list only hands back a recycled cell that was
     * drawn for the same position.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resourcelayoutId, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.ivReport = (ImageView) convertView
                    .findViewById(R.id.row_uploaded_report_iv_report);
            holder.ivSideMenu = (ImageView) convertView
                    .findViewById(R.id.row_uploaded_report_iv_dot);

            holder.tvReportsCount = (TextView) convertView
                    .findViewById(R.id.row_uploaded_report_tv_count);
            holder.tvReportName = (TextView) convertView
                    .findViewById(R.id.row_uploaded_report_tv_name);
            holder.tvReportDate = (TextView) convertView
                    .findViewById(R.id.row_uploaded_report_tv_date);
            holder.tvReport_Dr_Name = (TextView) convertView
                    .findViewById(R.id.row_uploaded_report_tv_dr_name);

            holder.tvReportDate.setText(mLstDtls.get(position).getUploadedDate());
            holder.tvReportName.setText(mLstDtls.get(position).getName());

            // Images is a comma-separated list of file names: "a.jpg,b.jpg,c.jpg" shows a count of
            // 3 and loads repositryPath + "a.jpg" as the thumbnail.
            if (mLstDtls.get(position).getImages() != null) {
                String[] imgArr = mLstDtls.get(position).getImages().split(",");
                holder.tvReportsCount.setText(imgArr.length + "");
                imageLoader.displayImage(repositryPath + imgArr[0],
                        holder.ivReport, defaultOptions);
            } else {
                // With no image list the cell still reports one image and shows the no_image
                // drawable directly, without the loader.
                holder.tvReportsCount.setText("1");
                holder.ivReport.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.no_image));
            }

            // The doctor-name field is hidden in every cell of this grid.
            holder.tvReport_Dr_Name.setVisibility(View.GONE);

            // Position is kept on the dot button and the listener is replaced on each bind, so the
            // menu acts on the report the cell currently shows.
            holder.ivSideMenu.setTag(position);
            holder.ivSideMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView ivMenu = (ImageView) view.findViewById(R.id.row_uploaded_report_iv_dot);
                    int tag = (int) ivMenu.getTag();

                    // The delete request is built at click time from the report at that position
                    // and this adapter's userId.
                    DeleteReportDetails mInput = new DeleteReportDetails(
                            mLstDtls.get(tag).getId(), userId);

                    showReportMenu(mContext, view, mInput, tag, mLstDtls);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Opens the delete menu anchored to the tapped button; the list passed in is the adapter's own
     * mLstDtls.
     */
    private void showReportMenu(final Context context, View v,
                                final DeleteReportDetails mInput, final int clickedPos,
                                final ArrayList<PatientReportsReponse> mLstDtls) {
        PopupMenu popup = new PopupMenu(context, v);
        popup.inflate(R.menu.menu_delete);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean status = false;

                // Only the delete item triggers work, and the listener returns false for every
                // item.
                if (item.getItemId() == R.id.action_delete_report) {

                    try {
                        // The local copy is looked for under OurConfidant on external storage as
                        // the name, an underscore and the whole image string; for name "X" and
                        // images "a.jpg" the path ends in /OurConfidant/X_a.jpg. With no image
                        // list the toString call throws, the exception is logged, and the server
                        // delete below still runs.
                        String filePath = Environment.getExternalStorageDirectory().toString()
                                + "/OurConfidant/"
                                + mLstDtls.get(clickedPos).getName()
                                + "_" + mLstDtls.get(clickedPos).getImages().toString();

                        File fdelete = new File(filePath);
                        if (fdelete.exists()) {
                            fdelete.delete();
                        }
                    } catch (Exception e) {
                        Log.e("File Delete Exception", e.getMessage() + "");
                    }

                    // Runs whether or not a local file was found or deleted.
                    methodToDeleteReport(mInput, clickedPos, mLstDtls);
                }

                return status;
            }
        });

        popup.show();
    }

    private void methodToDeleteReport(DeleteReportDetails mInput,
                                      final int clickedPos, final ArrayList<PatientReportsReponse> mLstDtls) {
        try {
            // Without a connection nothing is sent and only the internet-error snackbar appears.
            if (Helper.isConnectedToInternet(mContext)) {

                // The report object is captured before the asynchronous call so the later removal
                // targets that object rather than a position that may have shifted while the
                // request was pending.
                final PatientReportsReponse report = mLstDtls.get(clickedPos);

                Call<Boolean> callback = mRestService.getService().deleteReport(mInput);
                callback.enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                        // Any status other than 200 shows the generic error snackbar; a 200 whose
                        // body is null or false leaves the list unchanged and shows nothing.
                        if (response.code() == 200) {

                            Boolean mRes = response.body();

                            if (mRes != null) {
                                if (mRes) {
                                    // Removes the report captured when the delete was requested. The
                                    // list is the same one the adapter displays, and the refresh
                                    // goes through MyReportsActivity.sAdapter.
                                    mLstDtls.remove(report);
                                    MyReportsActivity.sAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        // Failures that yield no HTTP response at all, such as a lost connection,
                        // show the same generic error snackbar.
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class whose fields are refilled on every bind of a cell.
     */
    private class ViewHolder {
        public ImageView ivReport;
        public TextView tvReportsCount;
        public TextView tvReportName;
        public TextView tvReport_Dr_Name;
        public TextView tvReportDate;
        public ImageView ivSideMenu;
    }
}
