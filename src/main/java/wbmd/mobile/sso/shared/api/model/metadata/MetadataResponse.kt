/*
 * Serializable metadata response model; each property defaults to null, so omitted keys still
 * decode.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.Serializable

@Serializable
data class MetadataResponse(
  val header: Header? = null,
  val fields: List<FieldsItem?>? = null,
  val profile: MetadataProfile? = null
)
