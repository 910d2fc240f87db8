/*
 * Gives the Dify and LangGraph state managers fixed entry points for stream collection, send
 * errors and history loading, each forwarding straight to the class or function that does the
 * work. The Dify versions take the manager as a parameter, while the LangGraph versions are
 * extension functions on its manager. sendQueryErrorHandler for Dify returns a lambda with the
 * receiver and parameter shape of a Flow catch handler, building a new SendQueryErrorHandler for
 * each error.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.UIComponent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import com.welrafen.conversationalaicore.chat.fetchConversationHistory as fetchLangGraphConversationHistory

/*
 * The state managers call their stream, error and history helpers by these names; the helpers
 * themselves live in SendQueryStreamCollector, SendQueryErrorHandler, FetchConversationHistoryAction,
 * RecoveryHistorySync and the LangGraph handler files.
 */

internal fun sendQueryErrorHandler(
    manager: DifyChatScreenStateManager,
): suspend FlowCollector<ProviderStreamEvent>.(Throwable) -> Unit = { error ->
    SendQueryErrorHandler(manager).handle(error)
}

/**
 * Each call wraps the mutable per-query values in fresh kotlin.jvm.internal Ref holders, so a
 * change the collector makes to one stays inside that collector and never reaches the caller's own
 * Boolean, Long or object values; querySentAtTime, the components and thisQueryGeneration go in as
 * plain values.
 */
internal fun sendQueryCollector(
    isAnswerBubbleAdded: Boolean,
    timeTakenForFirstToken: Long,
    querySentAtTime: Long,
    manager: DifyChatScreenStateManager,
    aiMessageComponent: UIComponent.AiMessageComponent,
    currentQueryId: String,
    userMessageComponent: UIComponent.UserMessageComponent,
    currentQueryAdsMetrics: CoreAdsMetrics,
    timeTakenForFullResponse: Long,
    typingIndicatorComponent: UIComponent.TypingIndicatorComponent,
    hasStreamingEnded: Boolean,
    hasRecoveryHistorySyncTriggered: Boolean,
    thisQueryGeneration: Int,
): FlowCollector<ProviderStreamEvent> = SendQueryStreamCollector(
    Ref.BooleanRef().apply { element = isAnswerBubbleAdded },
    Ref.LongRef().apply { element = timeTakenForFirstToken },
    querySentAtTime,
    manager,
    aiMessageComponent,
    Ref.ObjectRef<String>().apply { element = currentQueryId },
    Ref.ObjectRef<UIComponent.UserMessageComponent>().apply { element = userMessageComponent },
    Ref.ObjectRef<CoreAdsMetrics>().apply { element = currentQueryAdsMetrics },
    Ref.LongRef().apply { element = timeTakenForFullResponse },
    typingIndicatorComponent,
    Ref.BooleanRef().apply { element = hasStreamingEnded },
    Ref.BooleanRef().apply { element = hasRecoveryHistorySyncTriggered },
    thisQueryGeneration,
)

/**
 * Builds a one-shot FetchConversationHistoryAction for the event and runs it at once through
 * invoke.
 */
internal suspend fun fetchConversationHistoryTask(
    event: ConversationalAIEvent.FetchHistory,
    manager: DifyChatScreenStateManager,
) = FetchConversationHistoryAction(event, manager).invoke()

/**
 * Forwards every argument unchanged and in the same order to triggerRecoveryHistorySync.
 */
internal suspend fun syncRecoveryHistory(
    manager: DifyChatScreenStateManager,
    thisQueryGeneration: Int,
    threadId: String,
    taskId: String?,
    messageContent: String?,
) = triggerRecoveryHistorySync(manager, thisQueryGeneration, threadId, taskId, messageContent)

/**
 * Unlike the Dify version, which returns a handler lambda, this one handles the throwable at once
 * by logging it.
 */
internal fun LangGraphChatScreenStateManager.sendQueryErrorHandler(throwable: Throwable) =
    logSendQueryError(throwable)

/**
 * Handles a single event per call: a new collector is built around this manager and the context
 * each time, so state kept across events can only live in the context or the manager.
 */
internal suspend fun LangGraphChatScreenStateManager.sendQueryCollector(
    eventPointer: ProviderStreamEvent,
    context: LangGraphSendQueryContext,
) = LangGraphChatScreenStateManagerSendQueryCollector(this, context).emit(eventPointer)

/**
 * Forwards the event to the package-level fetchConversationHistory, which is imported under an
 * alias.
 */
internal suspend fun LangGraphChatScreenStateManager.fetchConversationHistoryCoroutine(
    event: ConversationalAIEvent.FetchHistory,
) = fetchLangGraphConversationHistory(event)
