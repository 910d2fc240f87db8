/*
 * Holds an article's identifiers, title and URL as plain strings.
 */
package com.welrafen.conversationalaicore.models

data class ArticleContextualInfo(
    val articleGuid: String,
    val articleTitle: String,
    val articleUrl: String,
    val contentTypeGuid: String
)
