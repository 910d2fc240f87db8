/*
 * Contract shared by routers: topic subscription, the user id, user attributes as a string, a flag
 * or a list, attribute removal, events with or without a bundle, and screen views. Nullable
 * parameters leave the handling of null or empty input to each implementation.
 */
package com.beltenex.wbmdsimullytics.routers

import android.os.Bundle

/** A destination for user ids, attributes, events and screens (push or analytics platform). */
interface IRouter {
    fun subscribeToTopic(topicId: String?)
    fun unsubscribeToTopic(topicId: String?)
    fun routeUserId(userId: String?)
    fun routeUserAttribute(key: String?, value: String?)
    fun routeUserAttribute(key: String?, value: Boolean)
    fun routeUserAttribute(key: String?, values: Array<String>?)
    fun unrouteUserAttribute(key: String?)
    fun routeEvent(eventName: String)
    fun routeEvent(eventName: String, keyValuePairs: Bundle?)
    fun routeOnlyFirebaseEvent(eventName: String?, keyValuePairs: Bundle?)
    fun routeScreen(screenName: String?, screenClass: String?)
}
