package com.welrafen.conversationalai.analytics.answerpage

/** Prefix for per-reason dislike analytics event names (`"$REASON_LINK_PREFIX$optionIndex"`). */
internal const val REASON_LINK_PREFIX = "feedback-"
