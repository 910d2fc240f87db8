/*
 * Counts AI search taps in shared preferences and, once the stored count reaches a Remote Config
 * threshold, fires the Talsano survey event and resets the count.
 */
package com.raltelor.android.conversationalai

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.talsano.TalsanoHelper

object ConversationalAITalsanoHelper {
    private const val DEFAULT_SURVEY_THRESHOLD = 1
    private const val EVENT_CONVERSATIONAL_AI = "AI-search"

    /**
     * Returns the interaction threshold at which the Talsano survey should be triggered.
     * Reads from Firebase Remote Config with a fallback of 1 on any failure.
     */
    private fun getSurveyThreshold(): Int = try {
        // toInt on a non-numeric value, or any other exception, yields the default of 1.
        RemoteConfig().mFirebaseRemoteConfig
            .getString("aiSearchAccessThresholdToShowSurvey")
            .toInt()
    } catch (e: Exception) {
        DEFAULT_SURVEY_THRESHOLD
    }

    fun onAISearchButtonTapped() {
        val sharedPreferences = RaltelorApplication.get().preferences
        val numOfInteractions =
            sharedPreferences.getInt(EVENT_CONVERSATIONAL_AI, 0)

        // With threshold 1, the first tap stores 1 and the second fires the event and resets to 0.
        if (numOfInteractions >= getSurveyThreshold()) {
            TalsanoHelper.invokeEvent(EVENT_CONVERSATIONAL_AI)
            sharedPreferences.edit().putInt(EVENT_CONVERSATIONAL_AI, 0)
                .apply()
        } else {
            sharedPreferences.edit().putInt(EVENT_CONVERSATIONAL_AI, numOfInteractions + 1)
                .apply()
        }
    }
}
