package wbmd.mobile.docscribe.ui.home

/**
 * True only for a plain load: no search text, end not reached, and not copying.
 */
val HomeState.showMiddleLoading
    get() = isLoading &&
            searchQuery.isBlank() &&
            !wasReachedEnd &&
            !isCopying
