/*
 * Keeps two app-state flags, background raise and cold start, in Settings as the strings 1 and 0
 * under the keys appBackground and newSessionMarker.
 */
package com.raltelor.android.util

import android.content.Context
import com.raltelor.android.Settings

object ActivityUtil {

    @JvmStatic
    fun isRaisedFromBackground(context: Context): Boolean {
        val raisedFromBackgroundString = "1"
        val background =
            Settings.singleton(context).getSetting("appBackground", "0")
        // Only an exact 1 counts as true; an unset key reads as the default 0, so false.
        return raisedFromBackgroundString == background
    }

    @JvmStatic
    fun setIsRaisedFromBackground(context: Context, isBackgrounded: Boolean) {
        Settings.singleton(context)
            .saveSetting("appBackground", getBinaryValue(isBackgrounded))
    }

    @JvmStatic
    fun setIsColdStart(context: Context, isColdStart: Boolean) {
        Settings.singleton(context).saveSetting("newSessionMarker", getBinaryValue(isColdStart))
    }


    @JvmStatic
    fun isColdStart(context: Context): Boolean {
        val coldStartString = "1"
        val coldStart = Settings.singleton(context).getSetting("newSessionMarker", "0")
        return coldStartString == coldStart
    }

    /**
     * Shared encoding for both setters, matching the 1 that the getters compare against.
     */
    fun getBinaryValue(isSetToOn: Boolean): String {
        return if (isSetToOn) "1" else "0"
    }
}
