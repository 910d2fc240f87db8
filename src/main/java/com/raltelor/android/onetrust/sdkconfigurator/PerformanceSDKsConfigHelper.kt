/*
 * Applies one performance choice: it records the choice with OneTrustEventsHandler, then switches
 * AppsFlyer, Firebase Analytics collection, SolraRen, PulsePoint and ID5 in that order. Firebase's
 * analytics-storage consent is taken from the OneTrust Google consent-mode map rather than from
 * isEnabled, so the two values can differ. The storage consent is set before collection is
 * switched.
 */
package com.raltelor.android.onetrust.sdkconfigurator

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.setConsent
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.analytics.AppsFlyerConfigHelper
import com.raltelor.android.solraren.SolraRenManager
import com.raltelor.android.id5.ID5Manager
import com.raltelor.android.onetrust.OneTrustEventsHandler
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.omniture.pulsepoint.manager.PulsePointState

/**
 * A single performance choice switches AppsFlyer, Firebase collection, SolraRen, PulsePoint
 * and ID5 together.
 */
class PerformanceSDKsConfigHelper : SDKConfigurator{
    override fun enable(isEnabled: Boolean) {
        OneTrustEventsHandler.setPerformanceEnabled(isEnabled)

        AppsFlyerConfigHelper.enable(RaltelorApplication.get(), isEnabled)

        setGoogleV2ConsentModeForAnalytics()

        Firebase.analytics.setAnalyticsCollectionEnabled(isEnabled)
        SolraRenManager.consentUpdate(isEnabled, RaltelorApplication.get())

        PulsePointState.setEnabled(isEnabled)
        ID5Manager.updateID5Enabled(isEnabled)
    }

    /**
     * The map must contain ANALYTICS_STORAGE, since getValue throws when the key is absent.
     */
    private fun setGoogleV2ConsentModeForAnalytics()
    {
        val consentMap= OneTrustHelper.getOTGoogleConsentModeData()
        Firebase.analytics.apply {
            setConsent {
                Log.d("TargetingSDKsConfigHelper", "FirebaseAnalytics.ConsentType->"+consentMap.getValue(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE))

                analyticsStorage = consentMap.getValue(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE)
            }
        }
    }
}
