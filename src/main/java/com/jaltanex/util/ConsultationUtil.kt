/*
 * Ends a consultation after the user confirms in a dialog, then notifies the other user and asks
 * the server to close it. The public function only builds the dialog, and only its OK button runs
 * the private request. The request reads the user's name and id from the user-details preferences,
 * passes a notification to Helper, and then enqueues the REST call. The callback gets true only
 * for a 200 reply whose body is true. Every other outcome gets false and an error snack bar, and
 * pressing Cancel never calls the callback at all.
 */
package com.jaltanex.util

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.google.gson.Gson
import com.jaltanex.notificationModel.EndConsultation
import com.jaltanex.notificationModel.NotificationData
import com.jaltanex.ourconfidant.R
import com.jaltanex.retroInputModel.EndConsultationDetails
import com.jaltanex.util.AppConstants.General
import com.jaltanex.web.RestService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callers must not rely on the callback firing, because dismissing or cancelling the dialog leaves
 * it uncalled.
 */
fun endConsultation(
    context: Context,
    oppUserId: Int,
    consultationId: Int,
    callBack: (Boolean) -> Unit
) {
    AlertDialog.Builder(context)
        .setMessage(R.string.end_consultation)
        .setPositiveButton(R.string.mdtp_ok) { _, _ ->
            endConsultationReq(context, oppUserId, consultationId, callBack)
        }
        .setNegativeButton(R.string.cancel) { _, _ -> }
        .create().show()
}

private fun endConsultationReq(
    context: Context,
    oppUserId: Int,
    consultationId: Int,
    callBack: (Boolean) -> Unit
) {
    val sharedPreference = context.getSharedPreferences(General.USER_DETAILS.toString(), Context.MODE_PRIVATE)
    val gson = Gson()
    val firstName = sharedPreference.getString(General.FIRST_NAME.toString(), "")
    val lastName = sharedPreference.getString(General.LAST_NAME.toString(), "")
    // Missing names default to empty strings, so a stored first name "Ann" with no last name gives
    // "Ann " with a trailing space.
    val data = EndConsultation(consultationId, "$firstName $lastName")
    val json = gson.toJson(data)
    // The inner JSON is stored as a string field of NotificationData, so anyone reading this
    // payload has to decode it twice.
    val endConsultation = gson.toJson(NotificationData(9, json))
    // The notification is handed over before the connectivity check, so it is sent even when the
    // server request is skipped or fails.
    Helper.sendNotification(context, oppUserId, endConsultation)
    // A missing user id is sent as 0.
    val userId = sharedPreference.getInt(General.USER_ID.toString(), 0)
    if (Helper.isConnectedToInternet(context)) {
        RestService(context)
            .getService()
            .endConsultation(EndConsultationDetails(consultationId, userId))
            .enqueue(object : Callback<Boolean> {
                // Covers transport errors such as timeouts or an unparseable body, where no HTTP
                // status is available.
                override fun onFailure(call: Call<Boolean>, t: Throwable) {
                    callBack(false)
                    Helper.showErrorSnackBar(context)
                }

                override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {
                    // Only an exact 200 counts, so another 2xx code such as 201 is reported as
                    // failure.
                    if (response.code() == 200) {
                        // A 200 with an empty body reports false.
                        if (response.body() ?: false)
                            callBack(true)
                        else {
                            callBack(false)
                            Helper.showErrorSnackBar(context)
                        }
                    } else {
                        callBack(false)
                        Helper.showErrorSnackBar(context)
                    }

                }
            })
    } else {
        // When offline, no request is made, and a false result with a connectivity message is
        // reported at once.
        callBack(false)
        Helper.showInternetErrorSnackBar(context)
    }
}
