/*
 * Formats podcast publish dates and durations into one display string: a date alone, or a date and
 * a duration joined by three spaces, a bar and three spaces. Both getFormatted functions follow
 * the same path. They reformat the date into MMM dd, yyyy, then pass the duration through
 * convertIfSecToTime to get colon-separated parts. Those parts become hour and minute words, and
 * formatDateAndDuration joins the result. The two functions differ in how they read the date and
 * in when they show seconds. Every call builds a new SimpleDateFormat, so calls share no formatter
 * state.
 */
package com.welrafen.podcasts.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {
    val DATE_FORMAT_ddMMMyyyy: String = "dd MMM yyyy"
    /**
     * Matches episode dates that carry a time, such as 2024-02-05T10:00:00.
     */
    val DATE_FORMAT_ddMMMyyyy_API: String = "yyyy-MM-dd'T'hh:mm:ss"
    val DATE_FORMAT_MMMddyyyy: String = "MMM dd, yyyy"
    /**
     * Fills %s with the date alone; used when there is no duration to show.
     */
    const val PUBLISH_DATE_FORMAT: String = "%s"
    const val PUBLISH_DATE_DURATION_FORMAT: String = "%s   |   %s"

    fun convertDateToString(date: Date, format: String): String {
        return SimpleDateFormat(format).format(date)
    }

    fun convertStringToDate(date: String, format: String): Date {
        // Throws ParseException when the start of the string does not fit the pattern, and the
        // callers below catch it.
        return SimpleDateFormat(format).parse(date);
    }

    fun getFormattedDateDuration(date: String?, durationOrg: String?): String {
        var newDate: String = date ?: ""
        var newDuration: String = ""
        // Only dates longer than 16 characters are reparsed; a shorter non-null date is shown as
        // it is.
        if (date?.isNotBlank() == true && date.length > 16) {
            try {
                // Characters 4 up to 16 are expected to hold the day, month name and year of the
                // feed date.
                val dateStr = date.substring(4, 16)
                val oldDate = convertStringToDate(dateStr, DATE_FORMAT_ddMMMyyyy)
                newDate = convertDateToString(oldDate, DATE_FORMAT_MMMddyyyy)
            } catch (e: ParseException) {
                e.printStackTrace()
                // If parsing fails, the raw text from index 5 up to 16 is trimmed and shown as it
                // is, without reformatting.
                newDate = date.substring(5, 16).trim()
            }

        } else if (date == null) {
            newDate = ""
        }

        // duration
        val dur = convertIfSecToTime(durationOrg)
        if (dur?.isNotBlank() == true) {
            if (dur.contains(":")) {
                var secs = ""
                // The parts are reversed so index 0 is seconds, 1 is minutes and 2 is hours, and
                // any fourth part is ignored. For example, 1:05:30 gives secs 30 sec, then 5 mins,
                // then 1 hr 5 mins. A part that is not a number makes toInt throw out of this
                // function.
                dur.split(":").reversed().forEachIndexed { index, s ->
                    val valueInt = s.replaceFirst("^0+(?!$)", "").toInt()
                    when {
                        index == 0 -> {
                            // A seconds value of 0 or 1 leaves secs empty.
                            if (valueInt > 1) secs = "$valueInt sec"
                        }
                        index == 1 -> {
                            newDuration =
                                when {
                                    valueInt > 1  -> "$valueInt mins"
                                    valueInt == 1 -> "$valueInt min"
                                    else          -> newDuration
                                }
                        }
                        index == 2 -> {
                            newDuration =
                                when {
                                    valueInt > 1  ->
                                        if (newDuration.isBlank()) "$valueInt hrs"
                                        else "$valueInt hrs $newDuration"
                                    valueInt == 1 ->
                                        if (newDuration.isBlank()) "$valueInt hr"
                                        else "$valueInt hr $newDuration"
                                    else          -> newDuration
                                }
                        }
                    }
                }
                // Seconds are shown only when there are no hours or minutes, so 0:45 gives 45 sec.
                if (newDuration.isEmpty() && secs.isNotEmpty()) newDuration = secs
            } else {
                // A value with no colon, such as non-numeric text, is kept unless it is exactly 0.
                newDuration = getValidateNullOrZero(dur)
            }
        } else newDuration = getValidateNullOrZero(dur)

        return formatDateAndDuration(newDate, newDuration)
    }

    /**
     * Differs from getFormattedDateDuration in three ways: it parses the whole date with the API
     * pattern, keeps the raw date if parsing fails, and always records seconds.
     */
    fun getFormattedEpisodeDateDuration(date: String?, durationOrg: String?): String {
        var newDate: Any = date ?: ""
        var newDuration: String = ""
        if (date?.isNotBlank() == true && date.length > 16) {
            try {
                // For example, 2024-02-05T10:00:00 becomes Feb 05, 2024.
                newDate = convertDateToString(convertStringToDate(date, DATE_FORMAT_ddMMMyyyy_API), DATE_FORMAT_MMMddyyyy)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } else if (date == null) {
            newDate = ""
        }

        // duration
        val dur = convertIfSecToTime(durationOrg)
        if (dur?.isNotBlank() == true) {
            if (dur.contains(":")) {
                var secs = ""
                dur.split(":").reversed().forEachIndexed { index, s ->
                    val valueInt = s.replaceFirst("^0+(?!$)", "").toInt()
                    when {
                        index == 0 -> {
                            // Every seconds value is kept here, so 0:00 ends up as 0 sec.
                            secs = "$valueInt sec"
                        }
                        index == 1 -> {
                            newDuration =
                                when {
                                    valueInt > 1  -> "$valueInt mins"
                                    valueInt == 1 -> "$valueInt min"
                                    else          -> newDuration
                                }
                        }
                        index == 2 -> {
                            newDuration =
                                when {
                                    valueInt > 1  ->
                                        if (newDuration.isBlank()) "$valueInt hrs"
                                        else "$valueInt hrs $newDuration"
                                    valueInt == 1 ->
                                        if (newDuration.isBlank()) "$valueInt hr"
                                        else "$valueInt hr $newDuration"
                                    else          -> newDuration
                                }
                        }
                    }
                }
                if (newDuration.isEmpty() && secs.isNotEmpty()) newDuration = secs
            } else {
                newDuration = getValidateNullOrZero(dur)
            }
        } else newDuration = getValidateNullOrZero(dur)

        return formatDateAndDuration(newDate, newDuration)
    }

    /**
     * The date goes through %s, so any type prints by its toString; a null or blank duration drops
     * the bar.
     */
    fun formatDateAndDuration(date: Any, duration: String? = ""): String {
        return when {
            !duration.isNullOrBlank() -> String.format(PUBLISH_DATE_DURATION_FORMAT, date, duration)
            else -> String.format(PUBLISH_DATE_FORMAT, date)
        }
    }

    private fun getValidateNullOrZero(value: String?): String {
        return when {
            // Only the exact string 0 is blanked; 00 or 0:00 pass through unchanged.
            value != null -> if (value.matches("0".toRegex())) "" else value
            else -> ""
        }
    }

    /**
     * Turns a plain seconds count into h:m:s text without zero padding: 3725 gives 1:2:5 and 45
     * gives 0:00:45. Text that already has a colon, or is 0, negative or non-numeric, comes back
     * unchanged, and the parse error is swallowed.
     */
    fun convertIfSecToTime(time: String?): String? {
        try {
            if (time?.isNotEmpty() == true && !time.contains(":")) {
                val sec = time.toInt()
                if (sec > 59) {
                    val h = sec / 3600
                    val m = sec % 3600 / 60
                    val s = sec % 60
                    // The hour part is left out below one hour, so 125 gives 2:5.
                    val hStr: String = if (h > 0) "$h:" else ""
                    return "$hStr$m:$s"
                } else if (sec > 0) {
                    return "0:00:$sec"
                }
            }
        } catch (t: Throwable) {
        }
        return time
    }
}
