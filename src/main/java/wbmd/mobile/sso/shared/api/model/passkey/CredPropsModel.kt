/*
 * Serializable model whose optional rk flag defaults to null when the decoded input omits it.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

@Serializable
public data class CredPropsModel(
    public val rk: Boolean? = null,
)
