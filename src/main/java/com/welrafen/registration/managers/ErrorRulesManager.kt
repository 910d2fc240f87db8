/*
 * Routes registration validation by a field key string. "formError" goes to error-code lookups and
 * a lock card, the password key goes to PasswordRulesManager's pattern checks and checklist, the
 * email key goes to EmailRulesManager's info card, and any other key gives no error or no UI.
 * hasErrorValidationBy decides whether a field is in error, localValidation and
 * shouldShowValidation test the typed password against its compare field, and the getComposable
 * functions build the matching composable lambda. The password paths share
 * PasswordRulesManager.validations: setPatternValidations fills it and the checklist builder reads
 * it.
 */
package com.welrafen.registration.managers

import androidx.compose.runtime.Composable
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

object ErrorRulesManager {
    /**
     * Public so callers can pass it as the key value to mark a form-level error instead of a
     * field-level one.
     */
    const val formError = "formError"
    private const val regEmail = "regEmail"
    private const val regPassword = "regPassword"

    /**
     * The formError check comes before the errorField check, so a form-level error is still
     * resolved through ErrorCodeManager when the field is null. A null field with any other key
     * returns false.
     */
    fun hasErrorValidationBy(
        errorCode: Int?,
        fieldId: String?,
        errorField: ProcessedRegField?,
        userData: HashMap<String, UserSelectedData>,
        value: String?,
        userInput: UserSelectedData?
    ): Boolean {
        return when {
            value == formError -> {
                ErrorCodeManager.isErrorCodeRegisteredForField(errorCode, fieldId)
            }
            errorField != null -> hasErrorValidationBy(errorField, userData, value, userInput)
            else -> false
        }
    }

    fun hasErrorValidationBy(
        errorField: ProcessedRegField,
        userData: HashMap<String, UserSelectedData>,
        value: String?,
        userInput: UserSelectedData?,
    ): Boolean {
        return when {
            // setPatternValidations is called for its side effect, and the result is true when the
            // list it leaves in PasswordRulesManager.validations is non-empty. The typed password
            // is not tested here.
            value == regPassword -> {
                PasswordRulesManager.setPatternValidations(errorField.attributes)
                PasswordRulesManager.validations.any()
            }

            value == regEmail -> {
                EmailRulesManager.getValidations(errorField.attributes, userInput)
            }

            else -> false
        }
    }


    /**
     * Uses the field's own id as the key, so only a field whose id equals the password key is
     * checked and every other field passes.
     */
    fun ProcessedRegField.localValidation(userValues: HashMap<String, UserSelectedData>) = localValidation(this, userValues, this.id)

    fun localValidation(
        errorField: ProcessedRegField,
        userValues: HashMap<String, UserSelectedData>,
        value: String?,
    ): Boolean {
        return when {
            value == regPassword -> {
                // A missing primary value becomes an empty string, but the secondary stays
                // nullable. When the attributes or patternPolicyCompareFields are null, the lookup
                // uses a null key, which finds nothing in a HashMap, so the secondary is null.
                val primary = userValues[value]?.dataValue ?: ""
                val secondary = userValues[errorField.attributes?.patternPolicyCompareFields]?.dataValue
                PasswordRulesManager.allAreValid(primary, secondary)
            }

            else -> true
        }
    }

    /**
     * The actions a card reports back through onActionClick. OnOpenDeepLink carries the link to
     * open.
     */
    interface ValidationAction {
        data object Retry : ValidationAction
        data object BackToRegistration : ValidationAction
        data object Dismiss : ValidationAction
        data object OnOpenContactSupport : ValidationAction
        data class OnOpenDeepLink(val link: String) : ValidationAction
    }

