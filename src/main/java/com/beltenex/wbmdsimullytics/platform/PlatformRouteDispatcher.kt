/*
 * Fans each user attribute or event out to Firebase Analytics and AirshipRouter, each only when
 * its constructor flag is true. Both targets are lazy, so neither is created before the first
 * route call. A disabled target stays null and is skipped, and so does a Firebase target that
 * failed to start.
 */
package com.beltenex.wbmdsimullytics.platform

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.beltenex.wbmdsimullytics.routers.AirshipRouter
import com.beltenex.wbmdsimullytics.util.convertToSnakeCase
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends one analytics call to the platforms it is allowed to reach: Firebase Analytics when
 * [isFirebaseEnabled], Airship (through [AirshipRouter]) when [isAirshipEnabled].
 */
class PlatformRouteDispatcher(
    private val context: Context,
    private val isFirebaseEnabled: Boolean,
    private val isAirshipEnabled: Boolean,
) {
    /**
     * Null when Airship is off, so each route call skips it through the safe call.
     */
    private val airshipRouter: AirshipRouter? by lazy { if (isAirshipEnabled) AirshipRouter() else null }

    /**
     * Any exception from getInstance is logged and leaves Firebase null; because the lazy value is
     * computed once, Firebase stays off for this dispatcher's lifetime.
     */
    private val firebase: FirebaseAnalytics? by lazy {
        if (!isFirebaseEnabled) null
        else try {
            FirebaseAnalytics.getInstance(context)
        } catch (e: Exception) {
            Log.d(TAG, "Firebase Analytics unavailable: $e")
            null
        }
    }

    fun routeUserAttribute(key: String, value: String?) {
        // Firebase gets the key converted by convertToSnakeCase, while Airship gets it unchanged.
        firebase?.setUserProperty(key.convertToSnakeCase(), value)
        airshipRouter?.routeUserAttribute(key, value)
    }

    fun routeUserAttribute(key: String, value: Boolean) {
        // Firebase user properties are strings, so the flag goes as "true" or "false".
        firebase?.setUserProperty(key.convertToSnakeCase(), value.toString())
        airshipRouter?.routeUserAttribute(key, value)
    }

    fun routeEvent(eventName: String) {
        // Only Firebase sees the converted event name; AirshipRouter gets the name as given.
        firebase?.logEvent(eventName.convertToSnakeCase(), null)
        airshipRouter?.routeEvent(eventName)
    }

    fun routeEvent(eventName: String, keyValuePairs: Bundle?) {
        firebase?.logEvent(eventName.convertToSnakeCase(), keyValuePairs)
        airshipRouter?.routeEvent(eventName, keyValuePairs)
    }

    private companion object {
        const val TAG = "PlatformRouteDispatcher"
    }
}
