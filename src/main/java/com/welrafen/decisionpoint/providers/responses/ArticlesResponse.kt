/*
 * Wraps a list of Article records in a single data class value.
 */
package com.welrafen.decisionpoint.providers.responses

data class ArticlesResponse(
    val articles: List<Article>
)
