/*
 * Loads data one page at a time by key. loadNextItems sends currentKey to onRequest and collects
 * the returned flow. On success it advances the key through getNextKey and reports the items. On
 * failure it reports the error. Each outcome also reports the loading state. reset rewinds the key
 * to initialKey.
 */
package com.welrafen.podcasts.util.pagination

import com.welrafen.podcasts.api.AppError
import com.welrafen.podcasts.api.DataResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class DefaultPaginator<Key, Item>(
    private val initialKey: Key,
    private val onLoadUpdated: (Boolean) -> Unit,
    private val onRequest: suspend (nextKey: Key) -> Flow<DataResource<List<Item>>>,
    private val getNextKey: suspend (List<Item>) -> Key,
    private val onError: suspend (AppError?) -> Unit,
    private val onSuccess: suspend (items: List<Item>, newKey: Key) -> Unit
) : Paginator<Key, Item> {
    /**
     * While a collection runs, further loadNextItems calls return at once instead of queueing.
     */
    private var isMakingRequest = false
    private var currentKey = initialKey

    override suspend fun loadNextItems() {
        if (isMakingRequest) {
            return
        }
        isMakingRequest = true
        onLoadUpdated(true)
        onRequest(currentKey).collectLatest { dataResource ->
            when (dataResource) {
                is DataResource.Success -> {
                    // The key advances before onSuccess, so the callback receives the key of the
                    // following page.
                    currentKey = getNextKey(dataResource.value)
                    onSuccess(dataResource.value, currentKey)
                    onLoadUpdated(false)
                }
                is DataResource.Failure -> {
                    onError(dataResource.error)
                    onLoadUpdated(false)
                }
                // Loading emissions change nothing, since onLoadUpdated(true) was already sent.
                DataResource.Loading -> {}
            }

        }
        // Cleared only after the flow completes.
        isMakingRequest = false
    }

    override fun reset() {
        // Only the key is rewound, so a load already running may still advance it.
        currentKey = initialKey
    }
}
