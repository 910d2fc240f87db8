/*
 * Implements the scribe module's support delegate by passing its callbacks into the host app.
 * Errors go to Crashlytics, support requests to the mail composer and surveys to TalsanoHelper.
 * Passkey logins go to AuthConverter, and analytics go to Omniture and SolraRen. WhatsNewPrefs is
 * taken from the dependency map only when a summary-view event first needs it.
 */
package com.raltelor.android.docscribe

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.activity.help.MailComposeManager
import com.raltelor.android.auth.AuthConverter
import com.raltelor.android.solraren.SolraRenManager
import com.raltelor.android.talsano.TalsanoHelper
import com.raltelor.android.util.DependencyInjector
import com.raltelor.android.whatsNew.WhatsNewPrefs
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.delegates.AnalyticsPageView
import wbmd.mobile.docscribe.delegates.SupportDelegate
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse

class SupportScribeManager(val context: Context) : SupportDelegate {
    /**
     * Resolved on first access under the literal key "WhatsNewPrefs". If no entry of that type is
     * registered, that access throws IllegalStateException.
     */
    private val whatsNewPrefs: WhatsNewPrefs by lazy {
        val key = "WhatsNewPrefs"
        DependencyInjector.dependencyMap[key] as? WhatsNewPrefs
            ?: throw IllegalStateException("No provider registered for type $key")
    }

    override fun logFirebaseError(error: String) {
        android.util.Log.d("support_scribe", "logFirebaseError $error")
        // The message is wrapped in a Throwable so Crashlytics records it as a non-fatal exception.
        FirebaseCrashlytics.getInstance().recordException(Throwable(error))
    }

    override fun onContactSupport() {
        MailComposeManager.composeSupportEmail(context)
    }

    override fun onSurveyForAction(action: String) {
        android.util.Log.d("support_scribe", "open survey with action $action")
        TalsanoHelper.invokeEvent(action)
    }

    override fun openUrl(url: String) {
        android.util.Log.d("support_scribe", "open url: $url")
    }

    override fun onPasskeySuccess(loginUserResponse: LoginUserResponse) {
        // Auth data is mapped only when the inner response is non-null.
        loginUserResponse.response?.let { response ->
            AuthConverter.mapAuthDataToOld(context, response) {}
        }
    }

    override fun send(event: AnalyticsEvent) {
        // Every event is reported as an Omniture action under the fixed "reference and tools"
        // section, before the summary check below.
        RaltelorOmnitureHelper().sendActionCall(event.getModuleValue(), event.getLinkValue(), "reference and tools", null)
        // A summary view also records in the What's New prefs that a summary was generated.
        if (event == AnalyticsEvent.VIEW_SUMMARY) {
            whatsNewPrefs.summaryGenerated = true
        }
    }

    override fun send(pageView: AnalyticsPageView) {
    }

    override fun sendSolraRenEvent(event: AnalyticsEvent) {
        android.util.Log.e(
            this.javaClass.simpleName,
            "sendSolraRenEvent -> ${event.getSolraRenLinkValue()}"
        )
        // START_TRACKING and STOP_TRACKING switch SolraRen tracking on or off and log no screen.
        // Every other event becomes a screen view built from its SolraRen link value plus the
        // "Scribe" custom variables.
        when (event) {
            AnalyticsEvent.START_TRACKING -> {
                SolraRenManager.resumeTracking()
            }
            AnalyticsEvent.STOP_TRACKING -> {
                SolraRenManager.stopTracking()
            }
            else
            -> {
                SolraRenManager.sendScreenViewWithSuffix(
                    event.getSolraRenLinkValue(), SolraRenManager.getCustomVariables("Scribe")
                )
            }
        }
    }

    companion object {
        val token: String
            get() = "YOUR_TOKEN_HERE"
    }
}
