/*
 * Holds optional string attributes for a metadata item, decoded with kotlinx.serialization. Every
 * field defaults to null, so a key absent from the input decodes without error.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only pwdRuleText is renamed, reading the key "PwdRuleText". Every other key must match its
 * property name exactly, and flags such as isPasswordRules are strings, not booleans.
 */
@Serializable
data class Attributes(

    val fullListProperty: String? = null,
    val viewFullListProperty: String? = null,
    val backButtonProperty: String? = null,
    val notFoundProperty: String? = null,
    val notListedProperty: String? = null,
    val isNotListedDisplay: String? = null,
    val isPasswordRules:String? = null,
    val pwdRules: String? = null,

    @SerialName("PwdRuleText")
    val pwdRuleText: String? = null,
    val patternPolicyCompareFields: String? = null,
    val patternValidation: String? = null,
    val isInputValidation: String? = null,
    val patternErrMsg:String? = null
)
