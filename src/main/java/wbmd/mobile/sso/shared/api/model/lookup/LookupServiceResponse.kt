/*
 * Serializable result of a lookup service call.
 */
package wbmd.mobile.sso.shared.api.model.lookup

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing keys still decode.
 */
@Serializable
data class LookupServiceResponse(
    val code: Int? = null,
    val data: List<Map<String, String>?>? = null,
    val status: String? = null,
)
