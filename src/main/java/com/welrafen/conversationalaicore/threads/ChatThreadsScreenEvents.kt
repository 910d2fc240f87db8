/*
 * Lists the actions the threads screen sends to processEvent: load the list, load the next page,
 * rename a thread by id, or delete one.
 */
package com.welrafen.conversationalaicore.threads

sealed class ChatThreadsScreenEvents {
    data object FetchChatThreads : ChatThreadsScreenEvents()
    data object FetchNextPage : ChatThreadsScreenEvents()
    data class RenameThread(val threadId: String, val newName: String) : ChatThreadsScreenEvents()
    data class DeleteThread(val threadId: String) : ChatThreadsScreenEvents()
}