    /**
     * Never returns null: a null result from the delegate is replaced with an empty lambda, so
     * callers can always invoke the result.
     */
    fun getComposableValidationBy(
        errorField: ProcessedRegField?,
        errorData: ErrorFieldData?,
        userValues: HashMap<String, UserSelectedData>,
        userInput: UserSelectedData?,
        onActionClick: ((ValidationAction) -> Unit)?,
        value: String?,
        getContactUsButtonInfo: () -> Pair<String, String>?,
    ): @Composable () -> Unit {
        return when {
            value == formError -> {
                // Code 107 routes the card's action to contact support instead of dismissing
                val isAccountLockedError = errorData?.code == ErrorCodeManager.ACCOUNT_LOCKOUT_ERROR_CODE
                // Title and body are parsed once, before the lambda, so the card shows the content
                // as it was at call time. The lock flag lets the parser use the contact-us info.
                val (title, body) = PasswordRulesManager.parsePasswordLockCardContent(
                    errorData?.message, isAccountLockedError, getContactUsButtonInfo
                );

                {
                    PasswordRulesManager.PasswordLockCard(
                        errorCode = errorData?.code, message = title, buttonText = body, onActionClick = {
                            if (isAccountLockedError) {
                                onActionClick?.invoke(ValidationAction.OnOpenContactSupport)
                            } else {
                                onActionClick?.invoke(ValidationAction.Dismiss)
                            }
                        })
                }
            }

            // The delegate repeats the formError check, but that key is already handled above, so
            // only its field-key branch is reached from here.
            errorField != null -> {
                getComposableValidation(errorField, errorData, userValues, userInput, onActionClick, value, getContactUsButtonInfo)
                    ?: {}
            }

            else -> {
                {}
            }
        }
    }

    /**
     * Nullable variant: it builds the same lock card for formError and otherwise returns whatever
     * the field-key builder gives, which may be null.
     */
    fun getComposableValidation(
        errorField: ProcessedRegField,
        errorData: ErrorFieldData?,
        userValues: HashMap<String, UserSelectedData>,
        userInput: UserSelectedData?,
        onActionClick: ((ValidationAction) -> Unit)?,
        value: String?,
        getContactUsButtonInfo: () -> Pair<String, String>?,
    ): (@Composable () -> Unit)? {
        return when {
            value == formError -> {
                // Code 107 routes the card's action to contact support instead of dismissing
                val isAccountLockedError = errorData?.code == ErrorCodeManager.ACCOUNT_LOCKOUT_ERROR_CODE
                val (title, body) = PasswordRulesManager.parsePasswordLockCardContent(
                    errorData?.message, isAccountLockedError, getContactUsButtonInfo
                );
                {
                    PasswordRulesManager.PasswordLockCard(
                        errorCode = errorData?.code, message = title, buttonText = body, onActionClick = {
                            if (isAccountLockedError) {
                                onActionClick?.invoke(ValidationAction.OnOpenContactSupport)
                            } else {
                                onActionClick?.invoke(ValidationAction.Dismiss)
                            }
                        })
                }
            }

            else -> getComposableValidation(errorField, userValues, value, userInput, onActionClick)
        }
    }

    fun getComposableValidation(
        errorField: ProcessedRegField,
        userValues: HashMap<String, UserSelectedData>,
        value: String?,
        userInput: UserSelectedData?,
        onActionClick: ((ValidationAction) -> Unit)? = null,
    ): (@Composable () -> Unit)? {
        return when {
            value == regPassword -> {
                val primary = userValues[value]?.dataValue ?: ""
                // Unlike localValidation, a missing secondary value becomes an empty string here.
                val secondary = userValues[errorField.attributes?.patternPolicyCompareFields]?.dataValue ?: ""
                // Reads the list when the lambda is built, so the checklist depends on an earlier
                // setPatternValidations call, such as the one in hasErrorValidationBy. Without
                // that call the list may be empty or belong to another field.
                val validations = PasswordRulesManager.validations;

                {
                    PasswordRulesManager.PasswordValidationChecklist(primary, secondary, validations)
                }
            }

            value == regEmail -> {
                // The middle part of the parsed triple is dropped, and the third part is passed as
                // the image URL.
                val (title, _, body) = EmailRulesManager.parseInfoCardContent(userInput?.errorString);
                {
                    EmailRulesManager.InfoCard(message = title, buttonText = "", imageUrl = body, onActionClick = {
                        onActionClick?.invoke(ValidationAction.BackToRegistration)
                    })
                }
            }

            else -> null
        }
    }

    /**
     * Mirrors localValidation's password check, negated: it is true only for the password key when
     * allAreValid fails. A null errorField leaves the secondary null.
     */
    fun shouldShowValidation(errorField: ProcessedRegField?, userValues: HashMap<String, UserSelectedData>, value: String?): Boolean {
        return when {
            value == regPassword -> {
                val primary = userValues[value]?.dataValue ?: ""
                val secondary = userValues[errorField?.attributes?.patternPolicyCompareFields]?.dataValue
                !PasswordRulesManager.allAreValid(primary, secondary)
            }

            else -> false
        }
    }
}
