/*
 * Lists the feedback choices, each pairing a short string value with the string resource ID of its
 * label.
 */
package com.raltelor.android.aitopicsfeed.viewmodel

import com.raltelor.android.R

enum class FeedbackOption(
    val mlinkValue: String,
    val labelResId: Int
) {
    FACTUAL_INACCURACY("fact", R.string.ai_topics_feedback_factual),
    OMITTED_KEY_INFO("omit", R.string.ai_topics_feedback_omit),
    UNNECESSARY_DETAIL("include", R.string.ai_topics_feedback_include),
    OVERSIMPLIFIED("oversim", R.string.ai_topics_feedback_oversim),
    LANGUAGE_GRAMMAR("lang", R.string.ai_topics_feedback_lang)
}
