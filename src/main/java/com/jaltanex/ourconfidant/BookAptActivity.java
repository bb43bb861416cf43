/*
 * Lets a signed-in user request an appointment with one doctor. On start it reads the user id,
 * mobile number and email from shared preferences and the doctor id from the intent. It then asks
 * the server which consultation types that doctor offers and shows only those radio buttons;
 * checking one fetches and displays its charges. Submit validates the form and first looks for an
 * outstanding consultation bill. With no bill pending, the server checks the appointment and its
 * status code decides whether to book at once, book after a YES prompt, or send the user to
 * another screen. Every network step shows a progress dialog and hides it in its callback.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.util.Log;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.BookAptDetails;
import com.jaltanex.retroInputModel.GetConsultationCharges;
import com.jaltanex.retroInputModel.GetPendingConsultationBill;
import com.jaltanex.retroOutputModel.BookAptResponse;
import com.jaltanex.retroOutputModel.CheckAppointmentResponse;
import com.jaltanex.retroOutputModel.ConsultationChargesResponse;
import com.jaltanex.retroOutputModel.GetAvailableTypeResponse;
import com.jaltanex.retroOutputModel.GetPendingConsultationBillResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Booking screen. It implements the date and time picker listeners so the pickers opened through
 * Helper report their results back to onDateSet and onTimeSet.
 */
