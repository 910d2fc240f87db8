/*
 * Logs Facebook app events through AppEventsLogger after a consent check and after removing the
 * "Profession" and "Specialty" keys from the bundle.
 */
package com.raltelor.android.analytics

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.raltelor.android.onetrust.OneTrustEventsHandler
import com.raltelor.android.onetrust.OneTrustHelper

/**
 * Util Class for logging FB events
 * Profession and specialty are removed from the event bundles before logging
 */
object FacebookEventsHandler {
    const val TRACK_PROFESSION_KEY = "P"
    const val TRACK_SPECIALITY_KEY = "S"

    fun logEvent(
        activity: Context,
        eventName: String,
        bundle: Bundle?,
    ) {
        val logger = AppEventsLogger.newLogger(activity)
        // Consent is enforced only once the OneTrust SDK reports initialization; before that,
        // events are logged without the check.
        if (OneTrustHelper.sdkInitialized != null) {
            if (!OneTrustEventsHandler.isPerformanceEnabled()) {
                return
            }
        }
        cleanBundleForPrivacy(bundle)
        logger.logEvent(eventName, bundle)
    }

    private fun cleanBundleForPrivacy(bundle: Bundle?) {
        if (bundle != null) {
            // Removal happens on the caller's own bundle, so the caller sees these keys gone
            // afterwards.
            bundle.remove("Profession")
            bundle.remove("Specialty")
        }
    }
}
