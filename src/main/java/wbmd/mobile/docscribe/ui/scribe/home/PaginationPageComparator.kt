package wbmd.mobile.docscribe.ui.scribe.home

import wbmd.mobile.docscribe.model.TranscriptResponse

/**
 * Comparator for sorting TranscriptResponse by page number
 */
class PaginationPageComparator : Comparator<TranscriptResponse> {
    /**
     * Sorts ascending by pagination.page; equal page numbers compare as 0.
     */
    override fun compare(a: TranscriptResponse, b: TranscriptResponse): Int =
        compareValues(a.pagination.page, b.pagination.page)
}
