/*
 * Serializable wrapper whose optional credProps defaults to null, so input lacking that field
 * still decodes.
 */
package wbmd.mobile.sso.shared.api.model.passkey

@kotlinx.serialization.Serializable
public data class ClientExtensionResultModel(
    public val credProps: CredPropsModel? = null
)
