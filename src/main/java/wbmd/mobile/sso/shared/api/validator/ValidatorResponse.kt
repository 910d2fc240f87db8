/*
 * Serializable result of a validation call, both fields optional.
 */
package wbmd.mobile.sso.shared.api.validator

import kotlinx.serialization.Serializable

@Serializable
internal data class ValidatorResponse constructor(
    val code: Int? = null,
    val message: String? = null,

    )
