package com.solraren.internal

/**
 * Timeouts default to 1000 for connecting and 10000 for reading.
 */
class RequestOptions(
    val endpoint: String,
    val headers: Map<String, String> = emptyMap(),
    val timeoutConnect: Int = 1000,
    val timeoutRead: Int = 10000,
)
