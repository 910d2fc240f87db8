/*
 * Names each analytics event the conversational core can report, one for each callback of the
 * listener interface.
 */
package com.welrafen.conversationalaicore.utils

enum class ConversationalAIAnalyticsEvent {
    SYSTEM_ERROR,
    MESSAGE_SUBMITTED,
    MESSAGE_SENT,
    MESSAGE_NOT_DELIVERED,
    MESSAGE_RECEIVED,
    MESSAGE_TIMEOUT,
    STOP_GENERATING_CLICKED,
    START_NEW_TOPIC_CLICKED,
    FEEDBACK_CLICKED,
    FOLLOW_UP_QUESTION_CLICKED,
}
