/*
 * Rebuilds the chat screen from a saved conversation. The id comes from the event or, if that is
 * null, from the local data source, and it is stored back there before the provider is called. On
 * success, each history item that is not marked ignored becomes a user bubble followed by either a
 * drug monograph or the answer pieces. The flattened list then replaces chatComponents behind the
 * ads label. Each outcome (no id, success, failure) ends by setting isHistoryFetched to true, so
 * the flag stays false only while the request is pending.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.provider.models.FetchHistoryRequest
import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.models.resolveCitationTokens
import com.welrafen.conversationalaicore.utils.setState
import com.welrafen.conversationalaicore.utils.stripUnhandledInlineTokens

internal suspend fun LangGraphChatScreenStateManager.fetchConversationHistory(
    event: ConversationalAIEvent.FetchHistory
) {
    // The event's id wins over the stored one; for example, if the event id is null and the stored
    // id is "abc", then "abc" is used.
    val conversationId = event.conversationId ?: localDataSource.conversationId
    // An empty id is treated like a missing one: no request is made, chatComponents stays as it
    // was, and loading is simply marked finished.
    if (conversationId.isNullOrEmpty()) {
        setState { it.copy(isHistoryFetched = true) }
        return
    }
    localDataSource.conversationId = conversationId
    // Setting the flag to false before the call marks history as loading until one of the result
    // branches sets it back to true.
    setState { it.copy(isHistoryFetched = false) }

    val request = FetchHistoryRequest(
        conversationId,
        "100",
        "",
    )

    provider.fetchConversationHistory(request)
        .onSuccess { response ->
            val items = response.historyData.filterNot {
                // Items whose runId the local source reports as ignored are removed before any
                // component is built, so they leave no trace on screen.
                localDataSource.isChatActivityIgnored(it.runId)
            }
            // All items are flattened into one list, appended in response order, so the
            // conversation keeps its original sequence.
            val component = buildList {
                items.forEach { item ->
                    val runId = item.runId.orEmpty()
                    val queryText = item.query.orEmpty()
                    val summary = item.summary.orEmpty()
                    val answerText = item.answer.orEmpty()
                    val references = item.references
                    val followUpQuestions = item.followUpQuestions
                    val itemComponents = buildList {
                        // The user bubble is always the first component of an item, even when the
                        // query is null and the text is therefore empty.
                        add(
                            UIComponent.UserMessageComponent(
                                frontendRunId = item.runId.orEmpty(),
                                messageContent = queryText,
                                bubbleType = BubbleType.Sent,
                                uuid = generateUniqueId(),
                            )
                        )
                        // A monograph stands in for the whole answer, so such an item shows no
                        // chip, summary, answer, references, follow-ups or error.
                        val drugMonograph = item.drugMonograph
                        if (drugMonograph != null) {
                            add(
                                UIComponent.DrugMonographComponent(
                                    replyToId = runId,
                                    monograph = drugMonograph,
                                )
                            )
                        } else {
                            // The status is compared without regard to case, so "ERROR" and
                            // "Error" both count as failed items.
                            val isError = item.status.equals("error", ignoreCase = true)
                            // The chip shows the reference count as text; for example, three
                            // references produce "3".
                            if (references.isNotEmpty()) {
                                add(
                                    UIComponent.ReferenceCountChipComponent(
                                        replyToId = runId,
                                        count = references.size.toString(),
                                    )
                                )
                            }
                            if (summary.isNotEmpty()) {
                                add(
                                    UIComponent.EarlySummaryComponent(
                                        replyToId = runId,
                                        earlySummary = summary.resolveCitationTokens(item.citations).stripUnhandledInlineTokens(),
                                        isClinical = false,
                                        citations = item.citations,
                                    )
                                )
                            }
                            // Answer components are skipped only when the item failed and its
                            // answer is blank. For example, status "error" with answer "  " adds
                            // nothing here, while a successful item with an empty answer still
                            // calls buildHistoryAnswerComponents.
                            if (!isError || answerText.isNotBlank()) {
                                addAll(
                                    buildHistoryAnswerComponents(
                                        answer = answerText,
                                        replyToId = runId,
                                        citations = item.citations,
                                        grayAreaModules = item.grayAreaModules,
                                        inlineFollowUpQuestions = item.inlineFollowUpQuestions,
                                    )
                                )
                            }
                            // A divider is added only when the block after it is non-empty, so an
                            // item with no references and no follow-ups ends without dividers.
                            if (references.isNotEmpty()) {
                                add(UIComponent.HorizontalDividerComponent())
                                add(
                                    UIComponent.ReferencesComponent(
                                        replyToId = runId,
                                        references = references,
                                    )
                                )
                            }
                            if (followUpQuestions.isNotEmpty()) {
                                add(UIComponent.HorizontalDividerComponent())
                                add(
                                    UIComponent.EndOfAnswerFollowUpQuestionsComponent(
                                        replyToId = runId,
                                        questions = followUpQuestions,
                                    )
                                )
                            }
                            if (isError) {
                                // The error bubble is appended last, after references and
                                // follow-ups, and only when a non-blank message exists; a failed
                                // item with a blank message shows no error text.
                                val message = item.error?.message?.takeIf { it.isNotBlank() }
                                if (message != null) {
                                    add(
                                        UIComponent.ErrorComponent(
                                            replyToId = runId,
                                            message = message,
                                            errorCode = item.error?.code,
                                        )
                                    )
                                }
                            }
                        }
                    }
                    addAll(itemComponents)
                }
            }
            setState {
                it.copy(
                chatComponents = listOf(adsLabelComponent) + component,
                isHistoryFetched = true
                )
            }
        }
        .onFailure { error ->
            CoreLogger.log("fetchConversationHistory onFailure: $error", logClassName)
            // A not-found result tells the listener and clears the stored id that was written just
            // before the request.
            if (error is ResourceNotFoundException) {
                conversationalAIApiErrorListener?.onPageNotFound()
                localDataSource.resetConversationId()
            }
            // Other failures only end the loading state; the components already on screen stay as
            // they were.
            setState { it.copy(isHistoryFetched = true) }
        }
}
