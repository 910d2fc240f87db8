package com.raltelor.android.reference.exception

/** An article file that cannot be read or parsed. */
class ContentParsingException(message: String, cause: Throwable? = null) : Exception(message, cause)
