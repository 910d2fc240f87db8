/*
 * Serializable class without properties, so JSON encoding produces an empty object.
 */
package wbmd.mobile.sso.shared.api.model.passkey

@kotlinx.serialization.Serializable
public class Extensions
