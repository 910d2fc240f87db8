/*
 * Persists Scribe settings, progress flags and per-summary feedback in the scribe_prefs store.
 * Feedback is one comma-separated string of "summaryId:millis" entries: updateFeedback appends to
 * it and isFeedbackDone scans it.
 */
package wbmd.mobile.docscribe.config

import android.content.Context
import wbmd.mobile.docscribe.data.SharedPreferencesDelegate

class ScribePrefs(context: Context) {
    var environment by SharedPreferencesDelegate(context, NAME, ScribeEnvironment.PROD, ENV_VALUE)
    /**
     * Raw remote config JSON parsed by ScribeRemoteConfigManager; the empty value makes its
     * getters fall back to defaults.
     */
    var remoteConfig by SharedPreferencesDelegate(context, NAME, "", REMOTE_CONFIG)
    var surveyDone by SharedPreferencesDelegate(context, NAME, false, SURVEY_DONE_KEY)
    var summaryDone by SharedPreferencesDelegate(context, NAME, false, SUMMARY_DONE_KEY)
    var tutorialDone by SharedPreferencesDelegate(context, NAME, false, TUTORIAL_DONE_KEY)
    var termsAndConditionsDone by
        SharedPreferencesDelegate(context, NAME, false, TERMS_AND_CONDITION_DONE_KEY)
    var permissionsDone by SharedPreferencesDelegate(context, NAME, false, PERMISSION_DONE_KEY)
    var correlationId by SharedPreferencesDelegate(context, NAME, "", CORRELATION_ID_KEY)
    var feedbackDone by SharedPreferencesDelegate(context, NAME, "", FEEDBACK_DONE_KEY)

    companion object {
        private const val NAME = "scribe_prefs"
        private const val ENV_VALUE = "env_value"
        private const val REMOTE_CONFIG = "remote_config"
        private const val SURVEY_DONE_KEY = "survey_done"
        private const val SUMMARY_DONE_KEY = "summary_done"
        private const val TUTORIAL_DONE_KEY = "tutorial_done"
        private const val TERMS_AND_CONDITION_DONE_KEY = "terms_and_conditions"
        private const val PERMISSION_DONE_KEY = "permissions"
        private const val FEEDBACK_DONE_KEY = "feedback"
        private const val CORRELATION_ID_KEY = "correlation_id"
        private const val DX_ENV_VALUE = "dx_env_value"
        private const val ON_SUPPORT_DX = "support_dx"
    }


    /**
     * Appends ",id:currentTimeMillis", so "" with id 42 at millis 1000 becomes ",42:1000"; a
     * repeat call for 42 adds a second entry instead of replacing it.
     */
    fun updateFeedback(summaryId: Int) {
        feedbackDone = "$feedbackDone,$summaryId:${System.currentTimeMillis()}"
    }

    /**
     * Trims the leading comma, splits entries and compares the part before ':' with summaryId, so
     * ",42:1000,7:2000" matches 42 and 7 but not 4.
     */
    fun isFeedbackDone(summaryId: Int): Boolean {
        return feedbackDone.trim(',').split(",").any {
            it.isNotBlank() && it.split(":")[0].toInt() == summaryId
        }
    }
}
