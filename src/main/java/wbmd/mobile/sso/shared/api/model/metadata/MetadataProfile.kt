/*
 * A serializable profile flag that tells whether the profile token has expired; it is null when
 * absent.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.Serializable

@Serializable
data class MetadataProfile(
    val profTokenExpired: Boolean? = null
)
