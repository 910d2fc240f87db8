// Stand-in for the survey SDK's string extension (absent).
package com.talsano.surveys.utils.extensions

fun String?.ifNullOrBlankNullable(fallback: String?): String? = if (isNullOrBlank()) fallback else this
