package com.raltelor.android.analytics

/**
 * Enum class track AppsFlyer events
 */
enum class AppsFlyerEventType {
    /**
     * NONE means no event is waiting to be sent on enable.
     */
    LOGIN, REGISTRATION, NONE
}
