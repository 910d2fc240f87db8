/*
 * Holds the texts, feedback options and flags that the AI search screen is presented with;
 * startAtChatThreads and finishOnNewChat default to false, experience to V1_DIFY and homePageId to
 * null.
 */
package com.welrafen.conversationalai.data

import android.os.Parcelable
import com.welrafen.conversationalai.ui.components.FeedbackOption
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so the whole config can travel in an Intent or Bundle.
 */
@Parcelize
data class AiSearchPresentationConfig(
    val presentationStyle: PresentationStyle,
    val appbarTitle: String,
    val inputFieldPlaceholder: String,
    val feedbackOptions: List<FeedbackOption>,
    val disclaimerText: String,
    val disclaimerUrl: String,
    val startAtChatThreads: Boolean = false,
    val finishOnNewChat: Boolean = false,
    val experience: AiSearchExperience = AiSearchExperience.V1_DIFY,
    val homePageId: Int? = null
) : Parcelable
