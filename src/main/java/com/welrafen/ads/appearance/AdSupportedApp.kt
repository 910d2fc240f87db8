package com.welrafen.ads.appearance

import com.welrafen.ads.R

/**
 * An enumerated type describing our apps.
 *
 */
enum class AdSupportedApp {
    Raltelor,
    Univadis;

    /**
     * Get the resource style identifier for the app.
     * @return the style resource identifier for the app
     */
    fun toTheme(): Int {
        // This when has no else branch, so adding an app constant will not compile until each
        // mapping here covers it.
        return when (this) {
            Raltelor -> R.style.raltelor
            Univadis -> R.style.univadis
        }
    }

    /**
     * Check to see if the adSupported app has AdChoices support.
     * @return whether the adSupported app supports AdChoices
     */
    fun hasAdChoicesSupport(): Boolean {
        // Both apps return true, but each app must still give its own answer.
        return when (this) {
            Raltelor -> true
            Univadis -> true
        }
    }

    /**
     * Get the app suffix used for appsource markers.
     * @return the suffix used for app
     */
    fun appSuffixForAppSourceMarker(): String {
        return when (this) {
            Raltelor -> "_mscpapp"
            Univadis -> "_univapp"
        }
    }
}
