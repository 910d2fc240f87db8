/*
 * Android helpers that take a Context from the caller. They cover a connectivity check, an error
 * picture chosen by HTTP code, reading a text asset, and opening the calendar's insert screen for
 * a LiveEvent. On the calendar path, the event's date strings become epoch milliseconds through
 * toZonedDate.
 */
package com.beltenex.raltelor.live.explorelivevents.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent

/**
 * Returns false when the connectivity service is missing or when there is no active network.
 * Otherwise it reports the INTERNET capability, which says the network offers internet, not that
 * it has been validated.
 */
fun isNetworkAvailable(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/**
 * Picture of the error view for an HTTP code: "not found" codes get the letter, others the camera.
 */
fun getErrorImageRes(code: Int, context: Context): Drawable? =
    ContextCompat.getDrawable(
        context,
        when (code) {
            // For example, 404 or 414 gives ic_letter, while 500 or 0 gives ic_camera.
            404, 414 -> R.drawable.ic_letter
            else -> R.drawable.ic_camera
        }
    )

/**
 * Reads the whole asset as UTF-8 text and closes the reader through use; a missing asset throws
 * IOException.
 */
fun Context.readJsonFromAssets(fileName: String): String =
    assets.open(fileName).bufferedReader().use { it.readText() }

/**
 * Opens the calendar's insert screen filled with the event.
 */
fun Context.addEventToCalendar(event: LiveEvent) {
    val intent = Intent(Intent.ACTION_INSERT).apply {
        data = CalendarContract.Events.CONTENT_URI
        putExtra(CalendarContract.Events.TITLE, event.title)
        putExtra(CalendarContract.Events.DESCRIPTION, event.description)
        // Uses location, and falls back to locationName only when location is null.
        putExtra(CalendarContract.Events.EVENT_LOCATION, event.location ?: event.locationName)
        // A start date that does not parse leaves the begin time out instead of failing; a null or
        // unparsable end does the same for the end time.
        event.startDate.toZonedDate()?.let {
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.toInstant().toEpochMilli())
        }
        event.endDate?.toZonedDate()?.let {
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.toInstant().toEpochMilli())
        }
    }
    // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, while an
    // Activity opens the screen in its own task.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/**
 * Plain-function form of the extension, for callers that hold an Activity.
 */
fun addEventToCalendar(activity: Activity, event: LiveEvent) = activity.addEventToCalendar(event)
