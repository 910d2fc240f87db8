/*
 * IRouter that writes the user id, user properties, events and screen views straight to the
 * FirebaseAnalytics instance taken at construction. The topic calls do nothing. Attribute calls
 * skip a null or empty key, while events are logged under the name exactly as given, with no
 * conversion.
 */
package com.beltenex.wbmdsimullytics.routers

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Routes the app's events, user id and user properties to Firebase Analytics. Written from its
 * callers (the app's sign-in screen and version check); topics are not a Firebase Analytics
 * concept, so subscribing does nothing.
 */
class FirebaseRouter(context: Context) : IRouter {

    /**
     * Taken once in the constructor, so Firebase must be usable when the router is built; every
     * method below uses this instance.
     */
    private val analytics = FirebaseAnalytics.getInstance(context)

    /**
     * Both topic methods are deliberately empty, so subscribe and unsubscribe have no effect here.
     */
    override fun subscribeToTopic(topicId: String?) {
    }

    override fun unsubscribeToTopic(topicId: String?) {
    }

    /**
     * A null id is passed on as is, which clears the user id in Firebase Analytics.
     */
    override fun routeUserId(userId: String?) {
        analytics.setUserId(userId)
    }

    override fun routeUserAttribute(key: String?, value: String?) {
        if (!key.isNullOrEmpty()) {
            // A null value clears the property, the same as unrouteUserAttribute.
            analytics.setUserProperty(key, value)
        }
    }

    override fun routeUserAttribute(key: String?, value: Boolean) {
        if (!key.isNullOrEmpty()) {
            analytics.setUserProperty(key, value.toString())
        }
    }

    override fun routeUserAttribute(key: String?, values: Array<String>?) {
        if (!key.isNullOrEmpty()) {
            // The array becomes one comma-joined string, so ["a","b"] gives "a,b"; a null array
            // clears the property.
            analytics.setUserProperty(key, values?.joinToString(","))
        }
    }

    override fun unrouteUserAttribute(key: String?) {
        if (!key.isNullOrEmpty()) {
            analytics.setUserProperty(key, null)
        }
    }

    override fun routeEvent(eventName: String) {
        analytics.logEvent(eventName, null)
    }

    override fun routeEvent(eventName: String, keyValuePairs: Bundle?) {
        analytics.logEvent(eventName, keyValuePairs)
    }

    /**
     * Unlike routeEvent, this accepts a nullable name and drops the call when the name is null or
     * empty.
     */
    override fun routeOnlyFirebaseEvent(eventName: String?, keyValuePairs: Bundle?) {
        if (!eventName.isNullOrEmpty()) {
            analytics.logEvent(eventName, keyValuePairs)
        }
    }

    override fun routeScreen(screenName: String?, screenClass: String?) {
        // A screen goes out as a SCREEN_VIEW event with name and class parameters; a null argument
        // is put into the bundle as null.
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        })
    }
}
