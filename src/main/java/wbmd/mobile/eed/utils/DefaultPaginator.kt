/*
 * Loads data page by page: loadNextItems collects the flow for the current key, and each Success
 * advances the key through getNextKey and passes it to onSuccess, while each Failure goes to
 * onError; onLoadUpdated(true) precedes the request and false follows each result.
 */
package wbmd.mobile.eed.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import wbmd.mobile.eed.service.AppError
import wbmd.mobile.eed.service.DataResource

class DefaultPaginator<Key, Response>  (
    private val initialKey: Key,
    private val onLoadUpdated: (Boolean) -> Unit,
    private val onRequest: suspend (Key) -> Flow<DataResource<Response>>,
    private val getNextKey: suspend (Response) -> Key,
    private val onError: suspend (AppError) -> Unit,
    private val onSuccess: suspend (items: Response, newKey: Key) -> Unit
) : Paginator<Key, Response> {
    private var currentKey = initialKey
    private var isMakingRequest = false

    override suspend fun loadNextItems() {
        // A call made while an earlier one is still collecting returns without requesting
        // anything.
        if(isMakingRequest) {
            return
        }
        isMakingRequest = true
        onLoadUpdated(true)
        onRequest(currentKey).collectLatest {
            when (it) {
                is DataResource.Success -> {
                    // The key advances before onSuccess runs, so onSuccess receives the key for
                    // the next page.
                    currentKey = getNextKey(it.value)
                    onSuccess(it.value, currentKey)
                    onLoadUpdated(false)
                }
                is DataResource.Failure -> {
                    onError(it.error)
                    onLoadUpdated(false)
                }
                else -> { }
            }
        }
        isMakingRequest = false
    }

    /**
     * Only the key is restored, so the next load requests initialKey again.
     */
    override fun reset() {
        currentKey = initialKey
    }
}
