/*
 * Fills a ListView with notification rows through BaseAdapter and lets the user accept or reject
 * appointment rows. getView inflates resLayoutId only when no recycled view is offered and keeps
 * the looked-up views in a ViewHolder stored as that view's tag. It then rebinds the text, image,
 * button tags and click listeners for the current position. Clicks read the position back from the
 * tag and call methodToBookAppointment or methodToRejectAppointment, which show a modal loader,
 * enqueue a Retrofit call and, on success, remove the row from the shared list and call
 * notifyDataSetChanged. A successful accept also opens BillingchatActivty.
 */
package com.jaltanex.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanex.ourconfidant.BillingchatActivty;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.ConfirmAppointment;
import com.jaltanex.retroInputModel.RejectAppointment;
import com.jaltanex.retroOutputModel.AppointmentConfirmation;
import com.jaltanex.retroOutputModel.NotificationsListResponse;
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

public class NotificationList_Adapter_bak extends BaseAdapter {


    private Context mContext;
    private int resLayoutId;

    private String repositryPath = "";
    private int UserId = 0;
    /**
     * Held by reference, so rows removed after a successful response also disappear from the
     * caller's list.
     */
    private ArrayList<NotificationsListResponse> mLstDtls = null;
    /**
     * Single loader slot: showLoader puts a new dialog in it, and hideLoader dismisses whatever it
     * holds.
     */
    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;

    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public NotificationList_Adapter_bak(Context mContext, int resLayoutId, ArrayList<NotificationsListResponse> mLstDtls, String repositryPath, int userId) {
        this.mContext = mContext;
        this.resLayoutId = resLayoutId;
        this.mLstDtls = mLstDtls;
        this.repositryPath = repositryPath;
        this.UserId = userId;
        mRestService = new RestService(mContext);

        // Passed on every displayImage call: memory and disk caching, exact stretching to the
        // target view and EXIF-based rotation.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .build();
        // The memory cache holds weak references, so cached bitmaps can be reclaimed; getInstance
        // below returns the single process-wide loader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }



    @Override
    public int getCount() {
        // Taken from the live list, so after a successful accept or reject the count is one lower
        // once notifyDataSetChanged runs.
        return mLstDtls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads rows from mLstDtls by index instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter's hasStableIds stays false because it is not
        // overridden, so ListView does not rely on these ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // All the binding is in one try: an exception is printed and convertView is returned as it
        // stands, which is still null if inflation itself threw.
        try {

            ViewHolder viewholder;

            // Null means ListView offers no recycled row: inflate, look each view up once and keep
            // the holder as the tag. Otherwise the tag already holds the holder from that row's
            // first inflation.
            if (convertView == null) {
                viewholder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                // With a null parent, the layout_ attributes on the layout's root are not applied
                // to the inflated view.
                convertView = inflater.inflate(resLayoutId, null);

                viewholder.tvNotificationHeader = (TextView) convertView
                        .findViewById(R.id.row_notification_tv_header);
                viewholder.tvNotificationTime = (TextView) convertView
                        .findViewById(R.id.row_notification_tv_time);
                viewholder.tvNotificationText = (TextView) convertView
                        .findViewById(R.id.row_notification_tv_text);
                viewholder.ivNotificationImage = (ImageView) convertView.findViewById(R.id.row_notification_iv_not);
                viewholder.lay_appointmnet = (LinearLayout) convertView.findViewById(R.id.lay_appointmnet);
                viewholder.btn_accept = (Button) convertView.findViewById(R.id.btn_accept);
                viewholder.btn_reject = (Button) convertView.findViewById(R.id.btn_reject);

                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            // Everything from here on runs for new and recycled rows alike, so each field a
            // recycled row could carry over is set again.
            final NotificationsListResponse mDtls = mLstDtls.get(position);

            // Type 2 shows the accept and reject bar; any other type hides it with GONE.
            if (mDtls.getType() == 2) {
                    viewholder.lay_appointmnet.setVisibility(View.VISIBLE);
            } else {
                    viewholder.lay_appointmnet.setVisibility(View.GONE);
            }

            viewholder.tvNotificationHeader.setText(mDtls.getTitle());
            viewholder.tvNotificationTime.setText(mDtls.getTime());
            viewholder.tvNotificationText.setText(mDtls.getText());

            // The tags are refreshed on every bind, so after a recycle the buttons report this
            // position and not the one they showed before.
            viewholder.btn_accept.setTag(position);
            viewholder.btn_reject.setTag(position);

            if (! (mDtls.getImageName().toString()).equals(""))
                imageLoader.displayImage(repositryPath + mDtls.getImageName(),
                        viewholder.ivNotificationImage, defaultOptions);
            else {
                // Stops a pending load from an earlier row before the image is cleared, so that
                // load cannot fill the view later.
                imageLoader.cancelDisplayTask(viewholder.ivNotificationImage);
                viewholder.ivNotificationImage.setImageDrawable(null);
            }

            // Each bind sets a new listener that replaces the previous one; it reads the tag when
            // clicked instead of using the captured position.
            viewholder.btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int clickedPos = (int) v.getTag();

                    NotificationsListResponse mDtls = mLstDtls.get(clickedPos);

                    // Only the row id goes into the confirm request; the other arguments are 0 and
                    // two empty strings.
                    ConfirmAppointment mInput = new ConfirmAppointment(0,
                                mDtls.getId(),"","");

                    methodToBookAppointment(mInput,clickedPos);
                }
            });

            viewholder.btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int clickedPos = (int) v.getTag();

                    NotificationsListResponse mDtls = mLstDtls.get(clickedPos);

                    // The reject request carries the adapter's UserId next to the row id.
                    RejectAppointment mInput = new RejectAppointment(0,UserId, mDtls.getId());

                    methodToRejectAppointment(mInput, clickedPos);
                }
            });
        } catch (Exception ex) { ex.printStackTrace(); }

        return convertView;
    }

    /**
     * Inner holder: one instance lives in each inflated row's tag and is reused for every later
     * bind of that row.
     */
    public class ViewHolder {
        TextView tvNotificationHeader;
        TextView tvNotificationTime;
        TextView tvNotificationText;
        ImageView ivNotificationImage;
        LinearLayout lay_appointmnet;
        Button btn_accept, btn_reject;
    }

    private void showLoader() {
        try {
            // Each call dismisses any earlier dialog and creates a new one that cannot be
            // dismissed by tapping outside.
            hideLoader();
            // Needs a context that can host a window, such as an Activity; if show throws, the
            // exception is printed and no loader appears.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Does nothing without a showing dialog, so it can run before any dialog exists or after one
     * was dismissed.
     */
    private void hideLoader() {
        try {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
        } catch (Exception ex) { ex.printStackTrace(); }

    }

    /**
     * Checks connectivity, shows the loader, captures the clicked item and enqueues the confirm
     * call; offline, only the internet error snackbar appears.
     */
    private void methodToBookAppointment(final ConfirmAppointment mInput, final int position) {
        try {

            if (Helper.isConnectedToInternet(mContext)) {

                showLoader();

                // Capturing the object lets the callback remove the right row even if positions
                // shifted. Example: rows A, B, C with accept on C at 2; if B goes first, C moves
                // to 1, yet remove(clickedItem) still removes C.
                final NotificationsListResponse clickedItem = mLstDtls.get(position);
                Call<AppointmentConfirmation> call = mRestService.getService().confirmMyAppt(mInput);
                // On Android, Retrofit runs these callbacks on the main thread, so the list and
                // the views can be changed here directly.
                call.enqueue(new Callback<AppointmentConfirmation>() {
                    @Override
                    public void onResponse(Call<AppointmentConfirmation> call, Response<AppointmentConfirmation> response) {

                        // Runs first, so the loader closes on every response code.
                        hideLoader();

                        int statusCode = response.code();

                        // Only exactly 200 counts. A 200 with a null body does nothing visible:
                        // the row stays and no error is shown.
                        if (statusCode == 200) {

                            AppointmentConfirmation mDtls = response.body();
                            if (mDtls != null) {
                                // Item taken at the click. notifyDataSetChanged makes ListView
                                // rebind, refreshing tags for the rows that shifted up.
                                mLstDtls.remove(clickedItem);
                                notifyDataSetChanged();
                                // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a
                                // context that is not an Activity; the id is passed under the key
                                // Apmt_Id.
                                Intent intent = new Intent(NotificationList_Adapter_bak.this.mContext, BillingchatActivty.class);
                                intent.putExtra("Apmt_Id", mInput.getAppointmentId());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                        }
                        else {
                            System.out.println("Morgan Notification bak Status Code : " + statusCode);
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    // Network errors and conversion failures end here: the loader closes, a
                    // generic error shows and the row stays in the list.
                    @Override
                    public void onFailure(Call<AppointmentConfirmation> call, Throwable t) {
                        hideLoader();
                        System.out.println("Morgan bak Failure : " + t);
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else
                Helper.showInternetErrorSnackBar(mContext);
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Mirrors methodToBookAppointment, but success only removes the row and opens no other screen.
     */
    private void methodToRejectAppointment(final RejectAppointment mInput, final int clickedPos) {

        try {

        if (Helper.isConnectedToInternet(mContext)) {

            showLoader();

            final NotificationsListResponse clickedItem = mLstDtls.get(clickedPos);
            Call<Boolean> call = mRestService.getService().RejectAppointment(mInput);
            call.enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                    hideLoader();

                    int statusCode = response.code();

                    // isSuccessful is true for every 2xx, so the condition comes down to 200. The
                    // Boolean body is ignored, so any 200 removes the row.
                    if (statusCode == 200 && response.isSuccessful()) {


                        mLstDtls.remove(clickedItem);
                        notifyDataSetChanged();


                    }
                    else {
                        Helper.showErrorSnackBar(mContext);
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    hideLoader();
                    Helper.showErrorSnackBar(mContext);
                }
            });
        } else
            Helper.showInternetErrorSnackBar(mContext);
        } catch (Exception ex) { ex.printStackTrace(); }
    }

}
