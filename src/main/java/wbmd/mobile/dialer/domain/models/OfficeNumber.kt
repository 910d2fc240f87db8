/*
 * Serializable office name and phone number; an instance built without an explicit id gets a fresh
 * random UUID string.
 */
package wbmd.mobile.dialer.domain.models

import java.util.UUID

import kotlinx.serialization.Serializable

@Serializable
data class OfficeNumber(
    val id: String = UUID.randomUUID().toString(),
    val officeName: String = "",
    val phoneNumber: String = "",
)
