/*
 * Pairs a transcript with an optional, nullable summarization for one list row.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.Transcript

data class HomeRowItem(
    val transcript: Transcript,
    val summarization: Summarization?,
)
