/*
 * Holds one conversational-AI analytics event as a name plus optional fields, and flattens it into
 * an Android Bundle for ConversationalAIGAAnalyticsDelegate.sendGAEvent. Callers set only the
 * fields the event needs. additionalInfo decides which keys appear, writes the run and thread ids
 * as empty strings when they are missing, and shortens long answers unless the full text is asked
 * for.
 */
package com.welrafen.conversationalai.analytics

import android.os.Bundle
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.getAiDriver
import com.welrafen.conversationalai.data.omnitureQuerySourceValue

class ConversationalAIGAAnalyticsEvent(
    val eventName: String,
    private val question: String? = null,
    private val answer: String? = null,
    private val runId: String? = null,
    private val frontendRunId: String? = null,
    private val threadId: String? = null,
    private val feedbackStatus: String? = null,
    private val feedback: String? = null,
    private val responseTimeFirstToken: String? = null,
    private val responseTimeToCompletion: String? = null,
    private val errorType: String? = null,
    private val leadConceptId: String? = null,
    private val intent: String? = null,
    private val querySource: QuerySource? = null
) {

    /**
     * Run id and thread id are written on every call, as "" when null, so every bundle carries
     * both keys. The other fields are written only when present. includeFullAnswer affects only
     * the answer text.
     */
    fun additionalInfo(includeFullAnswer: Boolean = false): Bundle {
        return Bundle().apply {
            putString(AnalyticsAttributeName.questionId, runId ?: "")

            // The two response times and the feedback status are nested under answer, so they are
            // dropped whenever answer is null, even if they were set.
            answer?.let {
                putString(AnalyticsAttributeName.answer, truncateAnswerIfNeeded(answer, includeFullAnswer))
                responseTimeFirstToken?.let {
                    putString(AnalyticsAttributeName.responseTimeToFirstToken, it)
                }
                responseTimeToCompletion?.let {
                    putString(AnalyticsAttributeName.responseTimeToCompletion, it)
                }
                feedbackStatus?.let {
                    putString(AnalyticsAttributeName.feedbackType, it)
                }
            }

            putString(AnalyticsAttributeName.threadId, threadId ?: "")

            question?.let {
                putString(AnalyticsAttributeName.query, it)
            }

            errorType?.let {
                putString(AnalyticsAttributeName.errorType, it)
            }

            // Blank frontend run ids and lead concept ids are skipped, while the other optional
            // strings are written even when empty.
            frontendRunId?.takeIf { it.isNotBlank() }?.let {
                putString(AnalyticsAttributeName.qid, it)
            }

            leadConceptId?.takeIf { it.isNotBlank() }?.let {
                putString(AnalyticsAttributeName.leadConceptId, it)
            }

            intent?.let {
                putString(AnalyticsAttributeName.queryIntent, it)
            }

            feedback?.let {
                putString(AnalyticsAttributeName.feedback, it)
            }

            // One query source fills two keys: its omniture value and the value of the AI driver
            // it maps to.
            querySource?.let {
                putString(AnalyticsAttributeName.querySource, it.omnitureQuerySourceValue)
                putString(AnalyticsAttributeName.aiDriver, it.getAiDriver().value)
            }
        }
    }

    private fun truncateAnswerIfNeeded(answer: String, includeFullAnswer: Boolean): String {
        // Example: a 120-character answer without includeFullAnswer keeps its first 90 characters
        // plus three dots, 93 in all. A 90-character answer passes unchanged.
        return if (answer.length <= Constants.maxCharCount || includeFullAnswer) {
            answer
        } else {
            answer.substring(0, Constants.maxCharCount) + "..."
        }
    }

    private object Constants {
        const val maxCharCount = 90
    }

    /**
     * These are the Bundle keys. The Kotlin names don't always match the written strings:
     * questionId writes "runId" and feedbackType writes "likeStatus".
     */
    private object AnalyticsAttributeName {
        const val answer = "answer"
        const val questionId = "runId"
        const val query = "query"
        const val threadId = "threadId"
        const val feedbackType = "likeStatus"
        const val responseTimeToFirstToken = "responseTimeToFirstToken"
        const val responseTimeToCompletion = "responseTimeToCompletion"
        const val errorType = "errorType"
        const val feedback = "feedback"
        const val qid = "qid"
        const val leadConceptId = "leadConceptId"
        const val queryIntent = "queryIntent"
        const val querySource = "querySource"
        const val aiDriver = "aiDriver"
    }

    companion object {
        const val ERROR = "ConvSearchError"
        const val EOF_ERROR = "Error-EOFException"
    }

}
