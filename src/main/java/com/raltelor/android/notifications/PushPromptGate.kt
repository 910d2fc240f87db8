package com.raltelor.android.notifications

import com.raltelor.android.onboarding.config.OnboardingPrefs

/**
 * Decides whether the push-permission prompt should be shown in the current session.
 *
 * The prompt is shown only when all of these hold:
 *
 * 1. The caller reports the user as eligible for push notifications.
 * 2. **Status is NOT_REQUESTED** – the notification permission has not been asked for yet.
 * 3. **Other Section has been opened at least once.**
 * 4. **[MIN_ELAPSED_SINCE_LAUNCH_MS] of in-app time has elapsed.**
 */
class PushPromptGate(
    private val onboardingPrefs: OnboardingPrefs,
) {

    /**
     * All four conditions must hold, and && short-circuits, so prefs are read only once
     * eligibility is true.
     */
    fun shouldShowPrompt(isEligibleForPushNotifications: Boolean, elapsedSinceLaunchMs: Long): Boolean {
        return isEligibleForPushNotifications &&
                onboardingPrefs.permissionGrantedPostNotification ==
                OnboardingPrefs.NotificationPermissionStatus.NOT_REQUESTED &&
                onboardingPrefs.hasExploredOtherSection &&
                elapsedSinceLaunchMs >= MIN_ELAPSED_SINCE_LAUNCH_MS
    }

    /** Delay the caller should apply before triggering the UI check. */
    fun remainingLaunchDelayMs(elapsedSinceLaunchMs: Long): Long =
        (MIN_ELAPSED_SINCE_LAUNCH_MS - elapsedSinceLaunchMs).coerceAtLeast(0L)

    /**
     * Example: at 12_000 ms elapsed, remainingLaunchDelayMs returns 18_000; at 45_000 it returns
     * 0, never negative.
     */
    companion object {
        /**
         * (30 seconds).
         */
        const val MIN_ELAPSED_SINCE_LAUNCH_MS: Long = 30_000L
    }
}
