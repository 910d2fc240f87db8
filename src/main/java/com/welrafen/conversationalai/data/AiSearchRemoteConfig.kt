/*
 * A plain value holder that kotlinx.serialization can decode and Android can pass in a Parcel;
 * every property is nullable and defaults to null, so absent keys decode to null.
 */
package com.welrafen.conversationalai.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * List elements are nullable too, so readers must handle null entries inside each list.
 */
@Parcelize
@Serializable
data class AiSearchRemoteConfig(
    val conditionPrompts: List<String?>? = null,
    val disclaimer: String? = null,
    val drugPrompts: List<String?>? = null,
    val errorMessages: List<String?>? = null,
    val feedbackOptions: List<String?>? = null,
    val infoMessages: List<String?>? = null,
    val initialPromptList: List<String?>? = null,
    val inputFieldPlaceholder: String? = null,
    val readMoreDisclaimer: String? = null,
    val responseTimeoutTime: Int? = null,
    val subtitle: String? = null,
    val surveyCard: String? = null,
    val timeoutErrorMessage: String? = null,
    val title: String? = null,
) : Parcelable
