/*
 * Builds the attribute maps for each step of an AI query journey: question, answer start, lead
 * concept detection, answer completion, user interaction and API error. Each public builder
 * returns a new read-only map from buildMap. It always writes stepName and qid first, then the ids
 * and values that step requires. Optional values are added only when they are non-blank. Two
 * shared helpers add the content attributes and the query-source attributes, so every step that
 * accepts them formats them the same way.
 */
package com.welrafen.conversationalai.analytics

import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.getAiDriver
import com.welrafen.conversationalai.data.omnitureQuerySourceValue

/**
 * Centralized builder for AI query log event attributes.
 *
 * Each journey step is identified by its step name attribute.
 */
object AiQueryLogEvent {
    /**
     * All steps share this single event name, so anything that consumes the events has to read the
     * stepName attribute to tell the steps apart.
     */
    const val EVENT_NAME = "ConvSearchApp"

    /**
     * Each builder writes exactly one of these values under the stepName key. These constants are
     * public so that callers can match on them.
     */
    object StepName {
        const val QUESTION = "question"
        const val ANSWER_START = "answerStart"
        const val LEAD_CONCEPT_DETECTED = "leadConceptDetected"
        const val ANSWER_COMPLETE = "answerComplete"
        const val USER_INTERACTION = "userInteraction"
        const val API_ERROR = "apiError"
    }

    /**
     * These are the literal keys that appear in the emitted maps. Renaming a value changes the key
     * for every step that uses it.
     */
    private object AttributeName {
        const val STEP_NAME = "stepName"
        const val QID = "qid"
        const val THREAD_ID = "threadId"
        const val RUN_ID = "runId"
        const val QUERY = "query"
        const val ANSWER = "answer"
        const val LEAD_CONCEPT_ID = "leadConceptId"
        const val QUERY_INTENT = "queryIntent"
        const val RESPONSE_TIME_TO_FIRST_TOKEN = "responseTimeToFirstToken"
        const val RESPONSE_TIME_TO_COMPLETION = "responseTimeToCompletion"
        const val LIKE_STATUS = "likeStatus"
        const val FEEDBACK = "feedback"
        const val ERROR_TYPE = "errorType"
        const val CONTENT_ID = "contentId"
        const val CONTENT_TYPE_ID = "contentTypeId"
        const val CONTENT_LABEL = "contentLabel"
        const val QUERY_SOURCE = "querySource"
        const val AI_DRIVER = "aiDriver"
    }

    /**
     * Every contentId that gets written is paired with this one fixed type id. putContent has no
     * way to choose a different one.
     */
    private const val DRUG_MONOGRAPH_CONTENT_TYPE_ID = "10417"

    /**
     * A null source adds nothing. A non-null source always adds both querySource and aiDriver, and
     * both are derived from the same QuerySource, so the two keys are present together or not at
     * all.
     */
    private fun MutableMap<String, String>.putQuerySource(querySource: QuerySource?) {
        querySource ?: return
        put(AttributeName.QUERY_SOURCE, querySource.omnitureQuerySourceValue)
        put(AttributeName.AI_DRIVER, querySource.getAiDriver().value)
    }

    /**
     * A null or blank contentId skips the content attributes entirely, so a label passed without
     * an id is dropped. For example, id "abc" with label "" yields contentId and contentTypeId but
     * no contentLabel.
     */
    private fun MutableMap<String, String>.putContent(
        contentId: String?,
        contentLabel: String?
    ) {
        if (contentId.isNullOrBlank()) return
        put(AttributeName.CONTENT_ID, contentId)
        put(AttributeName.CONTENT_TYPE_ID, DRUG_MONOGRAPH_CONTENT_TYPE_ID)
        if (!contentLabel.isNullOrBlank()) {
            put(AttributeName.CONTENT_LABEL, contentLabel)
        }
    }

    /**
     * A question map carries no runId. For example, threadId "" and leadConceptId null produce
     * just stepName, qid and query, plus any query-source pair.
     */
    fun question(
        qid: String,
        threadId: String?,
        query: String,
        leadConceptId: String?,
        querySource: QuerySource? = null
    ): Map<String, String> = buildMap {
        put(AttributeName.STEP_NAME, StepName.QUESTION)
        put(AttributeName.QID, qid)

        if (!threadId.isNullOrBlank()) {
            put(AttributeName.THREAD_ID, threadId)
        }

        put(AttributeName.QUERY, query)

        if (!leadConceptId.isNullOrBlank()) {
            put(AttributeName.LEAD_CONCEPT_ID, leadConceptId)
        }
        putQuerySource(querySource)
    }

