package wbmd.mobile.docscribe.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult

/**
 * Paging object with built in logic to make and track paged requests.
 *
 * Can either load all pages or one page at a time.
 *
 * @param initialKey the starting page.
 * @param onRestData called for each to reset our list of items and such
 * @param onResultValid called to check if page is valid
 * @param onLoadUpdated called when data loading state changes.
 * @param onRefreshUpdated called when refresh state changes
 * @param onRequest called for each request to fetch one page.
 * @param getNextKey called after the response is received, this gives the key of the next page to be retrieved.
 * @param onError  called if an error occurs.
 * @param onSuccess  called when one page is loaded. passes the resulting items and the key for the next page to be retrieved.
 * @param onSuccessMultiple called when all pages are loaded. passes the list of resulting items and the key of the page after the last page.
 */
class DefaultPaginator<Response, Error : DataError>(
    private val initialKey: Int,
    private val onRestData: () -> Unit,
    private val onResultValid: (Response) -> Boolean,
    private val onLoadUpdated: (Boolean) -> Unit,
    private val onRefreshUpdated: (Boolean) -> Unit,
    private val onRequest: suspend (nextKey: Int) -> Flow<DataResult<Response, Error>>,
    private val getNextKey: suspend (Response) -> Int,
    private val onError: suspend (error: DataError?) -> Unit,
    private val onSuccess: suspend (response: Response, key: Int) -> Unit,
    private val onSuccessMultiple: suspend (responses: List<Response>, key: Int, hasError: Boolean) -> Unit
) : Paginator<Response, Error> {

    private var isMakingRequest = false //set when actively making server request(s), clear when done

    private var currentKey = initialKey // sets up initial key

    /**
     * Loads the next page.
     *
     * [wasPulled] should be true if this is called because of pull-to-refresh so we know which progress indicator is needed.
     * If [refreshPage] is true, the current page will be reset to the original key.
     */
    override suspend fun loadNextItems(wasPulled: Boolean, refreshPage: Boolean) {
        // A call made while another load is in flight returns at once, with no request and no
        // callbacks.
        if (isMakingRequest) return
        isMakingRequest = true

        if (refreshPage) {
            currentKey = initialKey
        }

        if (wasPulled) {
            onRefreshUpdated(true)
        } else {
            onLoadUpdated(true)
        }

        //communicate with server

        val flowResult = onRequest(currentKey)

        // Every emission updates the key and clears both progress indicators, not only the last
        // one.
        flowResult.collectLatest {
            when (it) {
                is DataResult.Success -> {
                    currentKey = getNextKey(it.data)
                    onSuccess(
                        it.data,
                        currentKey
                    )
                }
                is DataResult.Failure -> {
                    onError(it.error)

                }
            }

            onLoadUpdated(false)
            onRefreshUpdated(false)
        }

        isMakingRequest = false
    }

    /**
     * Loads all pages until the [endPage] is reached.
     *
     * Overrides existing data.
     */
    override suspend fun loadAllPages(endPage: Int) {
        currentKey = initialKey // sets up initial key
        var currentPage = initialKey //set starting page
        val responses = mutableListOf<Response>()
        var hasError = false
        // Existing data is cleared before any request, so it stays cleared even if the load stops
        // early.
        onRestData()
        // endPage is exclusive: with initialKey 1 and endPage 4, pages 1, 2 and 3 are counted. If
        // endPage is not above initialKey, nothing is requested and onSuccessMultiple gets an
        // empty list.
        while (currentPage < endPage) {
            // Leaving here skips both onLoadUpdated(false) and onSuccessMultiple.
            if (isMakingRequest) return
            isMakingRequest = true
            onLoadUpdated(true)
            try {
                val flowResult = onRequest(currentKey)

                flowResult.collectLatest {
                    when (it) {
                        is DataResult.Success -> {
                            //if valid parse and add
                            if(onResultValid(it.data)) {
                                responses.add(it.data)
                                // An invalid result still counts toward endPage but keeps
                                // currentKey, so the next pass asks for the same key again.
                                currentKey = currentKey + 1
                            }

                            currentPage++ //moving onto next page
                        }
                        is DataResult.Failure -> {
                            onError(it.error)
                            isMakingRequest = false
                            //stop requesting further pages
                            hasError = true
                            currentPage = endPage
                            return@collectLatest
                        }
                    }
                }

            }catch (e: Exception)
            {
                // Responses gathered so far are dropped, and onError gets null because there is no
                // DataError.
                onError(null)
                isMakingRequest = false
                return  //leaving
            }

            isMakingRequest = false
        }

        onLoadUpdated(false)

        // hasError is true if a page failed. The key passed is the one after the last valid page.
        onSuccessMultiple(responses, currentKey, hasError)

    }

    /**
     * Starts over from the initial key.
     */
    override fun reset() {
        currentKey = initialKey
    }



}
