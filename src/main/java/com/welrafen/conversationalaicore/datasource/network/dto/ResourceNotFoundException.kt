package com.welrafen.conversationalaicore.datasource.network.dto

/**
 * Every constructor passes its message and cause on to Exception.
 */
class ResourceNotFoundException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