    /**
     * Here threadId, runId and the first-token time are non-null parameters. They are written as
     * given, with no blank check, unlike the optional fields elsewhere.
     */
    fun answerStart(
        qid: String,
        threadId: String,
        runId: String,
        responseTimeToFirstToken: String,
        contentId: String? = null,
        contentLabel: String? = null,
        querySource: QuerySource? = null
    ): Map<String, String> = buildMap {
        put(AttributeName.STEP_NAME, StepName.ANSWER_START)
        put(AttributeName.QID, qid)
        put(AttributeName.THREAD_ID, threadId)
        put(AttributeName.RUN_ID, runId)
        put(AttributeName.RESPONSE_TIME_TO_FIRST_TOKEN, responseTimeToFirstToken)
        putContent(contentId, contentLabel)
        putQuerySource(querySource)
    }

    /**
     * Every argument is required and written unchanged. Only the query-source pair is optional.
     */
    fun leadConceptDetected(
        qid: String,
        threadId: String,
        runId: String,
        leadConceptId: String,
        queryIntent: String,
        querySource: QuerySource? = null
    ): Map<String, String> = buildMap {
        put(AttributeName.STEP_NAME, StepName.LEAD_CONCEPT_DETECTED)
        put(AttributeName.QID, qid)
        put(AttributeName.THREAD_ID, threadId)
        put(AttributeName.RUN_ID, runId)
        put(AttributeName.LEAD_CONCEPT_ID, leadConceptId)
        put(AttributeName.QUERY_INTENT, queryIntent)
        putQuerySource(querySource)
    }

    /**
     * This is the widest step map. Both response times arrive as strings and are stored as they
     * are, with no unit handling here. Lead concept and intent are added only when non-blank.
     */
    fun answerComplete(
        qid: String,
        threadId: String,
        runId: String,
        query: String,
        answer: String,
        leadConceptId: String?,
        queryIntent: String?,
        responseTimeToFirstToken: String,
        responseTimeToCompletion: String,
        contentId: String? = null,
        contentLabel: String? = null,
        querySource: QuerySource? = null
    ): Map<String, String> = buildMap {
        put(AttributeName.STEP_NAME, StepName.ANSWER_COMPLETE)
        put(AttributeName.QID, qid)
        put(AttributeName.THREAD_ID, threadId)
        put(AttributeName.RUN_ID, runId)
        put(AttributeName.QUERY, query)
        put(AttributeName.ANSWER, answer)
        if (!leadConceptId.isNullOrBlank()) {
            put(AttributeName.LEAD_CONCEPT_ID, leadConceptId)
        }
        if (!queryIntent.isNullOrBlank()) {
            put(AttributeName.QUERY_INTENT, queryIntent)
        }
        put(AttributeName.RESPONSE_TIME_TO_FIRST_TOKEN, responseTimeToFirstToken)
        put(AttributeName.RESPONSE_TIME_TO_COMPLETION, responseTimeToCompletion)
        putContent(contentId, contentLabel)
        putQuerySource(querySource)
    }

    fun userInteraction(
        qid: String,
        threadId: String,
        runId: String,
        likeStatus: String,
        feedback: String? = null,
        querySource: QuerySource? = null
    ): Map<String, String> = buildMap {
        // likeStatus is always written as passed. feedback, which defaults to null, is added only
        // when it is non-blank.
        put(AttributeName.STEP_NAME, StepName.USER_INTERACTION)
        put(AttributeName.QID, qid)
        put(AttributeName.THREAD_ID, threadId)
        put(AttributeName.RUN_ID, runId)
        put(AttributeName.LIKE_STATUS, likeStatus)
        if (!feedback.isNullOrBlank()) {
            put(AttributeName.FEEDBACK, feedback)
        }
        putQuerySource(querySource)
    }

    /**
     * API error telemetry.
     */
    fun apiError(
        qid: String,
        threadId: String?,
        runId: String?,
        query: String,
        errorType: String,
        querySource: QuerySource? = null
    ): Map<String, String> = buildMap {
        // In this step the thread and run ids are optional and are dropped when null or blank. An
        // error map may therefore hold only stepName, qid, query and errorType, plus any
        // query-source pair.
        put(AttributeName.STEP_NAME, StepName.API_ERROR)
        put(AttributeName.QID, qid)
        if (!threadId.isNullOrBlank()) {
            put(AttributeName.THREAD_ID, threadId)
        }
        if (!runId.isNullOrBlank()) {
            put(AttributeName.RUN_ID, runId)
        }
        put(AttributeName.QUERY, query)
        put(AttributeName.ERROR_TYPE, errorType)
        putQuerySource(querySource)
    }
}
