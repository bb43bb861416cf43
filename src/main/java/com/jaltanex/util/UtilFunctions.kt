/*
 * Small formatting helpers. getTimeAgo turns an epoch-millisecond timestamp into a relative label
 * by comparing it with the current clock. getFileName gets a display name from a content or file
 * Uri and falls back to "Unknown". fromHtml turns possibly-null HTML into a Spanned. The functions
 * share no state except the private time-unit constants that getTimeAgo reads.
 */
package com.jaltanex.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.text.Spanned

import androidx.core.text.HtmlCompat

import java.io.File

/**
 * These are unit sizes in milliseconds. DAY_MILLIS works out to 86,400,000, which still fits in an
 * Int and widens to Long when compared with diff.
 */
private var SECOND_MILLIS = 1000
private var MINUTE_MILLIS = 60 * SECOND_MILLIS
private var HOUR_MILLIS = 60 * MINUTE_MILLIS
private var DAY_MILLIS = 24 * HOUR_MILLIS

/**
 * Timestamps in the future give a negative diff, which falls into the first branch and returns
 * "Just Now".
 */
fun getTimeAgo(dateLong: Long): String {
    var timeAgo = ""
    val now = System.currentTimeMillis()

    val diff = now - dateLong
    if (diff < MINUTE_MILLIS) {
        timeAgo = "Just Now"
    } else if (diff < 60 * MINUTE_MILLIS) {
        timeAgo = (diff / MINUTE_MILLIS).toString() + " " + "minutes ago"
    } else if (diff < 2 * HOUR_MILLIS) {
        timeAgo = "an hour ago"
    } else if (diff < 24 * HOUR_MILLIS) {
        timeAgo = (diff / HOUR_MILLIS).toString() + " " + "hours ago"
    } else if (diff < 48 * HOUR_MILLIS) {
        timeAgo = "Yesterday"
    } else {

        // This branch is only reached with diff of at least 48 hours, so the day count is at least
        // 2. Days 2 through 7 therefore give " 1 week ago", and 40 days gives "1 mth ago". Past
        // 1080 days, the count is printed as a double, so 1200 days gives "1200.0 days ago".
        timeAgo = if (diff / DAY_MILLIS <= 7) {
            " 1 week ago"
        } else if (diff / DAY_MILLIS <= 15 && diff / DAY_MILLIS > 7) {
            " 2 weeks ago"
        } else if (diff / DAY_MILLIS <= 22 && diff / DAY_MILLIS > 15) {
            " 3 weeks ago"
        } else if (diff / DAY_MILLIS <= 29 && diff / DAY_MILLIS > 22) {
            " 4 weeks ago"
        } else if (diff / DAY_MILLIS > 29 && diff / DAY_MILLIS <= 58) {
            "1 mth ago"
        } else if (diff / DAY_MILLIS > 58 && diff / DAY_MILLIS <= 87) {
            "2 mth ago"
        } else if (diff / DAY_MILLIS > 87 && diff / DAY_MILLIS <= 116) {
            "3 mth ago"
        } else if (diff / DAY_MILLIS > 116 && diff / DAY_MILLIS <= 145) {
            "4 mth ago"
        } else if (diff / DAY_MILLIS > 145 && diff / DAY_MILLIS <= 174) {
            "5 mth ago"
        } else if (diff / DAY_MILLIS > 174 && diff / DAY_MILLIS <= 203) {
            "6 mth ago"
        } else if (diff / DAY_MILLIS > 203 && diff / DAY_MILLIS <= 232) {
            "7 mth ago"
        } else if (diff / DAY_MILLIS > 232 && diff / DAY_MILLIS <= 261) {
            "8 mth ago"
        } else if (diff / DAY_MILLIS > 261 && diff / DAY_MILLIS <= 290) {
            "9 mth ago"
        } else if (diff / DAY_MILLIS > 290 && diff / DAY_MILLIS <= 319) {
            "10 mth ago"
        } else if (diff / DAY_MILLIS > 319 && diff / DAY_MILLIS <= 348) {
            "11mth ago"
        } else if (diff / DAY_MILLIS > 348 && diff / DAY_MILLIS <= 360) {
            "12 mth ago"
        } else if (diff / DAY_MILLIS > 360 && diff / DAY_MILLIS <= 720) {
            "1 year ago"
        } else if (diff / DAY_MILLIS > 720 && diff / DAY_MILLIS <= 1080) {
            "2 years ago"
        } else {
            (diff / DAY_MILLIS).toDouble().toString() + " " + "days ago"
        }
    }
    return timeAgo
}

/**
 * A null or unrecognised scheme, such as http, gives "Unknown".
 */
fun getFileName(context: Context, uri: Uri): String {
    val result: String = when (uri.scheme) {
        "content" -> {
            // The return inside the try leaves the function directly. Any exception, including the
            // !! on a null cursor, falls to the catch and yields "Unknown".
            try {
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                return cursor!!.use {
                    // Only the first row is read, and an empty result gives "Unknown".
                    if (it.moveToFirst()) {
                        it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    } else "Unknown"
                }.also {
                    cursor.close()
                }
            } catch (e: Exception) {
                "Unknown"
            }
        }
        "file" -> File(uri.path!!).name
        else -> "Unknown"
    }
    return result
}

fun fromHtml(htmlString: String?): Spanned {
    // Null and empty input both become an empty Spanned. Flag 0 is HtmlCompat's legacy mode.
    return HtmlCompat.fromHtml(if (htmlString.isNullOrEmpty()) "" else htmlString, 0)
}
