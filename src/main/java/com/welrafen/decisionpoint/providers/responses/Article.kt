/*
 * Holds one article's author name parts, id, title, url, paths, status, subject and duration, with
 * every field non-null and set at construction.
 */
package com.welrafen.decisionpoint.providers.responses

data class Article(
    val firstName: String,
    val middleName: String,
    val lastName: String,
    val articleId: Int,
    val articleTitle: String,
    val url: String,
    val paths: List<String>,
    val basePath: String,
    val status: String,
    val subject: String,
    val mediaDuration:String,
)
