/*
 * Keeps one AppsFlyer tracker and one pending event type as process-wide state. Callers first
 * record the event to send with setAppsFlyerEventType. A later enable(context, true) creates a new
 * tracker, sends that pending login or registration event and resets the flag to NONE.
 * enable(context, false) stops any existing tracker. Every send also requires performance consent
 * and an existing tracker.
 */
package com.raltelor.android.analytics

import android.content.Context
import com.raltelor.android.auth.AuthenticationManager
import com.raltelor.android.helper.AppsFlyerHelper
import com.raltelor.android.onetrust.OneTrustHelper
import com.raltelor.android.onetrust.isPerformanceEnabled

object AppsFlyerConfigHelper {
    private const val TAG = "AppsFlyerConfigHelper"
    /**
     * Null until enable(true) runs; stop and the send methods do nothing while it is null, and
     * each enable(true) replaces it with a new instance.
     */
    private var appsFlyerTracker: AppsFlyerHelper? = null
    /**
     * Pending event, consumed once by enable(true).
     */
    private var appsFlyerEventType = AppsFlyerEventType.NONE

    /**
     * @param appsFlyerEventType Flag to track AppsFlyer events
     */
    fun setAppsFlyerEventType(appsFlyerEventType: AppsFlyerEventType) {
        this.appsFlyerEventType = appsFlyerEventType
    }

    fun enable(context: Context, isEnabled: Boolean) {
        if (isEnabled) {
            appsFlyerTracker = getAppsFlyerTracker(context)
            if (appsFlyerEventType != AppsFlyerEventType.NONE) {
                if (appsFlyerEventType == AppsFlyerEventType.LOGIN) {
                    // A pending login is always reported as successful.
                    sendLoginEvent(context, true)
                } else if (appsFlyerEventType == AppsFlyerEventType.REGISTRATION) sendRegistrationEvent(
                    context,
                    AuthenticationManager.getInstance().getMaskedGuid(context)
                )
                // Reset after the send attempt even if consent blocked it, so the same event is
                // not replayed on a later enable.
                setAppsFlyerEventType(AppsFlyerEventType.NONE)
            }
        } else {
            stopAppsFlyerSDK(context)
            // If the banner has not been shown yet, the pending event is kept, so a later
            // enable(true) can still send it.
            if (isOneTrustBannerShown()) {
                setAppsFlyerEventType(AppsFlyerEventType.NONE)
            }
        }
    }

    /* check is one trust banner already shown*/
    fun isOneTrustBannerShown(): Boolean = OneTrustHelper.isBannerShown

    /**
     * Stops the AppsFlyer tracker, if one was created.
     */
    fun stopAppsFlyerSDK(context: Context) {
        if (appsFlyerTracker != null && appsFlyerTracker != null) {
            appsFlyerTracker!!.stop(context)
        }
    }

    /**
     * Returns AppsFlyer tracker SDK object
     */
    fun getAppsFlyerTracker(context: Context): AppsFlyerHelper = AppsFlyerHelper(context)

    /**
     * Sends Login event to AppsFlyer
     */
    fun sendLoginEvent(context: Context, success: Boolean) {
        if (isPerformanceEnabled() && appsFlyerTracker != null) {
            appsFlyerTracker!!.trackLogin(context, success)
        }
    }

    /* check is performance cookie is allowed or not*/
    fun isPerformanceEnabled(): Boolean = OneTrustHelper.isPerformanceEnabled()

    /**
     * Sends Registration event to AppsFlyer
     */
    fun sendRegistrationEvent(context: Context, userId: String?) {
        // A null user id skips the registration event entirely.
        if (isPerformanceEnabled() && userId != null && appsFlyerTracker != null) {
            appsFlyerTracker!!.trackRegister(context, userId)
        }
    }
}
