/*
 * Holds optional article and content-type identifiers plus a title, each null unless supplied.
 */
package com.welrafen.conversationalaicore.models

data class QueryContext(
    val articleId: String? = null,
    val articleTitle: String? = null,
    val contentTypeId: String? = null,
)
