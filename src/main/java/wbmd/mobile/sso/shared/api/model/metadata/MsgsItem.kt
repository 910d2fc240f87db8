/*
 * Serializable message entry pairing optional text with an optional numeric code, both defaulting
 * to null.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.Serializable

@Serializable
data class MsgsItem(
  val msg: String? = null,
  val code: Int? = null
)
