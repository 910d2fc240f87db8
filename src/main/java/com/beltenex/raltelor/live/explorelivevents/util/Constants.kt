/*
 * Gathers the module's fixed values in one place: a base web address, error code strings, a
 * network timeout, a permission request code, three filter type indices, and key names used to
 * store or pass data such as profession, specialty, email, cookie and event id.
 */
package com.beltenex.raltelor.live.explorelivevents.util

object Constants {
    val BASE_URL = "https://www.conference-portal.example/"

    const val ERROR_4003 = "4003"
    const val ERROR_5000 = "5000"

    const val NETWORK_TIMEOUT = 30L

    const val RC_LOCATION_PERMISSION = 100

    /**
     * The three filter indices are distinct (0, 1, 2), so code can choose a filter case by
     * comparing against them.
     */
    const val FILTER_DATE = 0
    const val FILTER_LOCATION = 1
    const val FILTER_SPECIALTY = 2

    const val KEY_STYLE_MANAGER = "KEY_STYLE_MANAGER"
    const val KEY_BASE_URL = "KEY_BASE_URL"
    const val KEY_EVENT_URL = "KEY_EVENT_URL"

    const val KEY_PROFESSION = "profession"
    const val KEY_SPECIALTY = "specialty"
    const val KEY_EMAIL = "email"
    const val KEY_UAC = "uac"
    const val KEY_ENV_ID = "envId"
    const val KEY_MEDSESSION_COOKIE = "med_session"
    const val KEY_LIVE_EVENT_ID = "liveEventId"
    const val KEY_JOIN_PREFERENCE = "join_preference"

    const val STAGING_ENV_ID = "staging"

    const val RALTELOR_SCHEME = "raltelor"
    /**
     * DeepLinksHandler matches this same text, written as a literal, as the deep link prefix.
     */
    const val LIVE_EVENTS_PREFIX = "live-events://"
}
