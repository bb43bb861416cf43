/*
 * Confirms an appointment when started with an intent. It reads the APT_ID extra, cancels the
 * notification with that id, and sends an asynchronous confirm request through RestService. A 200
 * reply with a body stops the service and opens BillingchatActivty with the id as Apmt_Id. Errors
 * or a missing connection show a snack bar through Helper. Android calls onCreate before
 * onStartCommand, so mContext and mRestService are ready when they are used.
 */
package com.jaltanex.notifications;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jaltanex.ourconfidant.BillingchatActivty;
import com.jaltanex.retroInputModel.ConfirmAppointment;
import com.jaltanex.retroInputModel.RejectAppointment;
import com.jaltanex.retroOutputModel.AppointmentConfirmation;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAptService extends Service {
    Context mContext;
    private RestService mRestService = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives this service, which lets the response callback still
        // start an activity after stopSelf.
        mContext = getApplicationContext();
        mRestService = new RestService(mContext);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service only works when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            if (intent != null && intent.getExtras() != null) {
                // A missing APT_ID extra yields 0, and that 0 is then used as both the
                // notification id and the appointment id.
                int APPT_ID = intent.getIntExtra("APT_ID", 0);
                int USER_ID = intent.getIntExtra("USER_ID", 0);
                String APT_DATE_TIME = intent.getStringExtra("APT_DATE_TIME");

                NotificationManager nMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancel(APPT_ID);

                ConfirmAppointment mInput = new ConfirmAppointment(0, APPT_ID, "", "");
                methodToBookAppointment(mInput);
            }
        } catch (Exception e) {
        }


        // The base result is sticky, so the system may later restart the service with a null
        // intent, and the check above skips that case.
        return super.onStartCommand(intent, flags, startId);
    }

    private void methodToBookAppointment(final ConfirmAppointment mInput) {
        try {
            // When offline, no request is sent and stopSelf is never reached.
            if (Helper.isConnectedToInternet(mContext)) {
                Call<AppointmentConfirmation> mCall = mRestService.getService().confirmMyAppt(mInput);
                mCall.enqueue(new Callback<AppointmentConfirmation>() {
                    @Override
                    public void onResponse(Call<AppointmentConfirmation> call, Response<AppointmentConfirmation> response) {
                        // Only status 200 counts, so any other code shows the generic error. A 200
                        // with a null body neither stops the service nor shows an error.
                        if (response.code() == 200) {
                            AppointmentConfirmation BookAppointmentsList = response.body();
                            if (BookAppointmentsList != null) {
                                BookAptService.this.stopSelf();
                                Intent break1 = new Intent(mContext, BillingchatActivty.class);
                                break1.putExtra("Apmt_Id", mInput.getAppointmentId());
                                // NEW_TASK is required to start an activity from a non-activity
                                // context such as mContext.
                                break1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(break1);
                            }

                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<AppointmentConfirmation> call, Throwable t) {
                        // This runs for network or conversion failures, not HTTP error codes, and
                        // does not stop the service.
                        System.out.println("Jordan Service Failure : " + t);
                        Helper.showErrorSnackBar(mContext);
                    }
                });

            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the call land here, because
            // callbacks run later.
            e.printStackTrace();
        }

    }

    private void methodToRejectAppointment(RejectAppointment mInput) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {

                Call<Boolean> mCall = mRestService.getService().RejectAppointment(mInput);
                mCall.enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                        // A 200 is always successful, so the inner check passes whenever it is
                        // reached. The Boolean body is not read.
                        if (response.code() == 200) {
                            if (response.isSuccessful()) {
                                BookAptService.this.stopSelf();
                            }

                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }

                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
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


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
