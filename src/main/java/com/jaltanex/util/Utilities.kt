/*
 * Checks and requests write-storage, read-storage and camera permissions as one group, and shows a
 * basic OK/Cancel prompt. checkPermission is true only when all three are granted.
 * requestPermission asks for the same three under PERMISSION_REQUEST_CODE, so an activity's
 * permission-result handler can match that code.
 */
package com.jaltanex.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Utilities {
    /**
     * This code is read-only outside the object and comes back unchanged in the activity's
     * permission result callback.
     */
    var PERMISSION_REQUEST_CODE = 200
        private set

    //function to check permission
    fun checkPermission(context: Context): Boolean {
        val result =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        val result1 =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        val result2 = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        // A single denied permission makes the whole check false.
        return (result == PackageManager.PERMISSION_GRANTED
                && result1 == PackageManager.PERMISSION_GRANTED
                && result2 == PackageManager.PERMISSION_GRANTED)
    }

    //function to request permission
    fun requestPermission(activity: Activity) {
        // All three permissions are requested every time, even ones already granted.
        ActivityCompat.requestPermissions(
            activity, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            PERMISSION_REQUEST_CODE
        )
    }

    // Function to display an OK/Cancel dialog
    fun showMessageOKCancel(
        message: String,
        okListener: DialogInterface.OnClickListener,
        activity: Activity
    ) {
        // Cancel has no listener, so it only dismisses the dialog, and okListener runs just for
        // OK.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton("OK", okListener)
            .setNegativeButton("Cancel", null)
            .create()
            .show()
    }
}
