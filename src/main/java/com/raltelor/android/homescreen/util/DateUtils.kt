package com.raltelor.android.homescreen.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date formatting for feed rows and timestamps sent with consents.
 */
object DateUtils {
    private const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private val INPUT_FORMATS = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy"
    )

    /** Now, in UTC, in [format] (ISO-8601 by default). */
    @JvmStatic
    @JvmOverloads
    fun getCurrentTimestamp(format: String = ISO_FORMAT): String {
        val formatter = SimpleDateFormat(format, Locale.US)
        if (format == ISO_FORMAT) formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(Date())
    }

    /** "Mar 05" style; the input as given when it is not a known date form. */
    @JvmStatic
    fun getDateWithMonth(date: String?): String = reformat(date, "MMM dd")

    /** "Mar 05, 2024" style. */
    @JvmStatic
    fun getDateWithMonthandYear(date: String?): String = reformat(date, "MMM dd, yyyy")

    /** "03/05/2024" style. */
    @JvmStatic
    fun getDate(date: String?): String = reformat(date, "MM/dd/yyyy")

    private fun reformat(date: String?, outFormat: String): String {
        if (date.isNullOrBlank()) return ""
        val parsed = parse(date) ?: return date
        return SimpleDateFormat(outFormat, Locale.US).format(parsed)
    }

    private fun parse(date: String): Date? {
        for (format in INPUT_FORMATS) {
            try {
                val formatter = SimpleDateFormat(format, Locale.US)
                formatter.isLenient = false
                if (format.endsWith("'Z'")) formatter.timeZone = TimeZone.getTimeZone("UTC")
                return formatter.parse(date) ?: continue
            } catch (e: Exception) {
                // try the next form
            }
        }
        return null
    }
}
