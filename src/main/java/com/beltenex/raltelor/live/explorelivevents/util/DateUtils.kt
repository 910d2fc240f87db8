package com.beltenex.raltelor.live.explorelivevents.util

import android.content.Context
import android.text.format.DateFormat
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import org.threeten.bp.Duration
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * How long before its start an event counts as live and may be joined.
 */
private val JOIN_WINDOW: Duration = Duration.ofMinutes(15)

/**
 * Date the events server takes in its queries.
 */
fun toServerDate(date: ZonedDateTime): String = date.format(DateTimeFormatter.ISO_LOCAL_DATE)

/**
 * Parses a server date-time (ISO-8601 with offset); null when it is not one.
 */
fun String.toZonedDate(): ZonedDateTime? =
    try {
        ZonedDateTime.parse(this).withZoneSameInstant(ZoneId.systemDefault())
    } catch (e: Exception) {
        null
    }

/**
 * e.g. "Mon, Mar 3, 2025 · 7:00 PM – 8:00 PM", in the device's zone and clock format.
 */
fun printEventDate(context: Context, startDate: String, endDate: String?): String {
    val start = startDate.toZonedDate() ?: return startDate
    val timePattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
    val day = start.format(DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.getDefault()))
    val time = DateTimeFormatter.ofPattern(timePattern, Locale.getDefault())
    val end = endDate?.toZonedDate()
    return if (end != null) {
        "$day · ${start.format(time)} – ${end.format(time)}"
    } else {
        "$day · ${start.format(time)}"
    }
}

/**
 * True from shortly before the start on.
 */
fun isEventLive(startDate: String): Boolean {
    val start = startDate.toZonedDate() ?: return false
    return !ZonedDateTime.now().isBefore(start.minus(JOIN_WINDOW))
}

/**
 * The event may be joined: it is live and has not ended.
 */
fun LiveEvent.checkEventJoinCompliance(): Boolean {
    if (!isEventLive(startDate)) return false
    val end = endDate?.toZonedDate() ?: return true
    return ZonedDateTime.now().isBefore(end)
}

@JvmName("parseZonedDate")
fun toZonedDate(date: String): ZonedDateTime? = date.toZonedDate()

/**
 * e.g. "Monday, March 3, 2025".
 */
fun printDate(date: ZonedDateTime): String =
    date.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.getDefault()))

/**
 * e.g. "7:00 PM EST", in the device's clock format.
 */
fun printTime(date: ZonedDateTime, context: Context): String {
    val pattern = if (DateFormat.is24HourFormat(context)) "HH:mm z" else "h:mm a z"
    return date.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
}

@JvmName("isJoinCompliant")
fun checkEventJoinCompliance(event: LiveEvent): Boolean = event.checkEventJoinCompliance()
