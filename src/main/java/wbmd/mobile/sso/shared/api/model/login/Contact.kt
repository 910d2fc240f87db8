package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val type: String? = null,
    val value: String? = null
)