public class BookAptActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private Context mContext = null;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;
    private ImageView ivBack = null;
    private EditText etEmailAddress = null;
    private EditText etMobileNo = null;
    private EditText etDate = null;
    private EditText etTime = null;
    private Button btnSubmit = null;

    /**
     * Mobile number from shared preferences, or an empty string when none is stored; it prefills
     * the mobile field.
     */
    private String myMobileNo = "";
    /**
     * Logged-in user id from shared preferences, 0 if missing; it is sent with every charges, bill
     * and booking request.
     */
    private int userId = 0;
    /**
     * Doctor id taken from the intent extras, 0 when the extra is absent; it is used for the
     * available-type query and for booking.
     */
    private int doctorId = 0;
    /**
     * One button per consultation type; all start hidden and are revealed only for the types the
     * server reports as available.
     */
    RadioButton rd_text, rd_audio, rd_video, rd_facetoface;
    TextView txt_consult_charges;
    /**
     * Selected consultation type code, where 0 means nothing chosen and isFormFilled rejects the
     * form. The listeners set 1 for text, CALL_CONS (5) for audio, 2 for video and 4 for face to
     * face.
     */
    int Consultation_type = 0;
    /**
     * Type code sent when the audio button is chosen.
     */
    final int CALL_CONS = 5;
    /**
     * Read from the intent extras in getIntentData; the type buttons' visibility is set from the
     * server's available-type response.
     */
    boolean IsChat = false, IsVideo = false, IsAudio = false;
    /**
     * Last pending-bill response; it is cleared to null before each pending-bill request.
     */
    GetPendingConsultationBillResponse mOutput = null;

    /**
     * Consultation id of the outstanding bill, reset to 0 when the server reports none pending.
     */
    int Pend_Bill_CONS = 0;

    /**
     * Outstanding amount as text, placed into the pending-bill dialog message; reset to empty when
     * nothing is pending.
     */
    String Pend_Bill_Amt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the application context to the analytics helper before any event is logged below.
        CleverTapHelper.setcontext(getApplication());
        setContentView(R.layout.activity_book_apt);
        // The crash handler is installed before anything else runs, so failures in the setup steps
        // that follow are also covered.
        implementCrashHandler();
        // Views and listeners must exist first, because getDeviceStoredData writes into the email
        // and mobile fields.
        initializeVariable();
        // Loads userId before the analytics calls below, which report it.
        getDeviceStoredData();
        // Reads the doctor id and immediately starts the available-type request, so a loader
        // appears as the screen opens.
        getIntentData();
        Helper.Analytics(mContext, "Book Appointment", userId);
        CleverTapHelper.Clevertap_Events(mContext, "Book Appointment", userId + "");
    }

    /**
     * To implement a global uncaught crash handler to manage all unhandled application crashes
     * */
    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler, so it applies to uncaught exceptions on
            // every thread, not only this screen. Any exception while constructing it is printed
            // and ignored.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.",
                    "crash.reports@mail.example",
                    "developer@mail.example",
                    "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the charges request from the current user, the given type code and the doctor. For
     * example, checking video sends (userId, 2, doctorId).
     */
    private void GetConsultationCharges(int val) {
        GetConsultationCharges getConsultationCharges = new GetConsultationCharges(userId, val, doctorId);
        methodToGetConsCharges(getConsultationCharges);
    }

    /**
     * To initialize all the global variables
     */
    private void initializeVariable() {
        mContext = this;
        mRestService = new RestService(mContext);
        ivBack = (ImageView) findViewById(R.id.apt_iv_back);
        rd_text = (RadioButton) findViewById(R.id.rd_text);
        rd_audio = (RadioButton) findViewById(R.id.rd_audio);
        rd_video = (RadioButton) findViewById(R.id.rd_video);
        rd_facetoface = (RadioButton) findViewById(R.id.rd_facetoface);
        // All four stay hidden until methodForGetAvailableType reports which types this doctor
        // supports; if none are reported, no type can be chosen and submit keeps failing
        // validation.
        rd_text.setVisibility(View.GONE);
        rd_audio.setVisibility(View.GONE);
        rd_video.setVisibility(View.GONE);
        rd_facetoface.setVisibility(View.GONE);
        // Only the checked state acts, so unchecking a button neither changes Consultation_type
        // nor sends a charges request.
        rd_text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                if (value) {
                    Consultation_type = 1;
                    GetConsultationCharges(Consultation_type);
                }

            }
        });
        rd_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                if (value) {
                    // Audio uses CALL_CONS, so the request carries type 5 rather than a sequential
                    // code.
                    Consultation_type = CALL_CONS;
                    GetConsultationCharges(Consultation_type);
                }

            }
        });
        rd_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                if (value) {
                    Consultation_type = 2;
                    GetConsultationCharges(Consultation_type);
                }

            }
        });
        rd_facetoface.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                if (value) {
                    // Face to face sends code 4; no button in this screen sets code 3.
                    Consultation_type = 4;
                    GetConsultationCharges(Consultation_type);
                }

            }
        });
        etEmailAddress = (EditText) findViewById(R.id.apt_et_email_address);
        etMobileNo = (EditText) findViewById(R.id.apt_et_mobile_no);
        etDate = (EditText) findViewById(R.id.apt_et_req_date);
        etTime = (EditText) findViewById(R.id.apt_et_req_time);
        btnSubmit = (Button) findViewById(R.id.apt_btn_submit);
        txt_consult_charges = (TextView) findViewById(R.id.txt_consult_charges);
        // Booking never starts straight from the button; a valid form always goes through the
        // pending-bill check first, and only that check's response leads on to the appointment
        // check.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFormFilled()) {
                    Helper.hideKeyboard(mContext, view);
                    // The constructor values 0 and 2 are passed as they stand, with userId in
                    // between.
                    GetPendingConsultationBill getPendingConsultationBill = new GetPendingConsultationBill(0, userId, 2);
                    // The last two arguments are both 0 here.
                    methodToGetPendingConsultationBill(getPendingConsultationBill, 0, 0);
                }
            }
        });
        // The picker reports back through onDateSet because this activity is passed as its
        // listener.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //To Show Date Picker Dialog
                Helper.showDatePicker(BookAptActivity.this, mContext,
                        getResources().getColor(R.color.app_main_color), "APPOINTMENT DATE", true, false);
            }
        });
        // The result comes back through onTimeSet, which fills the field in 12-hour form.
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //To Show Time Picker Dialog
                Helper.showTimePicker(BookAptActivity.this, mContext,
                        getResources().getColor(R.color.app_main_color), "APPOINTMENT TIME", false);
            }
        });
        // Routes the toolbar back icon through onBackPressed so the keyboard is hidden the same
        // way as with the system back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shown when the server reports an unpaid bill, and it blocks booking. Pend_Bill_Amt must
     * already be set, since the message reads it. Pay Now opens the billing screen for the given
     * consultation id; cancel only closes the dialog. Neither choice continues the booking, so the
     * user has to submit again.
     */
    public void pendingdialogBox(final int consid, String doctorname ){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setMessage("You already have an outstanding bill of amount Rs."+Pend_Bill_Amt+"/- for consultation with Dr. "+doctorname);
        dialogBuilder.setPositiveButton("Pay Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent billingIntent = new Intent(getApplicationContext(), BillingchatActivty.class);
                // If the billing screen is already in the back stack, the activities above it are
                // cleared rather than a second copy being stacked.
                billingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                billingIntent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), consid);
                startActivity(billingIntent);
            }
        });
        dialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * First network step of submit. It asks whether the user has an unpaid consultation bill. If
     * one is pending, the user gets the payment dialog; otherwise it builds the booking details
     * from the form and passes them to methodToCheckAppointment. When offline, no request is made
     * and no loader is shown.
     */
    private void methodToGetPendingConsultationBill(final GetPendingConsultationBill getPendingConsultationBill, final int type, final int position) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                // Cleared so a stale response from an earlier submit cannot be mistaken for this
                // one.
                mOutput = null;
                mRestService.getService().GetPendingConsultationBill(getPendingConsultationBill)
                        .enqueue(new Callback<GetPendingConsultationBillResponse>() {
                            @Override
                            public void onResponse(Call<GetPendingConsultationBillResponse> call, Response<GetPendingConsultationBillResponse> response) {
                                hideLoader();
                                // Only HTTP 200 is treated as success; any other code, including
                                // other 2xx codes, shows the generic error snackbar.
                                if (response.code() == 200) {
                                    mOutput = response.body();
                                    // A 200 with an empty body does nothing further; the loader is
                                    // already hidden, so the user simply sees the form again.
                                    if (mOutput != null) {
                                        if (mOutput.isPending()) {
                                            // Both values are stored before the dialog is built,
                                            // because pendingdialogBox reads the amount from the
                                            // field.
                                            Pend_Bill_CONS = mOutput.getConsultationId();
                                            Pend_Bill_Amt = mOutput.getPendingAmount();
                                            pendingdialogBox(mOutput.getConsultationId(),mOutput.getDoctorName());
                                        } else {
                                            Pend_Bill_CONS = 0;
                                            Pend_Bill_Amt = "";
                                            // The time field holds the 12-hour display form; it is
                                            // converted to HH:mm:ss for the server, so "02:30 PM"
                                            // would be sent as "14:30:00". The date is sent in the
                                            // MMM/dd/yyyy form set by onDateSet.
                                            String ApponitmentTime = Helper.convertDateFormat(mContext,
                                                    etTime.getText().toString(), "hh:mm aa", "HH:mm:ss");
                                            BookAptDetails bookAptDetails = new BookAptDetails(
                                                    userId, doctorId, etEmailAddress.getText().toString(), "",
                                                    etDate.getText().toString(), ApponitmentTime, Consultation_type);
                                            // With no bill pending, the details go to the
                                            // availability check rather than straight to booking.
                                            methodToCheckAppointment(bookAptDetails);
                                        }
                                    }
                                } else {
                                    Helper.showErrorSnackBar(mContext);
                                }
                            }

                            @Override
                            public void onFailure(Call<GetPendingConsultationBillResponse> call, Throwable t) {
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
     * Runs on every type selection and writes the server's charge text into the charges label. A
     * non-200 code or a network failure leaves the previous label text in place and shows an error
     * snackbar.
     */
    private void methodToGetConsCharges(GetConsultationCharges getConsultationCharges) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getConsultationCost(getConsultationCharges)
                        .enqueue(new Callback<ConsultationChargesResponse>() {
                            @Override
                            public void onResponse(Call<ConsultationChargesResponse> call, Response<ConsultationChargesResponse> response) {
                                hideLoader();
                                if (response.code() == 200) {
                                    ConsultationChargesResponse consultationChargesResponse = response.body();
                                    if (consultationChargesResponse != null) {
                                        Log.e("Charges", "are  : " + consultationChargesResponse.toString());
                                        // The label shows whatever text the response carries,
                                        // unchanged.
                                        txt_consult_charges.setText(consultationChargesResponse.getText().toString());
                                    }
                                } else {
                                    Helper.showErrorSnackBar(mContext);
                                }
                            }

                            @Override
                            public void onFailure(Call<ConsultationChargesResponse> call, Throwable t) {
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
     * To fetch the stored data from device
     */
    private void getDeviceStoredData() {
        try {
            // The preference file is opened privately under the user-details key.
            SharedPreferences userDetailsSP = mContext.getSharedPreferences(
                    AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            //Getting the user id and mobile number of the user
            userId = userDetailsSP.getInt(AppConstants.General.USER_ID.toString(), 0);
            myMobileNo = userDetailsSP.getString(AppConstants.General.MOBILE_NO.toString(), "");
            // The mobile field is always set, with an empty string when nothing is stored.
            etMobileNo.setText(myMobileNo);
            String email = userDetailsSP.getString(AppConstants.General.EMAIL_ID.toString(), "");
            if (email != "" && email != null) {
                // The email is read from preferences a second time and placed in the field so the
                // user need not type it.
                etEmailAddress.setText(userDetailsSP.getString(AppConstants.General.EMAIL_ID.toString(), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To fetch the data sent from previous activity
     */
    private void getIntentData() {
        try {
            //Collect any intent extras here
            Intent fromIntent = getIntent();
            // A missing extra leaves doctorId at 0, and that 0 is still sent to the available-type
            // request below.
            doctorId = fromIntent.getIntExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), 0);
            IsChat = fromIntent.getBooleanExtra("IsChat", false);
            IsVideo = fromIntent.getBooleanExtra("IsVideo", false);
            IsAudio = fromIntent.getBooleanExtra("IsAudio", false);
            // Starts the request that decides which consultation-type buttons become visible.
            methodForGetAvailableType(doctorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To validate if the form has been filled correctly or not
     */
    private boolean isFormFilled() {
        // Stays false unless every check passes, so any early exit or caught resource error counts
        // as an invalid form.
        boolean isFormOk = false;
        try {
            // Checks run in a fixed order and stop at the first failure: email empty, email
            // format, date, time, then type. For example, a valid email with an empty date focuses
            // and animates the date field, shows the date error, and returns false.
            if (etEmailAddress.getText().toString().trim().length() == 0) {
                etEmailAddress.requestFocus();
                Helper.setEditTextAnimation(etEmailAddress);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                        getResources().getString(R.string.err_email), null, "", -1);
            } else if (!Helper.isValidEmail(etEmailAddress.getText().toString())) {
                etEmailAddress.requestFocus();
                Helper.setEditTextAnimation(etEmailAddress);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                        getResources().getString(R.string.err_valid_email), null, "", -1);
            } else if (etDate.getText().toString().trim().length() == 0) {
                etDate.requestFocus();
                Helper.setEditTextAnimation(etDate);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                        getResources().getString(R.string.err_apt_date), null, "", -1);
            } else if (etTime.getText().toString().trim().length() == 0) {
                etTime.requestFocus();
                Helper.setEditTextAnimation(etTime);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                        getResources().getString(R.string.err_apt_time), null, "", -1);
            } else if (Consultation_type == 0) {
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                        getResources().getString(R.string.err_apt_type), null, "", -1);
            } else {
                isFormOk = true;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return isFormOk;
    }

    /**
     * To call the service for booking a doctor appointment
     */
    private void methodForBookingApt(BookAptDetails bookAptDetails) {
        // Final step that actually books. A successful status shows a confirmation alert whose OK
        // closes this screen. A failed status shows the server's message and leaves the form open
        // for another try.
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().bookAnApt(bookAptDetails).enqueue(new Callback<BookAptResponse>() {
                    @Override
                    public void onResponse(Call<BookAptResponse> call, Response<BookAptResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            // A 200 with no body shows nothing.
                            if (response.body() != null) {
                                BookAptResponse bookAptResponse = response.body();
                                if (bookAptResponse.isStatus()) {
                                    Runnable okButtonFunction = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Closes the booking screen only after the user
                                            // acknowledges the success alert.
                                            finish();
                                        }
                                    };
                                    Helper.showAlertWithInput(mContext, "", getString(R.string.success_apt_booked_msg),
                                            okButtonFunction, "Ok", "");
                                } else {
                                    // The server's own message explains why booking was refused.
                                    Helper.showInfoDialog(mContext, bookAptResponse.getMessage(), "Ok");
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<BookAptResponse> call, Throwable t) {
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
     * Asks the server whether the requested slot can be booked and branches on the returned
     * status. Status 1 books at once. Statuses 2 and 4 show the server's message and book only on
     * YES. Status 3 offers the appointments list and status 5 the notifications screen; both then
     * close this screen. Any other status, or an empty body, shows nothing.
     */
    private void methodToCheckAppointment(BookAptDetails bookAptDetails) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().CheckAppointment(bookAptDetails).enqueue(new Callback<CheckAppointmentResponse>() {
                    @Override
                    public void onResponse(Call<CheckAppointmentResponse> call, Response<CheckAppointmentResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                CheckAppointmentResponse checkAppointmentResponse = response.body();
                                if (checkAppointmentResponse.getStatus() == 1) {
                                    // The booking request is rebuilt from the form fields here,
                                    // not taken from the argument, so it reflects the field
                                    // contents at the moment this response is handled.
                                    String ApponitmentTime = Helper.convertDateFormat(mContext,
                                            etTime.getText().toString(), "hh:mm aa", "HH:mm:ss");
                                    BookAptDetails bookAptDetails = new BookAptDetails(
                                            userId, doctorId, etEmailAddress.getText().toString(), "",
                                            etDate.getText().toString(), ApponitmentTime, Consultation_type);
                                    methodForBookingApt(bookAptDetails);

                                } else if (checkAppointmentResponse.getStatus() == 2) {
                                    String messageDoc = checkAppointmentResponse.getMessage();
                                    // Runs only if the user taps YES. NO books nothing and leaves
                                    // the form as it is.
                                    Runnable yesButtonFunction = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Fields are read when YES is tapped, not when the
                                            // dialog appeared.
                                            String ApponitmentTime = Helper.convertDateFormat(mContext,
                                                    etTime.getText().toString(), "hh:mm aa", "HH:mm:ss");
                                            BookAptDetails bookAptDetails = new BookAptDetails(
                                                    userId, doctorId, etEmailAddress.getText().toString(), "",
                                                    etDate.getText().toString(), ApponitmentTime, Consultation_type);
                                            methodForBookingApt(bookAptDetails);
                                        }
                                    };
                                    Helper.showAlertWithInput(mContext, "", messageDoc,
                                            yesButtonFunction, "YES", "NO");
                                } else if (checkAppointmentResponse.getStatus() == 3) {
                                    Runnable yesButtonFunction = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status 3 sends the user to their appointments
                                            // instead of booking.
                                            Intent intent = new Intent(mContext, MyAppointments_Activity.class);
                                            // The appointments screen is started with NEW_TASK and
                                            // this screen finishes right after, so back does not
                                            // return to the form.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    };
                                    Helper.showAlertWithInput(mContext, "", checkAppointmentResponse.getMessage(),
                                            yesButtonFunction, "OK", "");

                                } else if (checkAppointmentResponse.getStatus() == 4) {
                                    // Same confirm-then-book flow as status 2, using the server's
                                    // message as the prompt.
                                    Runnable yesButtonFunction = new Runnable() {
                                        @Override
                                        public void run() {
                                            String ApponitmentTime = Helper.convertDateFormat(mContext,
                                                    etTime.getText().toString(), "hh:mm aa", "HH:mm:ss");
                                            BookAptDetails bookAptDetails = new BookAptDetails(
                                                    userId, doctorId, etEmailAddress.getText().toString(), "",
                                                    etDate.getText().toString(), ApponitmentTime, Consultation_type);
                                            methodForBookingApt(bookAptDetails);
                                        }

                                    };
                                    Helper.showAlertWithInput(mContext, "", checkAppointmentResponse.getMessage(),
                                            yesButtonFunction, "YES", "NO");
                                } else if (checkAppointmentResponse.getStatus() == 5) {
                                    Runnable yesButtonFunction = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status 5 opens the notifications screen with the
                                            // personal section requested through the SHOW_PERSONAL
                                            // extra.
                                            Intent prescriptionIntent3 = new Intent(getApplicationContext(), Notification_TabActivity.class);
                                            prescriptionIntent3.putExtra("SHOW_PERSONAL", true);
                                            prescriptionIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // CLEAR_TOP removes screens above an existing
                                            // notifications screen instead of stacking another
                                            // one.
                                            prescriptionIntent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(prescriptionIntent3);
                                            finish();
                                        }

                                    };
                                    Helper.showAlertWithInput(mContext, "", checkAppointmentResponse.getMessage(),
                                            yesButtonFunction, "OK", "");
                                }
                            }

                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckAppointmentResponse> call, Throwable t) {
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
     * To display the loader dialog
     */
    private void showLoader() {
        // Each call creates a new dialog and overwrites progressDialog, so hideLoader dismisses
        // only the most recently created one. Outside touches cannot dismiss it.
        try {
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To hide the loader dialog
     */
    private void hideLoader() {
        // Does nothing when no dialog has been created yet or the current one is already closed.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The focused view may be absent when nothing has focus; it is passed to Helper as is.
            View view = getCurrentFocus();
            Helper.hideKeyboard(mContext, view);
            // Runs after the keyboard step; if that step throws, the exception is printed and the
            // default back handling is skipped.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before any layout is inflated, so the font library can apply
        // its fonts to every view of this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1. Day and month are not zero-padded, so
        // day 5 of month index 0 gives "5/1/" followed by the year. That text is then reformatted
        // to the MMM/dd/yyyy form stored in the field and sent unchanged at submit.
        String selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        etDate.setText(Helper.convertDateFormat(mContext, selectedDate, "dd/MM/yyyy",
                "MMM/dd/yyyy"));
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        // Seconds are ignored, and minutes are not zero-padded, so 14 and 5 give "14:5" before
        // conversion to the 12-hour hh:mm aa display form. Submit later converts that back to
        // HH:mm:ss.
        String selectedTime = hourOfDay + ":" + minute;
        etTime.setText(Helper.convertDateFormat(mContext, selectedTime, "HH:mm", "hh:mm aa"));
    }

    /**
     * Called once from getIntentData. It turns the server's four availability flags into the
     * visibility of the four type buttons. On error or when offline, every button stays hidden, so
     * no type can be selected.
     */
    private void methodForGetAvailableType(int doctorId) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().GetAvailableType(doctorId).enqueue(new Callback<GetAvailableTypeResponse>() {
                    @Override
                    public void onResponse(Call<GetAvailableTypeResponse> call, Response<GetAvailableTypeResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                // This local shadows the pending-bill field of the same name; the
                                // field itself is left unchanged here.
                                GetAvailableTypeResponse mOutput = response.body();
                                // Visibility changes are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each flag is applied on its own, so any mix of buttons
                                        // can be shown. A flag that is false keeps its button
                                        // hidden even if a previous response showed it.
                                        if (mOutput.isChat()) {
                                            rd_text.setVisibility(View.VISIBLE);
                                        } else {
                                            rd_text.setVisibility(View.GONE);
                                        }
                                        if (mOutput.isAudio()) {
                                            rd_audio.setVisibility(View.VISIBLE);
                                        } else {
                                            rd_audio.setVisibility(View.GONE);
                                        }
                                        if (mOutput.isVideo()) {
                                            rd_video.setVisibility(View.VISIBLE);
                                        } else {
                                            rd_video.setVisibility(View.GONE);
                                        }
                                        if (mOutput.isF2F()) {
                                            rd_facetoface.setVisibility(View.VISIBLE);
                                        } else {
                                            rd_facetoface.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAvailableTypeResponse> call, Throwable t) {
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
