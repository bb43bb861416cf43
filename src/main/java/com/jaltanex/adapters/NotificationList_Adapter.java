/*
 * Shows notification rows in a RecyclerView and lets the user accept or reject appointment rows.
 * The constructor keeps the caller's list, builds the REST service and sets up the shared image
 * loader. onBindViewHolder fills each row, stores the row position on its two buttons and attaches
 * click listeners. A click reads that position back, builds a request from the row's id and passes
 * it to methodToBookAppointment or methodToRejectAppointment. Each of these shows a modal loader,
 * sends the call asynchronously and, on success, removes the row from mLstDtls and refreshes the
 * whole list; accepting also opens BillingchatActivty.
 */
package com.jaltanex.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Raw RecyclerView.Adapter, so holders arrive as the base type and are cast to MyViewHolder1 on
 * each bind; the cast holds because onCreateViewHolder creates nothing else.
 */
public class NotificationList_Adapter extends RecyclerView.Adapter {
    private Context mContext;
    private int resLayoutId;

    private String repositryPath = "";
    private int UserId = 0;
    /**
     * Caller's list, kept by reference: items the callbacks remove after a successful accept or
     * reject disappear from the caller's list as well.
     */
    private ArrayList<NotificationsListResponse> mLstDtls = null;
    /**
     * The one loader dialog in use: showLoader replaces it, and hideLoader dismisses it as the
     * first step of every async callback.
     */
    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;

    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public NotificationList_Adapter(Context mContext, int resLayoutId, ArrayList<NotificationsListResponse> mLstDtls, String repositryPath, int userId) {
        this.mContext = mContext;
        this.resLayoutId = resLayoutId;
        this.mLstDtls = mLstDtls;
        this.repositryPath = repositryPath;
        this.UserId = userId;
        mRestService = new RestService(mContext);

        // Used on each displayImage call: bitmaps are cached in memory and on disk, stretched to
        // the exact size of the target view, and rotated by their EXIF data.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .build();
        // The weak-reference memory cache lets the garbage collector reclaim cached bitmaps;
        // getInstance below returns one loader shared by the whole process.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always inflates row_notificaionslist whatever viewType is, so every holder has the same
        // views even though getItemViewType gives each position its own type.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notificaionslist, parent, false);
        return new MyViewHolder1(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The position is stored below as the buttons' tag, so a click handler reads the position
        // of the row as it was last bound.
        final NotificationsListResponse mDtls = mLstDtls.get(position);

        // Only type 2 shows the accept and reject layout; any other type sets it to GONE, so it
        // takes no space in the row.
        if (mDtls.getType() == 2) {
            ((MyViewHolder1)holder).lay_appointmnet.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder1)holder).lay_appointmnet.setVisibility(View.GONE);
        }

        ((MyViewHolder1)holder).tvNotificationHeader.setText(mDtls.getTitle());
        ((MyViewHolder1)holder).tvNotificationTime.setText(mDtls.getTime());
        ((MyViewHolder1)holder).tvNotificationText.setText(mDtls.getText());

        ((MyViewHolder1)holder).btn_accept.setTag(position);
        ((MyViewHolder1)holder).btn_reject.setTag(position);

        // Rows with an empty image name load nothing and clear the view. getImageName must not be null here. The URL
        // is repositryPath followed directly by the name, so the path must end with its own
        // separator.
        if (! (mDtls.getImageName().toString()).equals(""))
            imageLoader.displayImage(repositryPath + mDtls.getImageName(),
                    ((MyViewHolder1)holder).ivNotificationImage, defaultOptions);
        else {
            // Cancelling first stops a load still running for this view, from a row that had an
            // image, from filling it after it is cleared.
            imageLoader.cancelDisplayTask(((MyViewHolder1)holder).ivNotificationImage);
            ((MyViewHolder1)holder).ivNotificationImage.setImageDrawable(null);
        }

        ((MyViewHolder1)holder).btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag set in onBindViewHolder is an Integer; unboxing it gives the row
                // position, e.g. 1 for the second row.
                int clickedPos = (int) v.getTag();

                NotificationsListResponse mDtls = mLstDtls.get(clickedPos);

                // Accept builds its request from the row id alone, with 0 and two empty strings
                // for the other arguments.
                ConfirmAppointment mInput = new ConfirmAppointment(0,
                        mDtls.getId(),"","");

