/*
 * Holds a citation's number, source details, URL and title chunk, each defaulting to an empty
 * string.
 */
package com.welrafen.conversationalaicore.models

data class Reference(
    val citationNumber: String = "",
    val sourceDetails: String = "",
    val sourceUrl: String = "",
    val titleChunk: String = "",
)
