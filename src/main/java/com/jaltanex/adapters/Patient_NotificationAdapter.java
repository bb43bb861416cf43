/*
 * Shows a patient's notifications in a RecyclerView and lets the patient act on them from each
 * row. Type 2 rows list appointment slots as radio buttons with accept and reject buttons, and
 * type 3 rows offer a feedback button that opens a yes/no dialog. Accept, reject and feedback each
 * send a Retrofit request through RestService while a shared ProgressDialog is shown. When a
 * request succeeds, the row captured before sending is removed from mLstDtls and the fragment's
 * static adapter is told to redraw. Confirm and reject also remove the row on a 404. Rows that are
 * also in selected_mLstDtls get a grey background.
 */
package com.jaltanex.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.ourconfidant.BillingchatActivty;
import com.jaltanex.ourconfidant.PersonalNotifiaction_Fragment;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.AddF2FFeedback;
import com.jaltanex.retroInputModel.ConfirmAppointment;
import com.jaltanex.retroInputModel.RejectAppointment;
import com.jaltanex.retroOutputModel.AppointmentConfirmation;
import com.jaltanex.retroOutputModel.GetPatientNotificationsResponse;
import com.jaltanex.CleverTapHelper;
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

public class Patient_NotificationAdapter extends RecyclerView.Adapter{
    /**
     * Backing list, held by reference. getItemCount reads its size, and the network callbacks
     * remove rows from it in place, so the caller's list changes too.
     */
    public ArrayList<GetPatientNotificationsResponse> mLstDtls = null;
    /**
     * Any row found here by contains(), which uses the response type's equals, is drawn grey on
     * each bind.
     */
    public ArrayList<GetPatientNotificationsResponse> selected_mLstDtls = null;

    private Context mContext = null;
    private int resLayoutId = 0;
    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;
    /**
     * Prefix joined directly to a row's image name to build the URL handed to ImageLoader.
     */
    private String repositryPath = "";
    /**
     * Sent as the user id in reject and feedback requests.
     */
    private int UserId = 0;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public Patient_NotificationAdapter(Context mContext, int resourceLayoutId, ArrayList<GetPatientNotificationsResponse> mLstDtls,  ArrayList<GetPatientNotificationsResponse> selected_mLstDtls, String repositryPath, int UserId) {

        this.mContext = mContext;
        this.resLayoutId = resourceLayoutId;
        this.mLstDtls = mLstDtls;
        this.repositryPath = repositryPath;
        this.UserId = UserId;
        this.selected_mLstDtls = selected_mLstDtls;
        mRestService = new RestService(mContext);
        // Images are cached in memory and on disk, stretched to the exact view size, and rotated
        // by their EXIF data.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).build();

        ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache()).build();
        // getInstance returns a process-wide singleton, so this configuration is shared with every
        // other ImageLoader user in the app.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(conf);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Always inflates this layout, whatever resLayoutId or viewType hold, so every holder is a
        // MyViewHolder1 and the casts in onBindViewHolder hold.
        View v = inflater.inflate(R.layout.row_notificaionslist, parent, false);

        MyViewHolder1 myViewHolder1 = new MyViewHolder1(v);
        return myViewHolder1;

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The feedback listener captures this object, while the accept and reject listeners look
        // the row up again through the button tag.
        final GetPatientNotificationsResponse mObj = mLstDtls.get(position);

        // Both visibility branches are set explicitly because holders are recycled and would
        // otherwise keep the previous row's state; types other than 2 and 3 show neither block.
        if (mObj.getType() == 2)
            ((MyViewHolder1) holder).lay_appointmnet.setVisibility(View.VISIBLE);
        else
            ((MyViewHolder1) holder).lay_appointmnet.setVisibility(View.GONE);


        if (mObj.getType() == 3)
            ((MyViewHolder1) holder).lay_feedback.setVisibility(View.VISIBLE);
        else
            ((MyViewHolder1) holder).lay_feedback.setVisibility(View.GONE);


