/*
 * Holds one lookup entry decoded with kotlinx.serialization; the JSON key "val" is read into valX.
 */
package wbmd.mobile.sso.shared.api.model.lookup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Reference(
    val id: String,
    val text: String,
    val type: Int,
    @SerialName("val")
    val valX: String
)
