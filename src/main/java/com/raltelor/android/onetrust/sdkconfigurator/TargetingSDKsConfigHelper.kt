/*
 * Applies one targeting choice: it records the choice with OneTrustEventsHandler, copies the
 * ad-related Google consent-mode values from the OneTrust map into Firebase, and then switches ad
 * targeting and podcast ads. Only when enabled does it start comScore, on a background IO
 * coroutine after a 200 ms delay. Nothing is done for comScore when the choice is false.
 */
package com.raltelor.android.onetrust.sdkconfigurator

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.setConsent
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.onetrust.OneTrustEventsHandler
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.ads.utils.AdTargetingSDKManager
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TargetingSDKsConfigHelper : SDKConfigurator {
    override fun enable(isEnabled: Boolean) {
        OneTrustEventsHandler.setTargetingEventsEnabled(isEnabled)

        setGoogleV2ConsentModeForAd()

        // Unlike the Firebase ad consent above, these two settings follow isEnabled directly.
        AdTargetingSDKManager.setAdTargetingEnabled(isEnabled)
        PodcastUtil.isAdsEnabled = isEnabled

        if (isEnabled) {
            // Each enabling call creates its own scope and job, so repeated calls with true run
            // initComScore repeatedly.
            CoroutineScope(Dispatchers.IO).launch {
                delay(200)
                // A failure inside the background job is logged instead of being thrown, so it
                // cannot crash the app.
                try {
                    RaltelorApplication.get().initComScore()
                } catch (e: Throwable) {
                    Log.e("Raltelor", "Comscore Failed to Load")
                }
            }
        }
    }

    /**
     * All three ad keys must be present in the map, because getValue throws for a missing key; the
     * values come from the map, not from isEnabled.
     */
    private fun setGoogleV2ConsentModeForAd()
    {
        val consentMap= OneTrustHelper.getOTGoogleConsentModeData()
        Firebase.analytics.apply {
            setConsent {
                Log.d("TargetingSDKsConfigHelper_Ads", "FirebaseAnalytics.ConsentType->"+consentMap.getValue(FirebaseAnalytics.ConsentType.AD_STORAGE))

                adStorage = consentMap.getValue(FirebaseAnalytics.ConsentType.AD_STORAGE)
                Log.d("TargetingSDKsConfigHelper_Ads", "FirebaseAnalytics.ConsentType->"+consentMap.getValue(FirebaseAnalytics.ConsentType.AD_USER_DATA))
                adUserData=consentMap.getValue(FirebaseAnalytics.ConsentType.AD_USER_DATA)
                Log.d("TargetingSDKsConfigHelper_Ads", "FirebaseAnalytics.ConsentType->"+consentMap.getValue(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION))
                adPersonalization = consentMap.getValue(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION)

            }
        }
    }

}
