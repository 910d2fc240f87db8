/*
 * Converts millisecond durations and timestamps into clock strings, whole minutes and summary date
 * labels.
 */
package wbmd.mobile.docscribe.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Each field is the remainder after the larger unit is taken out; for example, 3,725,000 ms gives
 * 1 h, 62−60 = 2 min, 3725−3720 = 5 s, so the result is "01:02:05".
 */
fun Long.convertToHHMMSS() = String.format(
    "%02d:%02d:%02d",
    TimeUnit.MILLISECONDS.toHours(this),
    (TimeUnit.MILLISECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(
        TimeUnit.MILLISECONDS.toHours(this)
    )),
    (TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(
        TimeUnit.MILLISECONDS.toMinutes(this)
    ))
)

/**
 * The hours field is dropped when it is zero, so 125,000 ms gives "02:05" and 3,725,000 ms gives
 * "01:02:05".
 */
fun Long.convertToHHMMSSToTrack(): String {
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    val minutes = (TimeUnit.MILLISECONDS.toMinutes(this) % TimeUnit.HOURS.toMinutes(1))
    val seconds = (TimeUnit.MILLISECONDS.toSeconds(this) % TimeUnit.MINUTES.toSeconds(1))

    return (if (hours > 0)
        String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
    else
        String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)).replace(" ", "")
}

/**
 * Integer division truncates, so 119,999 ms gives 1 minute.
 */
fun Long.getToMinutes() = this / 1000 / 60

fun Long.convertToSummaryTime(): String {
	val date = Date(this)
	// Uses the default locale and a 12-hour clock with an AM/PM marker, in the device time zone.
	val dateFormatter = SimpleDateFormat("MMM dd, yyyy | hh:mm a")
	return dateFormatter.format(date)
}
