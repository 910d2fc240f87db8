package com.welrafen.conversationalaicore.datasource.network.dto

/**
 * Thrown when a server-sent-event stream breaks off before its end event, so callers can start
 * the recovery sync instead of showing a plain error.
 */
class StreamInterruptedException(message: String?, cause: Throwable? = null) : Exception(message, cause)
