/*
 * Holds one citation's source fields, all defaulting to empty strings, plus the scheme prefix used
 * when citation tokens are rewritten into links.
 */
package com.welrafen.conversationalaicore.models

data class Citation(
    val anchor: String = "",
    val citationNumber: String = "",
    val sourceDetails: String = "",
    val sourceUrl: String = "",
    val title: String = "",
    val titleChunk: String = "",
    val journal: String = "",
    val shortJournal: String = "",
    val dateOfPublication: String = "",
) {
    companion object {
        const val CITATION_LINK_SCHEME = "citation://"
    }
}
