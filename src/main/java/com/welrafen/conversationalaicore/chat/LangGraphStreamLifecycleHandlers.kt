/*
 * Handles each lifecycle event of one provider stream for a sent query, all through a shared
 * LangGraphSendQueryContext holding the query id, the user, typing-indicator and AI message
 * components, timings and flags. The start handler stamps the run id onto the components, shows a
 * cycling typing indicator and turns the button into a stop control. The end and error handlers
 * close the turn and send analytics, setting didStreamEnd or isApiErrorReported. The client-closed
 * handler reads those flags, so it reports a silent close only when nothing earlier already
 * accounted for the stream.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEvent
import com.welrafen.conversationalaicore.analytics.triggerAnalyticsEvent
import com.welrafen.conversationalaicore.datasource.network.dto.ApiHttpException
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.network.dto.StreamInterruptedException
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.addComponent
import com.welrafen.conversationalaicore.utils.findAIMessageComponent
import com.welrafen.conversationalaicore.utils.removeComponentByType
import com.welrafen.conversationalaicore.utils.setState
import com.welrafen.conversationalaicore.utils.updateComponent
import java.io.EOFException
import java.util.concurrent.CancellationException
import kotlin.time.Clock

// region Stream lifecycle handlers

internal suspend fun LangGraphChatScreenStateManager.handleStreamingStarted(
    context: LangGraphSendQueryContext,
    started: ProviderStreamEvent.StreamingStarted,
) {
    localDataSource.conversationId = started.threadId
    // Task and run ids overwrite the current values only when the event carries them, so a null
    // runId keeps the query id the context already had.
    started.taskId?.let { currentTaskId = it }
    started.runId?.let { runId -> context.currentQueryId = runId }
    // The indicator is re-tagged with the possibly new query id before the user message is
    // updated, so both point at the same run.
    updateComponent(
        context.typingIndicatorComponent.uuid,
        context.typingIndicatorComponent.copy(replyToId = context.currentQueryId),
    )
    (updateComponent(
        context.userMessageComponent.uuid,
        context.userMessageComponent.copy(
            queryId = context.currentQueryId,
            bubbleType = BubbleType.Sent,
        ),
    ) as? UIComponent.UserMessageComponent)?.let {
        context.userMessageComponent = it
    }
    triggerAnalyticsEvent(
        ConversationalAIAnalyticsEvent.MessageSent(
            component = context.userMessageComponent,
            adsMetrics = context.currentQueryAdsMetrics,
            runId = context.currentQueryId,
        ),
    )
    // The indicator starts with the first status message, and the cycle started next rotates the
    // rest until cancelStatusCycle is called on failure or close.
    addComponent(
        context.typingIndicatorComponent.copy(
            replyToId = context.currentQueryId,
            content = cyclingStatusMessages.first(),
        )
    )
    startStatusCycle(
        typingIndicatorUuid = context.typingIndicatorComponent.uuid,
        replyToId = context.currentQueryId,
    )
    // The true flag passed to StopStreaming is set here, while the stream is active.
    setState { it.copy(buttonState = ButtonState.StopStreaming(true)) }
}

internal suspend fun LangGraphChatScreenStateManager.handleStreamingEnded(
    context: LangGraphSendQueryContext,
) {
    // A partial inline token still buffered at the end can no longer be completed, so it is
    // dropped instead of being rendered.
    if (context.pendingChunkTail.isNotEmpty()) {
        CoreLogger.log(
            "Discarding unresolved trailing inline-token fragment at stream end: ${context.pendingChunkTail}",
            logClassName,
        )
        context.pendingChunkTail = ""
    }
    context.didStreamEnd = true
    // Elapsed whole seconds since sending, for example sent at 1000 and ended at 1012 gives 12.
    context.timeTakenForFullResponse =
        Clock.System.now().epochSeconds - context.querySentAtTime

    // If the AI message is not on screen, MessageReceived is skipped, but the ad insertion below
    // still runs.
    findAIMessageComponent(context.aiMessageComponent.uuid)?.let { currentAiMessageComponent ->
        val updatedComponent = updateComponent(
            uuid = currentAiMessageComponent.uuid,
            component = currentAiMessageComponent.copy(
                feedbackType = FeedbackType.Na
            ),
        )
        val finalAiMessageComponent = updatedComponent as? UIComponent.AiMessageComponent
        if (finalAiMessageComponent == null) {
            // Leaves only the let block, so tryInsertInlineAnswerAd is still reached.
            return@let
        }

        triggerAnalyticsEvent(
            ConversationalAIAnalyticsEvent.MessageReceived(
                aiMessageComponent = finalAiMessageComponent,
                timeTakenForFirstToken = context.timeTakenForFirstToken.toString(),
                timeTakenForFullResponse = context.timeTakenForFullResponse.toString(),
                adsMetrics = context.currentQueryAdsMetrics,
                runId = context.currentQueryId,
            )
        )
    }

    tryInsertInlineAnswerAd(context)
}

internal suspend fun LangGraphChatScreenStateManager.handleCatchException(
    context: LangGraphSendQueryContext,
    e: ProviderStreamEvent.CatchException,
) {
    // The UI is reset before the error is classified, so even a cancelled stream gets its send
    // button back and loses the typing indicator.
    setState { it.copy(buttonState = ButtonState.SendButton) }
    cancelStatusCycle()
    removeComponentByType(UIComponent.TypingIndicatorComponent::class)

    when {
        // Cancellation returns early, so it is neither reported nor logged.
        e.error is CancellationException -> return
        // An interrupted or truncated stream keeps the user bubble as it is and only reports an
        // API error.
        e.error is StreamInterruptedException || e.error is EOFException -> {
            context.isApiErrorReported = true
            triggerAnalyticsEvent(
                ConversationalAIAnalyticsEvent.TrackApiError(
                    userMessageComponent = context.userMessageComponent,
                    aiMessageComponent = findAIMessageComponent(context.aiMessageComponent.uuid),
                    errorMessage = e.error.message.toString(),
                ),
            )
        }

        // An HTTP failure marks the bubble failed and sends both a not-delivered event and an API
        // error that includes the status code.
        e.error is ApiHttpException -> {
            val exception = e.error as ApiHttpException
            (updateComponent(
                uuid = context.userMessageComponent.uuid,
                component = context.userMessageComponent.copy(
                    bubbleType = BubbleType.SendingFailed
                ),
            ) as? UIComponent.UserMessageComponent)?.let {
                triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MessageNotDelivered(it))
            }
            context.isApiErrorReported = true
            triggerAnalyticsEvent(
                ConversationalAIAnalyticsEvent.TrackApiError(
                    userMessageComponent = context.userMessageComponent,
                    aiMessageComponent = findAIMessageComponent(context.aiMessageComponent.uuid),
                    errorMessage = "${exception.statusCode} - ${exception.message}",
                ),
            )
        }

        else -> {
            // A missing resource clears the stored conversation id before the bubble is marked
            // failed.
            if (e.error is ResourceNotFoundException) {
                localDataSource.resetConversationId()
            }
            (updateComponent(
                uuid = context.userMessageComponent.uuid,
                component = context.userMessageComponent.copy(
                    bubbleType = BubbleType.SendingFailed
                ),
            ) as? UIComponent.UserMessageComponent)?.let {
                triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MessageNotDelivered(it))
            }
        }
    }
    CoreLogger.log(
        "sendResult onFailure: ${e.error}",
        logClassName,
    )
}

internal suspend fun LangGraphChatScreenStateManager.handleStreamError(
    context: LangGraphSendQueryContext,
    result: ProviderStreamEvent.StreamError,
) {
    // Setting the flag first keeps handleClientClosed from reporting the same failure a second
    // time.
    context.isApiErrorReported = true
    triggerAnalyticsEvent(
        ConversationalAIAnalyticsEvent.TrackApiError(
            userMessageComponent = context.userMessageComponent,
            aiMessageComponent = findAIMessageComponent(context.aiMessageComponent.uuid),
            errorMessage = result.message,
        ),
    )
}

internal suspend fun LangGraphChatScreenStateManager.handleClientClosed(
    context: LangGraphSendQueryContext,
) {
    setState { it.copy(buttonState = ButtonState.SendButton) }
    cancelStatusCycle()
    removeComponentByType(UIComponent.TypingIndicatorComponent::class)

    // A close is reported only when no end, no reported error, no tracked first text and no
    // user-initiated stop explain it, for example a stream that closes before sending anything.
    if (
        !context.didStreamEnd &&
        !context.isApiErrorReported &&
        !context.isFirstRenderedTextTracked &&
        !isUserInitiatedStop
    ) {
        triggerAnalyticsEvent(
            ConversationalAIAnalyticsEvent.TrackApiError(
                userMessageComponent = context.userMessageComponent,
                aiMessageComponent = null,
                errorMessage = "Stream closed without response",
            ),
        )
    }
}

// endregion
