package wbmd.mobile.docscribe.utils

import wbmd.mobile.docscribe.data.DataError

/**
 * Paging object with functions to make and track server requests in a paged manner.
 *
 * By default, has no implementation. [DefaultPaginator] implements it.
 */
interface Paginator<Response, Error : DataError> {
    /**
     * Loads the next page.
     *
     * [wasPulled] should be true if this is called because of pull-to-refresh so we know which progress indicator
     * is needed.
     * If [refreshPage] is true, the current page will be reset to the original key.
     *
     * Calls appropriate lambda depending on results.
     */
     suspend fun loadNextItems(wasPulled:Boolean, refreshPage: Boolean)

    /**
     * Loads all pages until the [endPage] is reached.
     *
     * Overrides existing data.
     *
     * As long as the server response is not an error, then all pages are loaded.
     */
     suspend fun loadAllPages(endPage: Int)

    /**
     * Starts over from the initial key.
     */
     fun reset()
}
