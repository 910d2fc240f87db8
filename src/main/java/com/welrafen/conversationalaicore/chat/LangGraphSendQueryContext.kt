package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.GrayAreaModule
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * Holds the UI components and runtime state for a single in-flight query.
 */
class LangGraphSendQueryContext(
    var userMessageComponent: UIComponent.UserMessageComponent,
    var aiMessageComponent: UIComponent.AiMessageComponent,
    val typingIndicatorComponent: UIComponent.TypingIndicatorComponent,
    val querySentAtTime: Long,
) {
    /** True once the stream has ended. */
    var didStreamEnd: Boolean = false
    /** True once the first rendered text has been tracked. */
    var isFirstRenderedTextTracked: Boolean = false
    /** True once the main answer bubble has been added to the chat list. */
    var isAnswerBubbleAdded: Boolean = false
    /**
     * Measured durations for this query; each stays 0 until assigned, so 0 also means nothing has
     * been recorded yet.
     */
    var timeTakenForFirstToken: Long = 0
    var timeTakenForFullResponse: Long = 0
    /**
     * Starts empty rather than null, so readers always get a String, even before an id is set.
     */
    var currentQueryId: String = ""

    /** True once an API error has been reported for this query. */
    var isApiErrorReported: Boolean = false

    /** True once the inline answer ad has been inserted. */
    var isInlineAnswerAdInserted: Boolean = false

    /** UUID of the end-of-answer follow-up divider component. Null until the divider is created. */
    var endOfAnswerFollowUpDividerUuid: String? = null

    /**
     * Holds the most recent CoreAdsMetrics received for the current query.
     * Starts as an empty instance.
     */
    var currentQueryAdsMetrics: CoreAdsMetrics = CoreAdsMetrics()

    /**
     * Gray area modules received for the current query, keyed by module id.
     */
    val receivedGrayAreaModules: MutableMap<String, GrayAreaModule> = mutableMapOf()

    /**
     * Inline follow-up question text received for the current query.
     */
    val receivedInlineFollowUpQuestions: MutableMap<String, String> = mutableMapOf()

    /**
     * Text held back from the previous content chunk, to be prepended to the next chunk.
     */
    var pendingChunkTail: String = ""
}
