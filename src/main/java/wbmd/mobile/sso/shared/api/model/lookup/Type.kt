/*
 * Decodes a lookup group: its Reference entries, a total count and a type identifier.
 */
package wbmd.mobile.sso.shared.api.model.lookup

import kotlinx.serialization.Serializable

@Serializable
data class Type(
    val references: List<Reference>,
    val totalCount: Int,
    val typeID: String
)
