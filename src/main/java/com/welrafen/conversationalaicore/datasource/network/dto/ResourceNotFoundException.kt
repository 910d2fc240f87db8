package com.welrafen.conversationalaicore.datasource.network.dto

/**
 * Every constructor calls super() bare, so passed message and cause are not kept.
 */
class ResourceNotFoundException : Exception {
    constructor() : super()
    constructor(message: String?) : super()
    constructor(message: String?, cause: Throwable?) : super()
    constructor(cause: Throwable?) : super()
}
