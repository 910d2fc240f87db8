/*
 * Holds back screens that need the downloaded database. When the download is incomplete, it
 * launches onboarding with the download step and returns true to show it did so. openIfNeeded
 * passes a request code so that the caller's activity result can go through handleResult.
 * handleResult recreates the activity after success and finishes it otherwise.
 */
package com.raltelor.android.download

import android.app.Activity
import com.raltelor.android.onboarding.activity.OnboardingActivity
import com.raltelor.android.onboarding.config.OnboardingPrefs

object DbDependentScreenGate {
    const val REQUEST_CODE_DB_GATE = 4271

    @JvmStatic
    @JvmOverloads
    fun openIfNeeded(
        activity: Activity,
        requestCode: Int = REQUEST_CODE_DB_GATE
    ): Boolean {
        // When the database is ready, the onboarding prefs record that another section was
        // explored, and false tells the caller to go on normally.
        if (isDatabaseReady(activity)) {
            OnboardingPrefs(activity).hasExploredOtherSection = true
            return false
        }

        OnboardingActivity.start(
            context = activity,
            showDownload = true,
            requestCode = requestCode,
            showNotificationPrompt = false
        )
        return true
    }

    @JvmStatic
    fun showIfNeeded(activity: Activity): Boolean {
        if (isDatabaseReady(activity)) return false

        OnboardingActivity.start(
            context = activity,
            showDownload = true,
            showNotificationPrompt = false
        )
        return true
    }

    @JvmStatic
    fun handleResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int
    ): Boolean {
        if (requestCode != REQUEST_CODE_DB_GATE) return false

        if (resultCode == Activity.RESULT_OK) {
            activity.recreate()
        } else {
            activity.finish()
        }
        return true
    }

    @JvmStatic
    fun isDatabaseReady(activity: Activity): Boolean {
        return OnboardingActivity.isDownloadComplete(activity)
    }
}
