/*
 * One like target; with no @SerialName, its JSON keys are hostName and contentUri as written.
 */
package wbmd.mobile.nativearticles.data.remote.dto.like

import kotlinx.serialization.Serializable

@Serializable
data class LikeRequestItem(
    val hostName: String,
    val contentUri: String
)
