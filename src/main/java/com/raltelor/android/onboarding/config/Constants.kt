/*
 * Holds string names identifying the download and notification onboarding navigators.
 */
package com.raltelor.android.onboarding.config

// Onboarding State Name
const val NAVIGATOR_ONBOARDING_NAME_DOWNLOAD = "onboarding_navigator_download"
const val NAVIGATOR_ONBOARDING_NAME_NOTIFICATION = "onboarding_navigator_notification"
