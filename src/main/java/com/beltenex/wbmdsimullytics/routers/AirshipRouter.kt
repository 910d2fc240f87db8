/*
 * Sends user identity, attributes, tags and custom events to the shared Airship instance through
 * the IRouter interface. The instance is fetched once at construction. If that fetch throws,
 * mInstance stays null and every call below quietly does nothing. Topic, Firebase-only and screen
 * calls are empty here, and event names are normalized before sending.
 */
package com.beltenex.wbmdsimullytics.routers

import android.os.Bundle
import android.util.Log
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import com.urbanairship.json.JsonMap
import com.beltenex.wbmdsimullytics.callbacks.IUserIdListener
import com.beltenex.wbmdsimullytics.util.convertToSnakeCase

class AirshipRouter: IRouter {

    /**
     * Set only in init and never reassigned, so a failed fetch leaves this router inactive for its
     * lifetime.
     */
    private var mInstance: UAirship? = null

    init {
        try {
            mInstance = UAirship.shared()
        } catch (exc: java.lang.Exception) {
            Log.d("AirshipRouter", "UAirship: takeOff not called.$exc")
        }
    }


    override fun subscribeToTopic(topicId: String?) {

    }


    override fun unsubscribeToTopic(topicId: String?) {

    }

    /**
     * Calls the listener synchronously, passing null when there is no instance.
     */
    fun getUserId(userIdListener: IUserIdListener) {
        val userId = mInstance?.contact?.namedUserId
        return userIdListener.onUserIdReceived(userId)
    }

    fun getChannelID(): String? {
        return  mInstance?.channel?.id
    }

    override fun routeUserId(userId: String?) {
        if(userId != null){
            mInstance?.contact?.identify(userId)
        }
    }

    override fun routeUserAttribute(key: String?, value: String?) {
        // Both key and value must be non-empty, otherwise nothing is written.
        if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
            mInstance?.contact?.editAttributes()?.setAttribute(key, value)?.apply()
        }
    }

    override fun routeUserAttribute(key: String?, value: Boolean) {
        if (!key.isNullOrEmpty()) {
            // Booleans are stored as 1 / 0
            mInstance?.contact?.editAttributes()?.setAttribute(key, if (value) 1 else 0)?.apply()
        }
    }

    override fun unrouteUserAttribute(key: String?) {
        // Only a null key is skipped; an empty key is still passed to removeAttribute.
        if(key != null){
            mInstance?.contact?.editAttributes()?.removeAttribute(key)?.apply()
        }
    }

    /**
     * Stores the values as tags in a tag group named by key; a null or empty array sends an empty
     * set.
     */
    override fun routeUserAttribute(key: String?, values: Array<String>?) {
        if (!key.isNullOrEmpty()) {
            mInstance?.contact?.editTagGroups()?.setTags(
                key,
                values?.takeIf { it.isNotEmpty() }?.toMutableSet() ?: emptySet()
            )?.apply()
        }
    }

    override fun routeEvent(eventName: String) {
        mInstance?.analytics?.addEvent(
            CustomEvent.newBuilder(normalizeEventName(eventName)).build()
        )
    }

    /**
     * Bundle entries are copied as-is into event properties via putOpt; only the event name is
     * normalized, not the keys.
     */
    override fun routeEvent(eventName: String, keyValuePairs: Bundle?) {
        if (mInstance != null) {
            val propertiesBuilder = JsonMap.newBuilder()
            keyValuePairs?.let {
                for (key in it.keySet()) {
                    propertiesBuilder.putOpt(key, it.get(key))
                }
            }

            val customEventBuilder = CustomEvent.newBuilder(normalizeEventName(eventName))
            customEventBuilder.setProperties(propertiesBuilder.build())
            mInstance?.analytics?.addEvent(customEventBuilder.build())
        }
    }

    override fun routeOnlyFirebaseEvent(eventName: String?, keyValuePairs: Bundle?) {}

    override fun routeScreen(screenName: String?, screenClass: String?) {}

    /**
     * Names without an underscore go through camel-to-snake conversion ("userLoggedIn" becomes
     * "user_logged_in"); names that already contain one are only lowercased ("My_Event" becomes
     * "my_event").
     */
    private fun normalizeEventName(event: String) =
        if (!event.contains("_"))
            event.convertToSnakeCase()
        else
            event.lowercase()
}
