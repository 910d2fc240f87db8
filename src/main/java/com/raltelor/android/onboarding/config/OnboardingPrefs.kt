/*
 * Persists onboarding state in the "onboarding_prefs" SharedPreferences file, each property backed
 * by a SharedPreferencesDelegate given that file name, its own key and a default. Notification
 * permission is kept as an enum status plus the millisecond time it was last set, and
 * setNotificationStatus writes both together. reset runs resetDownload and then resetPermission,
 * and resetDownload also writes to the app-wide Settings store and the "settings" preferences.
 * newsArticleRead lives only in memory on the companion, so every instance shares it and it is
 * lost when the process ends.
 */
package com.raltelor.android.onboarding.config

import android.content.Context
import com.raltelor.android.Settings
import java.time.Duration
import wbmd.mobile.composetoolkit.SharedPreferencesDelegate

/**
 * Utility class for managing all onboarding-related SharedPreferences.
 * This class handles both download-related and permission-related preferences.
 */
class OnboardingPrefs(val context: Context) {
    /**
     * Key names live here so each property refers to its key only through these constants;
     * anything held on the companion is process-wide, not per instance.
     */
    companion object {
        private const val ONBOARDING_PREF_NAME = "onboarding_prefs"
        // Download related preferences
        private const val ONBOARDING_PREF_UPDATE_COMPLETE = "UPDATE_COMPLETE"

        // Permission related preferences
        private const val ONBOARDING_PREF_PERMISSION_GRANTED_POST_NOTIFICATION = "PERMISSION_GRANTED_POST_NOTIFICATION"
        /**
         * Paired with the status key; holds epoch milliseconds, the same unit as
         * PERMISSION_REQ_COOLING_PERIOD, which is 365 × 86,400,000 = 31,536,000,000 ms.
         */
        private const val ONBOARDING_PREF_PERMISSION_TIMESTAMP_POST_NOTIFICATION = "PERMISSION_TIMESTAMP_POST_NOTIFICATION"
        private const val ONBOARDING_PREF_IS_SECOND_LAUNCH = "IS_SECOND_LAUNCH"
        private const val ONBOARDING_PREF_IS_NOTIFICATION_SNACKBAR_SHOWN = "IS_NOTIFICATION_SNACKBAR_SHOWN"
        private const val ONBOARDING_PREF_IS_SKIPPED_INSTALLATION = "IS_SKIPPED_INSTALLATION"
        private const val ONBOARDING_PREF_HAS_EXPLORED_OTHER_SECTIONS = "HAS_EXPLORED_OTHER_SECTIONS"

        // Permission timeout - 1 year
        val PERMISSION_REQ_COOLING_PERIOD = Duration.ofDays(365).toMillis()

        // App lifetime news read preference - not persisted
        var newsArticleRead = false
    }


    /* Download related preferences */
    var updateComplete by SharedPreferencesDelegate(
        context = context,
        name = ONBOARDING_PREF_NAME,
        defaultValue = false,
        prefKey = ONBOARDING_PREF_UPDATE_COMPLETE
    )

    /* Permission related preferences */
    // Track post notification permission status
    var permissionGrantedPostNotification by SharedPreferencesDelegate(
        context = context,
        name = ONBOARDING_PREF_NAME,
        defaultValue = NotificationPermissionStatus.NOT_REQUESTED,
        prefKey = ONBOARDING_PREF_PERMISSION_GRANTED_POST_NOTIFICATION
    )

    /**
     * The default 0L also means "never set", and resetPermission writes 0L back rather than a
     * current time.
     */
    var permissionTimestampPostNotification by SharedPreferencesDelegate(
        context = context,
        name = ONBOARDING_PREF_NAME,
        defaultValue = 0L,
        prefKey = ONBOARDING_PREF_PERMISSION_TIMESTAMP_POST_NOTIFICATION
    )

    var isSecondLaunch by SharedPreferencesDelegate(
        context = context,
        name = ONBOARDING_PREF_NAME,
        defaultValue = false,
        prefKey = ONBOARDING_PREF_IS_SECOND_LAUNCH
    )

    var isNotificationSnackbarShown by SharedPreferencesDelegate(
        context = context,
        name = ONBOARDING_PREF_NAME,
        defaultValue = false,
        prefKey = ONBOARDING_PREF_IS_NOTIFICATION_SNACKBAR_SHOWN
    )

    /**
     * Neither reset method touches this flag, so it survives reset().
     */
    var isSkippedInstallation by SharedPreferencesDelegate(
        context = context,
        name = ONBOARDING_PREF_NAME,
        defaultValue = false,
        prefKey = ONBOARDING_PREF_IS_SKIPPED_INSTALLATION
    )

    var hasExploredOtherSection by SharedPreferencesDelegate(
        context = context,
        name = ONBOARDING_PREF_NAME,
        defaultValue = false,
        prefKey = ONBOARDING_PREF_HAS_EXPLORED_OTHER_SECTIONS
    )

    /**
     * Resets the download-related and permission-related onboarding preferences.
     */
    fun reset() {
        // Download state is cleared first, then permission state; between them every property here
        // except isSkippedInstallation is cleared.
        resetDownload()
        resetPermission()
    }

    /**
     * Updates notification permission status and records when it was set.
     */
    fun setNotificationStatus(status: NotificationPermissionStatus) {
        permissionGrantedPostNotification = status
        // The timestamp is refreshed on every call, even when the status is unchanged.
        permissionTimestampPostNotification = System.currentTimeMillis()
    }

    /**
     * Resets the permission-related preferences; the notification status becomes DENIED.
     */
    fun resetPermission() {
        // This differs from the delegate default NOT_REQUESTED, so the state after a reset is not
        // the same as a first install.
        permissionGrantedPostNotification = NotificationPermissionStatus.DENIED
        permissionTimestampPostNotification = 0L
        // Clearing the companion flag affects every OnboardingPrefs instance in the process.
        newsArticleRead = false
        isSecondLaunch = false
        isNotificationSnackbarShown = false
        hasExploredOtherSection = false
    }

    /**
     * Resets all download-related preferences to their default values.
     */
    fun resetDownload() {
        updateComplete = false

        // Also clears the app-wide download and installation settings.
        val setting = Settings.singleton(context)
        // The app-wide store takes string values, so false is written as "NO" and counts as "0".
        setting.saveSetting("UPDATE_COMPLETE", "NO")
        setting.saveSetting("drugInstalletionFailVersion", "")
        setting.saveSetting("drugInstalltionTotalFiles", "0")
        setting.saveSetting("drugInstalletionPlistText", "")
        setting.saveSetting("prefsingledrugupdateversion", "0")
        setting.saveSetting("prefsinglecalcupdateversion", "0")
        setting.saveSetting("prefsinglerefupdateversion", "0")
        setting.saveSetting("clinical_reference_version", "0")
        // "version" is removed from Settings, then -1f is written under the same key directly in
        // the "settings" file below.
        setting.removeSetting("version")

        val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putFloat("version", -1f)
        // apply() writes to disk asynchronously, so the -1f may not be persisted when this method
        // returns.
        editor.apply()
    }

    // Define an enum class to represent the notification permission status
    enum class NotificationPermissionStatus(val status: String) {
        /**
         * Each status carries its own string; MAYBE_LATER uses "may_be", not its lowercased name.
         */
        NOT_REQUESTED("not_requested"),
        GRANTED("granted"),
        DENIED("denied"),
        MAYBE_LATER("may_be"),
        DONT_SHOW("dont_show")
    }
}
