/*
 * Each cell reads one PatientReportsReponse: its comma-separated image list gives the count shown
 * and the first image loaded, and the dot icon opens a popup whose delete item sends the report id
 * with the logged-in user id to the server. The report is removed from the shared list only after
 * the server confirms. The constructor reads the user id once from shared preferences and
 * configures the shared image loader singleton.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.jaltanex.fragments.UploadReportFragment;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.StepsActivity;
import com.jaltanex.retroInputModel.DeleteReportDetails;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Report grid of the steps wizard and of the upload fragment, drawn like MyReportsGridAdapter: the
 * first image of each report, the image count, name and date, and a menu that deletes the report.
 * isFromSteps says which screen's static adapter is refreshed after a delete.
 */
public class StepsReportsGridAdapter extends BaseAdapter {
    private Context mContext;
    private int resourcelayoutId;
    /**
     * The same list the creating screen holds; a confirmed delete removes the report from it
     * directly.
     */
    private ArrayList<PatientReportsReponse> mLstDtls = null;
    private String repositryPath = "";
    private RestService mRestService = null;
    private boolean isFromSteps = false;
    /**
     * Read once in the constructor and 0 when no id is stored; that value is what each delete
     * request carries.
     */
    private int userId = 0;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public StepsReportsGridAdapter(Context context, int resourceId,
                                   ArrayList<PatientReportsReponse> values, String repositryPath,
                                   RestService mRestService, boolean isFromSteps) {
        this.mContext = context;
        this.resourcelayoutId = resourceId;
        this.mLstDtls = values;
        this.repositryPath = repositryPath;
        this.mRestService = mRestService;
        this.isFromSteps = isFromSteps;
        userId = context.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                Context.MODE_PRIVATE).getInt(AppConstants.General.USER_ID.toString(), 0);

        // Loading and no_image placeholders, memory and disk caching, and exact stretching, the
        // same as the other grid adapters.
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

        // Only the singleton's first init takes effect, so this configuration applies only if no
        // other adapter initialised the loader first.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public int getCount() {
        return mLstDtls.size();
    }

    @Override
    public Object getItem(int position) {
        return mLstDtls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a report is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resourcelayoutId, parent, false);
                holder = new ViewHolder();
                holder.ivReport = (ImageView) convertView.findViewById(R.id.row_uploaded_report_iv_report);
                holder.ivSideMenu = (ImageView) convertView.findViewById(R.id.row_uploaded_report_iv_dot);
                holder.tvReportsCount = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_count);
                holder.tvReportName = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_name);
                holder.tvReportDate = (TextView) convertView.findViewById(R.id.row_uploaded_report_tv_date);
                // The doctor's name belongs to shared reports only; these are the user's own.
                convertView.findViewById(R.id.row_uploaded_report_tv_dr_name).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is rewritten on each bind, because a recycled cell still holds the
            // previous report's values.
            holder.tvReportDate.setText(mLstDtls.get(position).getUploadedDate());
            holder.tvReportName.setText(mLstDtls.get(position).getName());

            // A null list shows count 1 and the placeholder; an empty string splits into one empty
            // element, giving count 1 and loading the bare prefix.
            if (mLstDtls.get(position).getImages() != null) {
                // "a.jpg,b.jpg" shows count 2 and loads repositryPath + "a.jpg".
                String[] imgArr = mLstDtls.get(position).getImages().split(",");
                holder.tvReportsCount.setText(imgArr.length + "");
                imageLoader.displayImage(repositryPath + imgArr[0], holder.ivReport, defaultOptions);
            } else {
                holder.tvReportsCount.setText("1");
                holder.ivReport.setImageResource(R.mipmap.no_image);
            }

            // A fresh listener replaces the recycled cell's old one on every bind; the request is
            // built at click time from the report then at this position.
            holder.ivSideMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReportMenu(view, new DeleteReportDetails(mLstDtls.get(position).getId(), userId), position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * The report object is captured when the menu opens, and its index is looked up again when
     * delete is picked, so a list that shifted in between still targets that report.
     */
    private void showReportMenu(View v, final DeleteReportDetails mInput, final int clickedPos) {
        final PatientReportsReponse clickedReport = mLstDtls.get(clickedPos);
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.inflate(R.menu.menu_delete);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_delete_report) {
                    methodToDeleteReport(mInput, mLstDtls.indexOf(clickedReport));
                }
                // Returning false marks the click as not consumed by this listener.
                return false;
            }
        });
        popup.show();
    }

    /**
     * Without a connection only the internet snackbar is shown and no request is sent.
     */
    private void methodToDeleteReport(DeleteReportDetails mInput, final int clickedPos) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                // The report is resolved to an object before the asynchronous call, so the
                // callback removes that object even if positions change while the request is
                // pending.
                final PatientReportsReponse deletedReport = mLstDtls.get(clickedPos);
                mRestService.getService().deleteReport(mInput).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        // The list only changes on HTTP 200 with a body of true.
                        if (response.code() == 200) {
                            // A 200 with a false or empty body leaves the list as it is and shows
                            // no message.
                            Boolean mRes = response.body();
                            if (mRes != null && mRes) {
                                mLstDtls.remove(deletedReport);
                                if (isFromSteps) {
                                    // The redraw goes through the static mAdapter field of
                                    // StepsActivity or UploadReportFragment, which must be
                                    // non-null when the response arrives.
                                    StepsActivity.mAdapter.notifyDataSetChanged();
                                } else {
                                    UploadReportFragment.mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Any status other than 200 shows the generic error snackbar.
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        // Transport failures show the same generic error and leave the list
                        // unchanged.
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

    private class ViewHolder {
        public ImageView ivReport;
        public TextView tvReportsCount;
        public TextView tvReportName;
        public TextView tvReportDate;
        public ImageView ivSideMenu;
    }
}
