/*
 * Supplies wall-clock time for the shared DateUtils contract.
 */
package wbmd.mobile.sso.shared.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The Android side of DateUtils.
 */
class PlatformDateUtils : DateUtils {

    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared across
     * threads.
     */
    override fun getGMTTimestamp(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(Date(getCurrentTimeMillis()))
}
