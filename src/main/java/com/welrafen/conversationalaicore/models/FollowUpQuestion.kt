package com.welrafen.conversationalaicore.models

/** Follow-up question model. */
data class FollowUpQuestion(
    val id: String = "",
    val question: String = ""
)
