package wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe

/**
 * Show loading in the center only while loading with no transcripts and no search query.
 */
val DxImportFromScribeState.showMiddleLoading: Boolean
    get() = isLoading && transcripts.isEmpty() && searchQuery.isBlank()
