/*
 * Holds the settings for one conversational AI screen as a single Serializable value, so it can be
 * stored or passed whole through Java serialization. Disclaimer and readMoreDisclaimer may be
 * null.
 */
package com.welrafen.conversationalai.data

import java.io.Serializable

/**
 * The var fields (regId, specialty, profession, countryCode, gaEventName, appVersion) can be
 * reassigned after construction, which also changes this data class's equals and hashCode.
 */
data class ConversationalAIConfig(
    val title: String,
    val releaseType: String,
    val subtitle: String,
    val disclaimer: String?,
    val readMoreDisclaimer: String?,
    val inputFieldPlaceholder: String,
    val responseTimeoutTime: Int,
    val secret: String,
    val timeoutErrorMessage: String,
    val infoMessages: ArrayList<String>,
    val errorMessages: ArrayList<String>,
    var regId: String,
    var specialty: String,
    var profession: String,
    var countryCode: String,
    val initialPromptList: ArrayList<String>,
    var gaEventName: String,
    var appVersion: String
) : Serializable
