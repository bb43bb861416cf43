/*
 * Binds appointments into RecyclerView rows showing the doctor name, the date or confirmation
 * state, payment status, a type icon and a profile photo. Each row has a start button that opens
 * StartConsultationActivity and an overflow menu. The menu offers pay bill, which opens
 * BillingchatActivty and finishes the host, and end consult, which posts a cancellation and
 * removes the row on success. The constructor reads the user id sent with cancellations from
 * shared preferences once and configures the universal image loader singleton. Removals change the
 * caller's own list, since that list is stored, not copied.
 */
package com.jaltanex.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.ourconfidant.BillingchatActivty;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.StartConsultationActivity;
import com.jaltanex.retroInputModel.CancelAppointment;
import com.jaltanex.retroInputModel.StartConsultation;
import com.jaltanex.retroOutputModel.CancelConsultationResponse;
import com.jaltanex.retroOutputModel.GetAppointmentList;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentList_Adapter
        extends RecyclerView.Adapter {
    /**
     * The caller's list itself; methodForCancellation removes entries from it.
     */
    private List<GetAppointmentList> List;
    Context context;
    String repositryPath;
    /**
     * Read from USER_DETAILS preferences; 0 when the key is absent or reading fails.
     */
    int userId;
    ProgressDialog progressDialog;
    RestService mRestService;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    setOnActionClick setOnActionClick;
    /**
     * Used by a cancellation to notify the attached adapter, and to hide the list when it becomes
     * empty.
     */
    RecyclerView recyclerView;
    boolean videoTrack = false;


    /**
     * Returning the position gives each row its own view type, so a holder is only recycled for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public AppointmentList_Adapter(List<GetAppointmentList> list, Context context_temp, String repositry, RecyclerView recyclerView) {
        this.List = list;
        context = context_temp;
        repositryPath = repositry;
        this.recyclerView = recyclerView;

        mRestService = new RestService(context);

        // The ic_user placeholder shows while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and drawn with rounded corners of radius 80.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_user) // resource or drawable
                .showImageForEmptyUri(R.mipmap.ic_user) // resource or drawable
                .showImageOnFail(R.mipmap.ic_user) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(80))
                .considerExifParams(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();
        // ImageLoader is a process-wide singleton; once it has been initialised, a later init does
        // not apply a new configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // Loads userId before any cancellation request can be built.
        getDeviceStoredData();
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View View = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_myappointments, parent, false);
        return new MyViewHolder1(View);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates MyViewHolder1, so this check always passes.
        if (holder instanceof MyViewHolder1) {

            final GetAppointmentList apmnt_list = List.get(position);
            Log.e("Data", "is" + apmnt_list.getDoctorName());
            MyViewHolder1 myHolder = (MyViewHolder1) holder;
            myHolder.txt_doc_name.setText("Dr. " + apmnt_list.getDoctorName());
            // Hidden first so a reused holder shows the payment label only for confirmed rows with
            // payment pending.
            myHolder.txt_row_payment_pending.setVisibility(View.GONE);

            if (apmnt_list.isConfirmed()) {
                myHolder.txt_apmnt_time.setText("Appointment Date: " + apmnt_list.getAppointmentDate() + " " + apmnt_list.getAppointmentTime());
                myHolder.txt_apmnt_time.setTextColor(Color.parseColor("#000000"));



                if (apmnt_list.isPending()) {
                    myHolder.txt_row_payment_pending.setVisibility(View.VISIBLE);
                    myHolder.txt_row_payment_pending.setText("Payment Pending");
                    myHolder.txt_row_payment_pending.setTextColor(Color.parseColor("#FFD60407"));
                }
            } else {
                myHolder.txt_apmnt_time.setText("Pending Confirmation");
                myHolder.txt_apmnt_time.setTextColor(Color.parseColor("#FFD60407"));
            }


            // Types 1, 2, 4 and 5 get their own icons; any other type leaves whatever image the
            // holder already shows.
            if (apmnt_list.getType() == 1) {
                myHolder.img_apmnt_type.setImageResource(R.mipmap.ic_doctor_list_chat_e);
            } else if (apmnt_list.getType() == 2) {
                myHolder.img_apmnt_type.setImageResource(R.mipmap.ic_doctor_list_video_e);
            } else if (apmnt_list.getType() == 4) {
                myHolder.img_apmnt_type.setImageResource(R.mipmap.ic_face_to_face);
            } else if (apmnt_list.getType() == 5) {
                myHolder.img_apmnt_type.setImageResource(R.mipmap.ic_doctor_list_call);
            }


            // The URL is repositryPath followed by the picture value; a null or empty value shows
            // the default icon.
            if (apmnt_list.getDoctorProfilePic() != null && !apmnt_list.getDoctorProfilePic().isEmpty()) {
                imageLoader.displayImage(repositryPath + apmnt_list.getDoctorProfilePic(), myHolder.img_profile, defaultOptions);
            } else {
                myHolder.img_profile.setImageResource(R.mipmap.ic_user);
            }

            myHolder.ivSideMenu.setTag(position);
            myHolder.ivSideMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final GetAppointmentList data = List.get(position);
                    // The clicked view carries the row_iv_side_menu id, so findViewById returns
                    // that view itself and userPosition is the tag set when the row was bound.
                    ImageView anchorView = (ImageView) view.findViewById(R.id.row_iv_side_menu);
                    int userPosition = (Integer) anchorView.getTag();
                    showMenus(view, userPosition, data);


                }
            });


            // face to face appointments cannot be started from the app
            if (apmnt_list.isStart() && (!(apmnt_list.isPending())) && (!(apmnt_list.getType() == 4))) {
                // Start is also hidden when isStart is false or payment is pending.
                myHolder.btn_start.setVisibility(View.VISIBLE);
            } else {
                myHolder.btn_start.setVisibility(View.GONE);
            }


            // videoTrack is one field for the whole adapter. Its value is captured per row at bind
            // time and that captured value is read when start is clicked.
            if (apmnt_list.getType() == 2) {
                videoTrack = true;
            } else if (apmnt_list.getType() == 5) {
                videoTrack = false;
            }
            // Example: binding a type 2 row and then a type 1 row gives the type 1 row true,
            // because types other than 2 and 5 keep the last value.
            final boolean rowVideoTrack = videoTrack;

            myHolder.btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the row's doctor and appointment details; the ARN and search extras
                    // are empty and the doctor status is always true. CLEAR_TOP reuses a
                    // StartConsultationActivity already in the task and closes the activities
                    // above it.
                    Intent intent = new Intent(context, StartConsultationActivity.class);

                    intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), apmnt_list.getDoctorId());
                    intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), apmnt_list.getDoctorName());
                    intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), apmnt_list.getDoctorProfilePic());
                    intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), "");
                    intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), true);
                    intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), apmnt_list.getType());
                    intent.putExtra(AppConstants.ActIntent.AppointmentId.toString(),apmnt_list.getAppointmentId());
                    intent.putExtra(AppConstants.ActIntent.TYPE.toString(),rowVideoTrack);
                    intent.putExtra("SEARCH_STRING", "");
                    intent.putExtra("SPECIALITY_ID", "");
                    intent.putExtra("SPECIALITY_NAME", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Pay bill is visible only for confirmed appointments with payment pending; end consult keeps
     * the visibility set in the menu resource.
     */
    private void showMenus(View v, int position, GetAppointmentList getData) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.inflate(R.menu.menu_appointments);

        if (getData.isConfirmed() && getData.isPending()) {
            popupMenu.getMenu().findItem(R.id.action_pay_bill).setVisible(true);
        } else {
            popupMenu.getMenu().findItem(R.id.action_pay_bill).setVisible(false);
        }



        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_pay_bill: {

                        // The context is cast to Activity and finished after billing opens, so the
                        // adapter must be built with an Activity.
                        Intent billingIntent = new Intent(context, BillingchatActivty.class);
                        billingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        billingIntent.putExtra("Apmt_Id",getData.getAppointmentId());
                        context.startActivity(billingIntent);
                        ((Activity)context).finish();
                        break;
                    }
                    case R.id.action_end_consult: {

                        // Builds the request from the appointment at the position captured at bind
                        // time and the stored userId.
                        CancelAppointment cancel = new CancelAppointment(List.get(position).getAppointmentId(), userId, 0);
                        methodForCancellation(cancel, position);
                        break;
                    }
                }
                // Returning false reports the click as not consumed; the chosen action has already
                // run.
                return false;
            }
        });
        popupMenu.show();
    }


    @Override
    public int getItemCount() {
        return List.size();
    }

    /**
     * setCancelable(false) also blocks the back key, so only hideLoader closes this dialog.
     */
    private void showLoader() {
        try {
            progressDialog = new ProgressDialog(context, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);

            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Posts the cancellation when the device is online. On a 200 reply with status true, the
     * server message is shown and the row is removed from the shared list. A false status shows
     * the message and removes nothing. Any other code, or a network failure, shows the generic
     * error snackbar.
     */
    private void methodForCancellation(CancelAppointment cancelData, int position) {
        try {
            if (Helper.isConnectedToInternet(context)) {
                showLoader();
                mRestService.getService().CancelAppointment(cancelData)
                        .enqueue(new Callback<CancelConsultationResponse>() {
                            @Override
                            public void onResponse(Call<CancelConsultationResponse> call, Response<CancelConsultationResponse> response) {
                                hideLoader();
                                if (response.code() == 200) {
                                    CancelConsultationResponse cancelDetails = response.body();
                                    if (cancelDetails.isStatus()) {
                                        Helper.showError(context, cancelDetails.getMessage());

                                        List.remove(position);

                                        // Example: removing position 1 from four items leaves
                                        // three, so position 1 is reported removed and the 3 - 1 =
                                        // 2 rows after it are rebound.
                                        if (List.size() > 0) {
                                            recyclerView.getAdapter().notifyItemRemoved(position);
                                            // rebind the following rows so their stored positions stay valid
                                            recyclerView.getAdapter().notifyItemRangeChanged(position, List.size() - position);
                                        } else {
                                            // When the last item is removed, the list view is
                                            // hidden instead of notified.
                                            recyclerView.setVisibility(View.GONE);

                                        }
                                    } else {
                                        Helper.showError(context, cancelDetails.getMessage());
                                    }
                                } else {
                                    Helper.showErrorSnackBar(context);

                                }
                            }

                            @Override
                            public void onFailure(Call<CancelConsultationResponse> call, Throwable t) {
                                hideLoader();
                                Helper.showErrorSnackBar(context);
                            }
                        });
            } else {
                Helper.showInternetErrorSnackBar(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static, so it holds no reference to the adapter; each view is looked up once when the holder
     * is created.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView txt_doc_name;
        public TextView txt_row_payment_pending;
        public TextView txt_apmnt_time;
        public ImageView img_profile;
        public ImageView img_apmnt_type;
        public ImageView ivSideMenu;
        public Button btn_start;

        public MyViewHolder1(View view) {
            super(view);
            txt_doc_name = (TextView) view.findViewById(R.id.row_doc_name);
            txt_apmnt_time = (TextView) view.findViewById(R.id.row_apmnt_tv_time);
            img_profile = (ImageView) view.findViewById(R.id.row_iv_profile);
            img_apmnt_type = (ImageView) view.findViewById(R.id.row_img_apmnt_type);
            ivSideMenu = (ImageView) view.findViewById(R.id.row_iv_side_menu);
            txt_row_payment_pending = (TextView) view.findViewById(R.id.row_payment_pending);
            btn_start = (Button) view.findViewById(R.id.btn_start);


        }
    }


    private void getDeviceStoredData() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = sharedPreferences.getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void onActionClick(setOnActionClick onLastRowReached) {
        this.setOnActionClick = onLastRowReached;
    }

    /**
     * Callback that receives a row position, a status flag and a StartConsultation payload;
     * onActionClick stores it.
     */
    public interface setOnActionClick {
        void onActionClick(int pos, boolean status, StartConsultation data);
    }
}
