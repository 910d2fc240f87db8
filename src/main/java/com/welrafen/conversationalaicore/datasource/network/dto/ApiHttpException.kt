/*
 * Exception that carries an integer status code with its message and optional cause.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

class ApiHttpException(
    val statusCode: Int,
    override val message: String,
    cause: Throwable? = null
) : Exception(message, cause)
