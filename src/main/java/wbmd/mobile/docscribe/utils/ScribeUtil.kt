/*
 * Small shared helpers for the scribe feature: finding the hosting Activity, turning section keys
 * into titles, keeping the screen on, stamping UTC times, throttling clicks, checking connectivity
 * and showing a one-time survey. They keep no state between calls, except the timestamp captured
 * by each lambda that debounce returns and the survey flag held in ScribePrefs.
 */
package wbmd.mobile.docscribe.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.view.WindowManager
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.koin.java.KoinJavaComponent
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.delegates.TalsanoDelegate

/**
 * Unwraps nested ContextWrapper layers until an Activity is found, and returns null for any other
 * base context.
 */
internal tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * For example, "patientHistory_notes" becomes "patient History_notes", then "patient History
 * notes", and finally "Patient History Notes" after each word is lowercased and its first letter
 * capitalized.
 */
fun formatSectionTitle(sectionKey: String): String {
    return sectionKey
        .replace(Regex("([a-z])([A-Z])"), "$1 $2")  // Handles camelCase
        .replace("_", " ")                          // Handles snake_case
        .split(" ")
        .joinToString(" ") { word ->
            word.lowercase()
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        }
}

internal fun Activity.keepScreenOn(keepOn: Boolean) {
    if (keepOn) {
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

fun getCurrentDateTimeInUTC(): String {

    val currentDate = LocalDateTime.now(ZoneOffset.UTC)

    // The literal 'Z' is accurate only because the clock is read at ZoneOffset.UTC, and the output
    // keeps millisecond precision.
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    return currentDate.format(formatter)
}

/**
 * Leading-edge throttle: the first call runs at once, and later calls are dropped until
 * delayMillis has passed since the last call that ran. Each returned lambda keeps its own
 * lastInvokedTime, so a default delay of 0 lets every call through.
 */
fun debounce(
    delayMillis: Long = 0L,
    action: () -> Unit
): () -> Unit {
    var lastInvokedTime = 0L

    return {
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastInvokedTime >= delayMillis) {
            lastInvokedTime = currentTime

            action()
        }
    }
}

internal fun checkInternet(context: Context): Boolean {

    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkActiveListener = ConnectivityManager.OnNetworkActiveListener { }
    connectivityManager.addDefaultNetworkActiveListener(networkActiveListener)
    connectivityManager.removeDefaultNetworkActiveListener(networkActiveListener)
    // Returns true only when there is an active network and it reports that it is connected.
    return if (connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!
            .isConnected
    ) {
        true
    } else false

}

internal fun showSurveyIfNotShown() {
    val prefs = KoinJavaComponent.inject<ScribePrefs>(ScribePrefs::class.java)
    val surveyDelegate = KoinJavaComponent.inject<TalsanoDelegate>(TalsanoDelegate::class.java)
    // Shows the survey once, only after a summary has been completed, and then sets surveyDone so
    // later calls do nothing.
    if (prefs.value.summaryDone && !prefs.value.surveyDone) {
        surveyDelegate.value.onSurveyForAction("FirstScribeVisit")
        prefs.value.surveyDone = true
    }
}
