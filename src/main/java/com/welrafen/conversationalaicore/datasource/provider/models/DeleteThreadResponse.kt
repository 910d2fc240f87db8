/*
 * Carries the result of a thread delete, and every field may be null, defaulting to null.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

data class DeleteThreadResponse(val threadId: String? = null, val status: String? = null, val message: String? = null)