        // Sets the background in both branches so a recycled row never keeps a stale highlight.
        if (selected_mLstDtls.contains(mLstDtls.get(position))) {
            ((MyViewHolder1) holder).main_layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        } else {
            ((MyViewHolder1) holder).main_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        ((MyViewHolder1) holder).btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's id as the appointment id, together with the position at bind
                // time.
                showFeedbackDialog(mObj.getId(), position);
            }
        });

        ((MyViewHolder1) holder).tvNotificationHeader.setText(mObj.getTitle());
        ((MyViewHolder1) holder).tvNotificationTime.setText(mObj.getTime());
        ((MyViewHolder1) holder).tvNotificationText.setText(mObj.getText());
        ((MyViewHolder1) holder).btn_accept.setTag(position);
        ((MyViewHolder1) holder).btn_reject.setTag(position);



        // A new RadioGroup is built on every bind, and the accept and reject listeners below close
        // over this instance. They therefore read the slots shown for this bind, not those of a
        // recycled one.
        final RadioGroup rgp = new RadioGroup(mContext);
        rgp.setOrientation(RadioGroup.VERTICAL);
        rgp.setTag(mObj.getNotificationId());
        rgp.removeAllViews();


        // Each radio button's id is its index in the appointment list
        for (int i = 0; i < mLstDtls.get(position).getAppointmentDetail().size(); i++) {
            RadioButton rbn = new RadioButton(mContext);
            rbn.setId(i);
            rbn.setText(" " + mLstDtls.get(position).getAppointmentDetail().get(i).getAppointmentDate() + " " + mLstDtls.get(position).getAppointmentDetail().get(i).getAppointmentTime());
            rbn.setTag(i);

            // A lone slot is pre-checked and disabled, so accept works without a tap: its id is 0,
            // getCheckedRadioButtonId returns 0, and get(0) picks it.
            if (mLstDtls.get(position).getAppointmentDetail().size() == 1) {
                rbn.setChecked(true);
                rbn.setEnabled(false);
            }

            rgp.addView(rbn);
        }
        ((MyViewHolder1) holder).lay_timings.removeAllViews();
        ((MyViewHolder1) holder).lay_timings.addView(rgp);


        // When the image name is empty, any pending load for this recycled ImageView is cancelled
        // and the view is cleared, so an earlier row's picture cannot show up.
        if (!mObj.getImageName().toString().equals("")) {
            imageLoader.displayImage(repositryPath + mObj.getImageName(), ((MyViewHolder1) holder).ivNotificationImage, defaultOptions);
        } else {
            imageLoader.cancelDisplayTask(((MyViewHolder1) holder).ivNotificationImage);
            ((MyViewHolder1) holder).ivNotificationImage.setImageDrawable(null);
        }

        ((MyViewHolder1) holder).btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // When no slot is checked, getCheckedRadioButtonId returns -1, get(-1) throws,
                    // and the catch shows the select-timing message instead of sending.
                    int pos = (int) v.getTag();
                    GetPatientNotificationsResponse  mObj=mLstDtls.get(pos);

                    // The checked radio id doubles as the index into getAppointmentDetail(),
                    // giving that slot's date and time.
                    ConfirmAppointment mInput = new ConfirmAppointment(mObj.getNotificationId(), mObj.getId(), mObj.getAppointmentDetail().get(rgp.getCheckedRadioButtonId()).getAppointmentDate(), mObj.getAppointmentDetail().get(rgp.getCheckedRadioButtonId()).getAppointmentTime());
                    methodToBookAppointment(mInput, pos);

                }  catch (Exception e)
                {
                    Helper.showError(mContext, "Please select preferred appointment timing.");
                }



            }
        });

        ((MyViewHolder1) holder).btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                GetPatientNotificationsResponse  mObj=mLstDtls.get(pos);
                // The slot buttons are cleared before the request goes out, whatever its result.
                rgp.removeAllViews();
                // Sends the notification id, this adapter's UserId and the row id.
                RejectAppointment mINput = new RejectAppointment(mObj.getNotificationId(), UserId, mObj.getId());
                methodToRejectAppointment(mINput, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLstDtls.size();
    }

    /**
     * Looks up each row's views once, so binding does not repeat findViewById.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView tvNotificationHeader;
        TextView tvNotificationTime, tvNotificationText;
        ImageView ivNotificationImage;
        LinearLayout lay_appointmnet, lay_timings, main_layout;
        Button btn_accept, btn_reject, btn_feedback;
        RelativeLayout lay_feedback;


        public MyViewHolder1(View view) {
            super(view);

            main_layout = view.findViewById(R.id.main_layout);
            tvNotificationHeader = view.findViewById(R.id.row_notification_tv_header);
            tvNotificationTime = view.findViewById(R.id.row_notification_tv_time);
            tvNotificationText = view.findViewById(R.id.row_notification_tv_text);
            ivNotificationImage = view.findViewById(R.id.row_notification_iv_not);
            lay_appointmnet = view.findViewById(R.id.lay_appointmnet);
            btn_accept = view.findViewById(R.id.btn_accept);
            btn_reject = view.findViewById(R.id.btn_reject);
            lay_timings = view.findViewById(R.id.lay_timings);

            lay_feedback = view.findViewById(R.id.lay_feedback);
            btn_feedback = view.findViewById(R.id.btn_feedback);

        }
    }


    /**
     * Any open dialog is dismissed first, so progressDialog only ever tracks one. Touching outside
     * does not close it, and exceptions are printed and swallowed.
     */
    private void showLoader() {
        try {
            hideLoader();
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A no-op when there is no dialog or it is already hidden; exceptions are printed and
     * swallowed.
     */
    private void hideLoader() {
        try {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends the chosen slot when online. On 200 with a body, the row is removed and the chat
     * screen opens for the appointment. On 404, the server message is shown and the row is still
     * removed. Any other code shows a generic error and keeps the row. The row at the click-time
     * position is captured before sending, and that same row is removed when the response
     * arrives.
     */
    private void methodToBookAppointment(final ConfirmAppointment mInput, final int position) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();

                final GetPatientNotificationsResponse mRow = mLstDtls.get(position);
                Call<AppointmentConfirmation> call = mRestService.getService().confirmMyAppt(mInput);
                call.enqueue(new Callback<AppointmentConfirmation>() {
                    @Override
                    public void onResponse(Call<AppointmentConfirmation> call, Response<AppointmentConfirmation> response) {
                        hideLoader();
                        // A 200 with a null body only hides the loader: the row stays and nothing
                        // opens.
                        if (response.code() == 200) {
                            AppointmentConfirmation mOP = response.body();
                            if (mOP != null) {
                                Helper.Analytics(mContext, "Confirmed Appointment", mRow.getId());
                                CleverTapHelper.Clevertap_Events(mContext, "Confirmed Appointment", "" + mRow.getId());

                                // remove(Object) removes by equality, so if other rows were
                                // removed while this call was in flight, this still removes the
                                // intended row and not whatever now sits at the old index.
                                mLstDtls.remove(mRow);
                                // Redraws through the fragment's static sAdapter, not this, so
                                // this list refreshes only when sAdapter is this instance.
                                PersonalNotifiaction_Fragment.sAdapter.notifyDataSetChanged();

                                Intent iv = new Intent(mContext, BillingchatActivty.class);
                                iv.putExtra("Apmt_Id", mInput.getAppointmentId());
                                // The new-task flag lets startActivity work when mContext is not
                                // an Activity.
                                iv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(iv);

                            }

                        } else if (response.code() == 404) {
                            Helper.Analytics(mContext, "Confirmed Appointment", mRow.getId());
                            CleverTapHelper.Clevertap_Events(mContext, "Confirmed Appointment", "" + mRow.getId());
                            Helper.showError(mContext, response.message());

                            mLstDtls.remove(mRow);
                            PersonalNotifiaction_Fragment.sAdapter.notifyDataSetChanged();

                        } else {
                            // Prints the unexpected status to standard output and leaves the row
                            // in place.
                            System.out.println("Rowan Notification patient Status Code : " + response.code());
                            Helper.showErrorSnackBar(mContext);


                        }
                    }

                    @Override
                    public void onFailure(Call<AppointmentConfirmation> call, Throwable t) {

                        hideLoader();
                        System.out.println("Rowan patient Failure : " + t);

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
     * Same flow as booking. The row at clickedPos is captured before sending. A 200 removes it, a
     * 404 shows the server message and still removes it, and any other code or failure shows a
     * generic snackbar and keeps it. Offline, no request is sent.
     */
    private void methodToRejectAppointment(final RejectAppointment mInput, final int clickedPos) {



        try {    if (Helper.isConnectedToInternet(mContext)) {
            showLoader();

            final GetPatientNotificationsResponse mRow = mLstDtls.get(clickedPos);
            Call<Boolean> call = mRestService.getService().RejectAppointment(mInput);
            call.enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    hideLoader();
                    if (response.code() == 200 && response.isSuccessful()) {
                        // The analytics events for rejection are keyed by the user id, unlike
                        // confirmation, which uses the row id.
                        Helper.Analytics(mContext, "Reject Appointment", mInput.getUserId());
                        CleverTapHelper.Clevertap_Events(mContext, "Reject Appointment", "" + mInput.getUserId());

                        mLstDtls.remove(mRow);
                        PersonalNotifiaction_Fragment.sAdapter.notifyDataSetChanged();

                    } else if (response.code() == 404) {
                        Helper.Analytics(mContext, "Reject Appointment", mInput.getUserId());
                        CleverTapHelper.Clevertap_Events(mContext, "Reject Appointment", "" + mInput.getUserId());
                        Helper.showError(mContext, response.message());


                        mLstDtls.remove(mRow);
                        PersonalNotifiaction_Fragment.sAdapter.notifyDataSetChanged();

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
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    /**
     * Each position is returned as its own view type, so RecyclerView only reuses a holder for the
     * same position; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {

            default:
                return position;
        }
    }


    /**
     * Builds a dialog that asks whether the appointment took place. Yes shows a rating bar and
     * text field (status 1). No shows reason choices (status 2). The OK button reads these to
     * build the request. Pressing OK before choosing yes or no (status 0) sends nothing.
     */
    public void showFeedbackDialog(final int AppointmentID, final int position) {

        AlertDialog.Builder getdialoge = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater;

        layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.feedback_f2f, null);
        getdialoge.setView(view);

        // Single-element arrays let the anonymous listeners write values that locals captured by
        // inner classes could not reassign.
        final int status[] = new int[1];
        status[0] = 0;

        final int select[] = new int[1];
        // Stays -1 until a reason is chosen; OK then takes the free-text branch as if the third
        // option had been picked.
        select[0] = -1;


        final TextView title = view.findViewById(R.id.title);
        final RatingBar ratingbar = view.findViewById(R.id.ratingbar);

        final LinearLayout lay_ratingbar = view.findViewById(R.id.lay_ratingbar);

        final LinearLayout btn_lay = view.findViewById(R.id.btn_lay);
        final RadioGroup rdgroup_choices = view.findViewById(R.id.rdgroup_choices);
        final LinearLayout lay_no = view.findViewById(R.id.lay_no);
        final LinearLayout lay_yes = view.findViewById(R.id.lay_yes);
        Button btn_no = view.findViewById(R.id.btn_no);
        Button btn_yes = view.findViewById(R.id.btn_yes);

        final TextView txt_feedback = view.findViewById(R.id.txt_feedback);


        // The third option reveals and clears the free-text field, and the other options hide and
        // clear it, so typed text never leaks into a fixed choice.
        rdgroup_choices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                select[0] = checkedId;
                if (group.getCheckedRadioButtonId() == R.id.radio_btn3) {
                    lay_yes.setVisibility(View.VISIBLE);
                    txt_feedback.setText("");
                    txt_feedback.setVisibility(View.VISIBLE);

                } else {
                    lay_yes.setVisibility(View.GONE);
                    txt_feedback.setText("");
                    txt_feedback.setVisibility(View.GONE);
                }

                // Overwrites the raw view id stored above with an index: first option 0, second 1,
                // anything else 2.
                if (group.getCheckedRadioButtonId() == R.id.radio_btn1) {
                    select[0] = 0;
                } else if (group.getCheckedRadioButtonId() == R.id.radio_btn2) {
                    select[0] = 1;
                } else {
                    select[0] = 2;
                }
            }
        });


        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_lay.setVisibility(View.GONE);
                lay_yes.setVisibility(View.VISIBLE);
                lay_no.setVisibility(View.GONE);
                lay_ratingbar.setVisibility(View.VISIBLE);

                // Choosing yes resets the rating to 0, so only a rating set after this counts
                // toward the check at OK.
                status[0] = 1;
                ratingbar.setRating(0);
                title.setVisibility(View.GONE);

            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing no also resets the rating, so the no-path request always carries the
                // string "0.0".
                status[0] = 2;

                btn_lay.setVisibility(View.GONE);
                lay_yes.setVisibility(View.GONE);
                lay_no.setVisibility(View.VISIBLE);

                lay_ratingbar.setVisibility(View.GONE);
                ratingbar.setRating(0);
                title.setVisibility(View.GONE);
            }
        });

        getdialoge.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Helper.hideKeyboard(mContext, null);
                if (status[0] == 1) {
                    String strMsg = txt_feedback.getText().toString().trim();
                    // Either text or a rating is enough. For example, 3 stars with empty text
                    // sends "3.0", because the float rating is joined to a string.
                    if (strMsg.length() > 0 || ratingbar.getRating() > 0) {
                        AddF2FFeedback mInput = new AddF2FFeedback(UserId, AppointmentID, true, "" + ratingbar.getRating(), strMsg);
                        methodToSaveFeedback(mInput, position);
                    } else {
                        Toast.makeText(mContext, "Please share your feedback", Toast.LENGTH_SHORT).show();
                    }
                } else if (status[0] == 2) {
                    String strMsg;
                    // The first two reasons send fixed string resources; otherwise the typed text
                    // is sent and must be non-blank.
                    if (select[0] == 0) {
                        strMsg = mContext.getResources().getString(R.string.radio_feed_str1);
                    } else if (select[0] == 1) {
                        strMsg = mContext.getResources().getString(R.string.radio_feed_str2);
                    } else {
                        strMsg = txt_feedback.getText().toString();
                    }


                    if (strMsg.toString().trim().length() > 0) {
                        AddF2FFeedback mInput = new AddF2FFeedback(UserId, AppointmentID, false, "" + ratingbar.getRating(), strMsg);
                        methodToSaveFeedback(mInput, position);
                    } else {
                        Toast.makeText(mContext, "Please share your feedback", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        // AlertDialog's positive button closes the dialog after the listener runs, so a rejected
        // input closes it along with the toast.
        getdialoge.create().show();
    }

    /**
     * Captures the row at clickedPos, then removes it only when the server returns 200 with a true
     * body. Any other code, a false body or a failure shows the generic snackbar and keeps the
     * row.
     */
    private void methodToSaveFeedback(AddF2FFeedback mInput, final int clickedPos) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                Helper.hideKeyboard(mContext, null);
                showLoader();

                final GetPatientNotificationsResponse mRow = mLstDtls.get(clickedPos);
                Call<Boolean> call = mRestService.getService().AddF2FFeedback(mInput);
                call.enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            if (response.body()) {

                                mLstDtls.remove(mRow);
                                PersonalNotifiaction_Fragment.sAdapter.notifyDataSetChanged();

                                Toast.makeText(mContext, "Thank you for your feedback", Toast.LENGTH_SHORT).show();

                            } else {
                                Helper.showErrorSnackBar(mContext);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
