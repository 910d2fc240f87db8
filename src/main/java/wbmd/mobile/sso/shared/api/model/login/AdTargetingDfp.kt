/*
 * Serializable holder of two optional strings, each left null when absent from decoded input.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class AdTargetingDfp(
    val siteOn: String? = null,
    val tid: String? = null
)
