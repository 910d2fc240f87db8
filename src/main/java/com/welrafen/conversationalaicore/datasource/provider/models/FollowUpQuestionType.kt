/*
 * Separates follow-up questions of type INLINE from those of type END_OF_ANSWER.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

enum class FollowUpQuestionType {
    INLINE,
    END_OF_ANSWER,
}
