/*
 * Serializable model holding one optional credProps flag, which stays null when the field is
 * absent.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

@Serializable
data class ExtensionsModel(
    val credProps: Boolean? = null
)