                methodToBookAppointment(mInput,clickedPos);
            }
        });

        ((MyViewHolder1)holder).btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int clickedPos = (int) v.getTag();

                NotificationsListResponse mDtls = mLstDtls.get(clickedPos);

                // Reject sends the adapter's UserId together with the row id.
                RejectAppointment mInput = new RejectAppointment(0,UserId, mDtls.getId());

                methodToRejectAppointment(mInput, clickedPos);
            }
        });

    }

    // every row gets its own view type, so rows are never recycled into each other
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list, so it drops by one after each successful accept or
        // reject once notifyDataSetChanged runs.
        return (mLstDtls.size());
    }

    private void showLoader() {
        try {
            // A new dialog is created on every call, after hideLoader dismisses the earlier
            // one.
            hideLoader();
            // A dialog needs a context with a window, such as an Activity; if show throws, the
            // exception is only printed and the call goes on without a loader.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Does nothing when no dialog exists yet or it is already dismissed; the field keeps the old
     * dialog, so later calls just check isShowing again.
     */
    private void hideLoader() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        } catch (Exception ex) { ex.printStackTrace(); }

    }

    /**
     * Runs on the click: it checks connectivity, shows the loader, captures the row item and then
     * enqueues the confirm call. With no connection it only shows the internet error snackbar, and
     * the row stays.
     */
    private void methodToBookAppointment(final ConfirmAppointment mInput, final int position) {
        try {

            if (Helper.isConnectedToInternet(mContext)) {

                showLoader();
                // The item, not the index, is kept for the callback, so the clicked row is removed
                // even if the list shifted in between. Example: list A, B, C and accept on B at
                // position 1; if A is removed first, B sits at 0, and remove(mItem) still finds
                // it.
                final NotificationsListResponse mItem = mLstDtls.get(position);

                Call<AppointmentConfirmation> call = mRestService.getService().confirmMyAppt(mInput);
                // Retrofit on Android delivers these callbacks on the main thread, so they can
                // change the list and the views directly.
                call.enqueue(new Callback<AppointmentConfirmation>() {
                    @Override
                    public void onResponse(Call<AppointmentConfirmation> call, Response<AppointmentConfirmation> response) {

                        // Runs before any branch, so the loader goes away whatever code the
                        // response has.
                        hideLoader();

                        int statusCode = response.code();

                        // Only exactly 200 counts, and other 2xx codes take the error branch. A
                        // 200 with a null body does nothing: no removal, no new screen and no
                        // message.
                        if (statusCode == 200) {

                            AppointmentConfirmation mDtls = response.body();
                            if (mDtls != null) {
                                // This removes the item captured at click.
                                // notifyDataSetChanged rebinds every row so button tags match the
                                // shorter list.
                                mLstDtls.remove(mItem);
                                notifyDataSetChanged();
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is
                                // not an Activity; the appointment id is passed under the key
                                // Apmt_Id.
                                Intent intent = new Intent(NotificationList_Adapter.this.mContext, BillingchatActivty.class);
                                intent.putExtra("Apmt_Id", mInput.getAppointmentId());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                        }
                        else {
                            System.out.println("Morgan Notification list Status Code : " + statusCode);
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    // Called when the call fails or its response cannot be converted; the loader
                    // is hidden, a generic error is shown and the row remains.
                    @Override
                    public void onFailure(Call<AppointmentConfirmation> call, Throwable t) {
                        System.out.println("Morgan Notification list Failure : " + t);
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else
                Helper.showInternetErrorSnackBar(mContext);
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Same flow as methodToBookAppointment, but a success only removes the row and opens no other
     * screen.
     */
    private void methodToRejectAppointment(final RejectAppointment mInput, final int clickedPos) {

        try {

            if (Helper.isConnectedToInternet(mContext)) {

                showLoader();
                final NotificationsListResponse mItem = mLstDtls.get(clickedPos);

                Call<Boolean> call = mRestService.getService().RejectAppointment(mInput);
                call.enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                        hideLoader();

                        int statusCode = response.code();

                        // isSuccessful holds for any 2xx, so the test comes down to code 200. The
                        // Boolean body is not read, so any 200 removes the row whatever value came
                        // back.
                        if (statusCode == 200 && response.isSuccessful()) {


                            mLstDtls.remove(mItem);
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

    /**
     * Static holder whose package-private fields the adapter reads after casting; every lookup
     * runs once here, and an id missing from the layout leaves its field null.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {

        TextView tvNotificationHeader;
        TextView tvNotificationTime;
        TextView tvNotificationText;
        ImageView ivNotificationImage;
        LinearLayout lay_appointmnet;
        Button btn_accept, btn_reject;

        public MyViewHolder1(View v) {
            super(v);

            tvNotificationHeader = (TextView) v.findViewById(R.id.row_notification_tv_header);
            tvNotificationTime = (TextView) v.findViewById(R.id.row_notification_tv_time);
            tvNotificationText = (TextView) v.findViewById(R.id.row_notification_tv_text);
            ivNotificationImage = (ImageView) v.findViewById(R.id.row_notification_iv_not);
            lay_appointmnet = (LinearLayout) v.findViewById(R.id.lay_appointmnet);
            btn_accept = (Button) v.findViewById(R.id.btn_accept);
            btn_reject = (Button) v.findViewById(R.id.btn_reject);


        }
    }


}
