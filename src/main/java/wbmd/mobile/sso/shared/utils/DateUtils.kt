/*
 * Supplies the current time in milliseconds and as a GMT timestamp.
 */
package wbmd.mobile.sso.shared.utils

interface DateUtils {
    fun getCurrentTimeMillis(): Long

    fun getGMTTimestamp(): String
}
