/*
 * Loads a conversation's stored history through the provider and rebuilds the chat component list
 * on the manager's state from it. The conversation id comes from the event or from the local data
 * source and is written back to the local data source before the request. isHistoryFetched is
 * cleared before fetching and set true on every exit: no id, success or failure. A not-found
 * failure notifies the error listener and resets the stored id.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.provider.models.FetchHistoryRequest
import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.setState

class FetchConversationHistoryAction(
    private val event: ConversationalAIEvent.FetchHistory,
    private val manager: DifyChatScreenStateManager
) {
    suspend fun invoke() {
        // The event's id wins whenever it is non-null, so an event id of "" with a stored id of
        // "abc" picks "" and returns early below.
        val conversationId = event.conversationId ?: manager.localDataSource.conversationId
        if (conversationId.isNullOrEmpty()) {
            manager.setState { copy(isHistoryFetched = true) }
            return
        }

        // Stored before the request so later actions use this id; a not-found failure below resets
        // it.
        manager.localDataSource.conversationId = conversationId
        manager.setState { copy(isHistoryFetched = false) }

        val requestParams = FetchHistoryRequest(threadId = conversationId, limit = "100", offset = "")
        val result = manager.provider.fetchConversationHistory(requestParams)

        result.onSuccess { response ->
            val ignoredChatActivityList = response.historyData.filter {
                !manager.localDataSource.isChatActivityIgnored(it.runId)
            }
            val uiComponents: List<UIComponent> = ignoredChatActivityList.flatMap { item ->
                val runId = item.runId.orEmpty()
                val references = item.references
                val keyPoints = item.summary.orEmpty()
                val followUpQuestions = item.followUpQuestions

                // Each entry yields the user message, optional key points, the AI answer, then
                // optional references and follow-up questions, each preceded by a divider; an
                // entry with references but no summary or follow-ups gives four components.
                buildList<UIComponent> {
                    add(
                        UIComponent.UserMessageComponent(
                            frontendRunId = item.runId.orEmpty(),
                            messageContent = item.query.orEmpty(),
                            bubbleType = BubbleType.Sent,
                            uuid = generateUniqueId()
                        )
                    )
                    if (keyPoints.isNotEmpty()) add(UIComponent.KeyPointsComponent(replyToId = runId, keyPoints = keyPoints))
                    add(
                        UIComponent.AiMessageComponent(
                            replyToId = runId,
                            messageContent = item.answer.orEmpty(),
                            feedbackType = FeedbackType.Na
                        )
                    )
                    if (references.isNotEmpty()) {
                        add(UIComponent.HorizontalDividerComponent())
                        add(UIComponent.ReferencesComponent(replyToId = runId, references = references))
                    }
                    if (followUpQuestions.isNotEmpty()) {
                        add(UIComponent.HorizontalDividerComponent())
                        add(UIComponent.FollowUpQuestionsComponent(replyToId = runId, questions = followUpQuestions))
                    }
                }
            }
            // Replaces the whole component list rather than appending to it.
            manager.setState { copy(chatComponents = uiComponents, isHistoryFetched = true) }
        }

        result.onFailure {
            CoreLogger.log("fetchConversationHistory onFailure: $it", manager.logClassName)
            // Only not-found failures reset the id; any other failure is just logged before
            // finishing.
            if (it is ResourceNotFoundException) {
                manager.conversationalAIApiErrorListener?.onPageNotFound()
                manager.localDataSource.resetConversationId()
            }
            manager.setState { copy(isHistoryFetched = true) }
        }
    }
}
