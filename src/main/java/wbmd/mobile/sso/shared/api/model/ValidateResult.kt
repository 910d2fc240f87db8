/*
 * Outcome of a validation, keeping validation messages apart from API error messages and code.
 */
package wbmd.mobile.sso.shared.api.model

data class ValidateResult (
    val validated: Boolean,
    val validationErrorMessage: String? = null,
    val apiErrorMessage: String? = null,
    val code: Int? = null
)
