/*
 * Reads a JSON string from Firebase Remote Config under WHATS_NEW_REMOTE_CONFIG and turns its
 * "items" array into ScreenConfig objects. It then decides whether at least one enabled screen
 * passes its local check. getWhatsNewScreens supplies the list that checkForValidScreens filters
 * and validates.
 */
package com.raltelor.android.whatsNew

import android.app.Activity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.homescreen.util.isDialerAvailable
import com.raltelor.android.homescreen.util.isScribeAvailable
import com.welrafen.registration.passkey.PasskeyManager

fun getWhatsNewScreens(): List<ScreenConfig> {
    val jsonString =
        RemoteConfig().mFirebaseRemoteConfig.getString(WHATS_NEW_REMOTE_CONFIG) as String

    var screenConfigList: MutableList<ScreenConfig> = mutableListOf()

    try {
        // If the JSON is not an object or has no "items" array, the exception goes to the catch.
        // The result is then empty, or holds the items parsed before the failure.
        val parsedArray =
            Gson().fromJson(jsonString, JsonElement::class.java).asJsonObject["items"].asJsonArray

        for (item in parsedArray) {
            val config = Gson().fromJson(item, ScreenConfig::class.java)
            screenConfigList.add(config)
        }
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    return screenConfigList
}

fun checkForValidScreens(activity: Activity): Boolean {
    val whatsNewScreens = getWhatsNewScreens().filter { it.enabled }

    if (whatsNewScreens.isEmpty()) {
        return false
    }

    // One PasskeyManager is built and shared by every scribe check below.
    val passkeyManager = PasskeyManager(activity)

    fun validateScreen(screen: ScreenConfig): Boolean {

        // A screen without localValidation counts as valid outright. With it, only the dialer and
        // scribe types can pass, and any other type fails.
        val isValidated: Boolean = if (screen.localValidation) {
            when (screen.type) {
                ScreenName.DIALER().title -> {
                    isDialerAvailable()
                }

                ScreenName.SCRIBE().title -> {
                    isScribeAvailable(passkeyManager)
                }

                else -> {
                    false
                }
            }
        } else {
            true
        }

        return isValidated
    }

    val hasValidScreen = if(whatsNewScreens.isEmpty()) {
        false
    } else {
        var validateResult = false

        // Stops at the first valid screen. For [dialer unavailable, scribe available], the result
        // is true after two checks.
        for (screen in whatsNewScreens) {
            validateResult = validateScreen(screen)
            if(validateResult) {
                break
            }
        }

        validateResult
    }

    return hasValidScreen
}
