/*
 * Declares the tracking operations that WebView events are forwarded to: custom events,
 * interactions, identity, opt-in and opt-out, and user and event properties. Both track calls
 * default their property maps to empty.
 */
package com.solraren.android.api.csq

internal interface CsqWebViewApi {
    fun trackCustomEvent(
        name: String,
        properties: Map<String, String> = emptyMap(),
    )

    fun trackInteraction(
        type: Int,
        hierarchy: String,
        targetText: String?,
        properties: Map<String, String> = emptyMap(),
    )

    fun identify(
        identity: String,
        options: String,
    )

    fun resetIdentity()

    fun optIn()

    fun optOut()

    fun addUserProperties(properties: Map<String, Any>)

    fun addEventProperties(properties: Map<String, Any>)

    fun removeEventProperty(name: String)

    fun clearEventProperties()
}
