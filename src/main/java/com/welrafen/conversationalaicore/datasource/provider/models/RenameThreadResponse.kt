/*
 * Result of a thread rename; every field defaults to null.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

data class RenameThreadResponse(
    val threadId: String? = null,
    val name: String? = null,
    val status: String? = null
)
