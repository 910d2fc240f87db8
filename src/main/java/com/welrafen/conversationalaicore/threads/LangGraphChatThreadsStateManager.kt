/*
 * Holds the chat threads screen state in a MutableStateFlow and fills it from an AI provider: a
 * first-page load, further pages appended by offset, and rename and delete changes applied to the
 * local list only after the provider reports success. Every operation launches on viewModelScope
 * and writes state through setState. Each failure stores only the failure message in error and
 * leaves the current threads in place. On construction, local storage is wiped whenever the
 * configured provider qualifier differs from the stored one.
 */
package com.welrafen.conversationalaicore.threads

import com.welrafen.conversationalaicore.aihub.cache.AiHubCacheManager
import com.welrafen.conversationalaicore.datasource.ChatThreadsStateManager
import com.welrafen.conversationalaicore.datasource.local.LocalDataSource
import com.welrafen.conversationalaicore.datasource.local.LocalDataSourceImpl
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.mapToChatThreads
import com.welrafen.conversationalaicore.utils.setState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

internal class LangGraphChatThreadsStateManager(
    private val provider: AiProviderContract,
    override val viewModelScope: CoroutineScope,
    override val localDataSource: LocalDataSource = LocalDataSourceImpl(),
    private val aiHubCacheManager: AiHubCacheManager? = null,
) : ChatThreadsStateManager {

    private val logClassName = this::class.simpleName

    init {
        // Handle aiProvider if we try to use a different provider remove all the localdata
        if (ConversationalAISettings.currentAIProvider.qualifier != localDataSource.aiProviderName) {
            // The stored name is rewritten after cleaning, so a later construction with the same
            // provider skips the wipe and keeps its data.
            localDataSource.cleanStorage()
            localDataSource.aiProviderName = ConversationalAISettings.currentAIProvider.qualifier
        }
    }

    /**
     * The state starts from initialState, and fetchThreads later replaces its threads list as a
     * whole.
     */
    override val mutableUiState: MutableStateFlow<ChatThreadsScreenState> =
        MutableStateFlow(value = ChatThreadsScreenState.initialState)

    override fun fetchThreads() {
        viewModelScope.launch {
            // isLoading is raised before the suspending provider call and lowered on both
            // outcomes, so the UI shows progress for exactly the request's duration.
            setState { copy(isLoading = true) }

            val threadsResult = provider.fetchThreads()
            threadsResult.onSuccess { response ->
                CoreLogger.log("Fetched threads successfully", logClassName)
                setState {
                    copy(
                        isLoading = false,
                        error = null,
                        hasMore = response.hasMore == true,
                        threads = response.mapToChatThreads(),
                    )
                }
            }.onFailure { failure ->
                CoreLogger.log("Error fetching threads: ${failure.message}", logClassName)
                // On failure the threads already shown are kept; only the loading flag and the
                // error change.
                setState { copy(isLoading = false, error = failure.message) }
            }
        }
    }

    override fun fetchNextPage() {
        viewModelScope.launch {
            // Only ChatThreadsUiInfo entries count toward the offset, not headers, so [Header,
            // Info, Info, Header, Info] gives a skip of 3.
            val skip = mutableUiState.value.threads.count { it is ChatThreadsUiComponent.ChatThreadsUiInfo }

            // An empty list means no first page has loaded yet, so no page request is made.
            if (skip == 0) return@launch

            val threadsResult = provider.fetchThreads(skip.toString())
            threadsResult.onSuccess { response ->
                CoreLogger.log("Fetched threads successfully", logClassName)

                val mappedThreads = response.mapToChatThreads()
                // Only a header at the very start of the new page can duplicate the section that
                // ended the previous page.
                val firstItem = mappedThreads.firstOrNull() as? ChatThreadsUiComponent.Header


                // The header counts as duplicate when it equals the last header already in the
                // list, ignoring case; an existing "Today" and an incoming "today" keep the
                // continuing section under one header.
                val headerAlreadyExists = if (firstItem != null) {
                    mutableUiState.value.threads.filterIsInstance<ChatThreadsUiComponent.Header>()
                        .lastOrNull()?.content?.equals(firstItem.content, ignoreCase = true) == true
                } else {
                    false
                }

                setState {
                    copy(
                        isLoading = false,
                        hasMore = response.hasMore == true,
                        threads = if (headerAlreadyExists) this.threads + mappedThreads.filterNot {
                            // Identity comparison drops only that leading header instance and
                            // keeps any other equal header further down the page.
                            it === firstItem
                        } else this.threads + mappedThreads
                    )
                }
            }.onFailure { failure ->
                CoreLogger.log("Error fetching threads: ${failure.message}", logClassName)
                // Unlike fetchThreads, this path never raises isLoading, so lowering it here only
                // matters if something else raised it.
                setState { copy(isLoading = false, error = failure.message) }
            }
        }
    }

    override fun renameThread(threadId: String, newName: String) {
        viewModelScope.launch {
            val result = provider.renameThread(threadId, newName)
            result.onSuccess { response ->
                CoreLogger.log("Thread renamed successfully: ${response.threadId}", logClassName)

                // Update the thread name in the local state
                setState {
                    copy(
                        threads = threads.map { thread ->
                            if (thread is ChatThreadsUiComponent.ChatThreadsUiInfo && thread.conversationId == threadId) {
                                thread.copy(conversationTitle = newName)
                            } else {
                                thread
                            }
                        }
                    )
                }
            }.onFailure { failure ->
                CoreLogger.log("Error renaming thread: ${failure.message}", logClassName)
                // A failed rename leaves the title unchanged and only records the error.
                setState { copy(error = failure.message) }
            }
        }
    }

    override fun deleteThread(threadId: String) {
        viewModelScope.launch {
            val result = provider.deleteThread(threadId)
            result.onSuccess { response ->
                CoreLogger.log("Thread deleted successfully: ${response.threadId}", logClassName)

                // Remove the thread from the local state and handle empty header sections
                setState {
                    val updatedThreads = threads.toMutableList()
                    // Only the first entry with this conversationId is removed.
                    val indexOfDeletedThread = updatedThreads.indexOfFirst {
                        it is ChatThreadsUiComponent.ChatThreadsUiInfo && it.conversationId == threadId
                    }
                    if (indexOfDeletedThread != -1) {
                        updatedThreads.removeAt(indexOfDeletedThread)

                        // Find the preceding Header
                        var headerIndex = indexOfDeletedThread - 1
                        // Walks backwards from the removed position to find the header that owns
                        // its section.
                        while (headerIndex >= 0 && updatedThreads[headerIndex] !is ChatThreadsUiComponent.Header) {
                            headerIndex--
                        }

                        if (headerIndex >= 0) {
                            // Check if there are items after the Header
                            var nextIndex = headerIndex + 1
                            // Skips entries that are neither threads nor headers to find what
                            // follows the header.
                            while (nextIndex < updatedThreads.size &&
                                updatedThreads[nextIndex] !is ChatThreadsUiComponent.ChatThreadsUiInfo &&
                                updatedThreads[nextIndex] !is ChatThreadsUiComponent.Header) {
                                nextIndex++
                            }

                            // The section is empty if the scan reaches the end or another header;
                            // e.g. [H1, A, H2, B] minus B leaves H2 with nothing after it, so H2
                            // is removed, giving [H1, A].
                            val hasItemsUnderHeader = nextIndex < updatedThreads.size &&
                                    updatedThreads[nextIndex] !is ChatThreadsUiComponent.Header

                            if (!hasItemsUnderHeader) {
                                // Remove the Header if no items are under it
                                updatedThreads.removeAt(headerIndex)
                            }
                        }
                    }

                    // Clear recent thread from cache if it matches the deleted one
                    aiHubCacheManager?.clearRecentThreadIfMatches(threadId)

                    copy(threads = updatedThreads)
                }
            }.onFailure { failure ->
                CoreLogger.log("Error deleting thread: ${failure.message}", logClassName)
                // A failed delete keeps the thread in the list and only records the error.
                setState { copy(error = failure.message) }
            }
        }
    }
}
