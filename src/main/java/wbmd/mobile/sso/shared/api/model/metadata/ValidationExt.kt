/*
 * Serializable validation metadata whose coded messages are looked up by messageItem.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.Serializable

@Serializable
data class ValidationExt(
    val msgs: List<MsgsItem?>? = null,
    val type: String? = null,
    val url: String? = null
) {
    fun messageItem(code: Int?): MsgsItem? {
        // A null code returns null before scanning, so messages with a null code never match.
        code ?: return null
        return msgs?.firstOrNull { it?.code == code }
    }
}
