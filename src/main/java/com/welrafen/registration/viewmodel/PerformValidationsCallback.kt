/*
 * Validates the registration fields in order, up to an optional stopping field, and folds every
 * result into the view model's shared isDataValid flag. A field is skipped when it is hidden,
 * already judged in a non-registration flow, equal to the stored profile email, or flagged by a
 * noval entry. Otherwise it goes through its own validate callback, and that result is combined
 * with ErrorRulesManager's local check. Every path ends by calling completeValidationWhenDone with
 * the count of fields still left, so the view model can tell when the pass is finished. In the
 * registration flow the caller's scrollTo reference collects the topmost failing position.
 */
package com.welrafen.registration.viewmodel

import android.content.Context

import com.welrafen.registration.keychain.KeychainManager
import com.welrafen.registration.managers.ErrorCodeManager
import com.welrafen.registration.managers.ErrorRulesManager
import com.welrafen.registration.model.NetworkState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.session.SessionManager

internal fun performValidationsCallback(
    baseViewModel: BaseViewModel,
    untillField: ProcessedRegField?,
    isRegFlow: Boolean,
    context: Context?,
    completion: ((Boolean) -> Unit),
    scrollTo: Ref.ObjectRef<Int?>,
    scope: CoroutineScope
) {

    // Reset before each pass: null means no field has reported yet, and the validity folds below
    // read null as true.
    baseViewModel.isDataValid = null
    baseViewModel.tobeValidatedFieldsCount = 0

    var tobeValidated = baseViewModel.processedRegFields

    //limit the list up to untillField
    untillField?.let {
        // The stopping field is included: if it sits at index 2, subList(0, 3) covers the first
        // three fields. A field that is not in the list leaves the whole list in place.
        if (baseViewModel.processedRegFields?.contains(it) == true)
            tobeValidated = baseViewModel.processedRegFields?.subList(
                0,
                (baseViewModel.processedRegFields?.indexOf(it) ?: -1) + 1
            )
    }

    // Always written into userValues, which is the map handed to every field's validate call.
    baseViewModel.userValues["lang"] =
        UserSelectedData(baseViewModel.regPrefs.client.lang)

    // A null field list skips validation entirely and only posts LOADED.
    tobeValidated?.let { regFields ->

        var remainingFieldsToValidate = regFields.size

        // With an empty list LOADED is posted here, and since the loop never runs,
        // completeValidationWhenDone is not called from this function.
        if (remainingFieldsToValidate == 0) {
            baseViewModel.networkState.postValue(NetworkState.LOADED)
        }

        // The counter drops before each field is handled, so the last field sees 0; with three
        // skipped fields the counts passed are 2, 1 and 0.
        regFields.forEach { field ->

            remainingFieldsToValidate--

            if (field.show.not()) {
                // A hidden field never lowers validity; it only turns an unset flag into true.
                baseViewModel.isDataValid = baseViewModel.isDataValid ?: true
                baseViewModel.completeValidationWhenDone(
                    remainingFieldsToValidate,
                    isRegFlow,
                    completion,
                    scrollTo.element
                )
            } else {
                //fields are validated unless found otherwise
                var noValidate = false

                //check if field needs to be validated
                if (isRegFlow.not()) {
                    // Outside the registration flow a stored isValid is reused instead of
                    // validating again, and fields with no entry are skipped; an entry whose
                    // isValid is null is still validated.
                    if (baseViewModel.userValues.containsKey(field.id)) {
                        baseViewModel.userValues[field.id]?.isValid?.let {
                            noValidate = true

                            // Once the flag is false it stays false: null and true give true, true
                            // and false give false, and false with anything gives false.
                            baseViewModel.isDataValid =
                                baseViewModel.isDataValid != false && it
                        }
                    } else {
                        noValidate = true
                    }
                }

                // An email already equal to the signed-in profile's email is marked valid and
                // skips the validate call.
                if (!noValidate && field.id == "regEmail" && baseViewModel.userValues.containsKey(
                        field.id
                    )
                ) {
                    val userValue = SessionManager.getProfile()?.email
                    val emailData = baseViewModel.userValues[field.id]
                    if (emailData != null && userValue != null && emailData.dataForReg == userValue) {
                        noValidate = true
                        emailData.isValid = noValidate
                        emailData.errorString = null
                        baseViewModel.userValues[field.id] = emailData
                    }

                    // Whenever a context exists, the entered email is saved to the local keychain,
                    // whether or not it matched the profile.
                    context?.let {
                        KeychainManager.saveToLocalKeychain(
                            it,
                            "com.beltenex.wbmdproffesionalauthentication.username.keychain.key",
                            emailData?.dataForReg
                        )
                    }

                }

                // A companion entry keyed by the field id plus noval whose dataKey is "true"
                // forces the field to be skipped in either flow.
                baseViewModel.userValues[field.id + "noval"]?.let {
                    if (it.dataKey == "true") noValidate = true
                }

                if (noValidate) {
                    baseViewModel.completeValidationWhenDone(
                        remainingFieldsToValidate,
                        isRegFlow,
                        completion,
                        scrollTo.element
                    )
                } else {

                    // Registers one pending validation with the view model before validate is
                    // started.
                    baseViewModel.updatedTobeValidatedCount(true)

                    // The lambda captures remainingFieldsToValidate as a shared variable, so its
                    // closing completeValidationWhenDone call reads the count that is current when
                    // the callback runs.
                    field.validate(baseViewModel.userValues) { validationResult ->
                        val isValid = validationResult.validated
                        val validateLocally =
                            ErrorRulesManager.localValidation(field, baseViewModel.userValues, field.id)

                        val errorMsg = validationResult.validationErrorMessage
                        val apiErrorMsg = validationResult.apiErrorMessage

                        // The server result and the local rule check must both pass, and they are
                        // folded with the same null-as-true rule used for skipped fields.
                        baseViewModel.isDataValid =
                            baseViewModel.isDataValid != false && isValid && validateLocally

                        // In the registration flow an empty entry is created for a field with no
                        // value, so that field can still carry its error state.
                        if (isRegFlow)
                            if (!baseViewModel.userValues.containsKey(field.id))
                                baseViewModel.userValues[field.id] = UserSelectedData()

                        // The previous error code is read before it is overwritten, so
                        // ErrorCodeManager can compare the old code with the new one.
                        baseViewModel.userValues[field.id]?.let { fieldData ->

                            val oldErrorCode = fieldData.errorCode

                            // An API error only raises showNetworkError and leaves the field's
                            // earlier validity, message and code as they were.
                            if (apiErrorMsg != null) {
                                baseViewModel.showNetworkError = true
                            } else {
                                fieldData.isValid = isValid && validateLocally
                                fieldData.errorString = errorMsg
                                fieldData.errorCode = validationResult.code
                            }

                            baseViewModel.userValues[field.id] = fieldData

                            //drop the deep link data once the email no longer matches it
                            if (field.id == "regEmail")
                                baseViewModel.authorizationDeepLinkData?.let {
                                    if (it.email != fieldData.dataValue)
                                        baseViewModel.authorizationDeepLinkData = null
                                }

                            ErrorCodeManager.processValidationErrorCode(
                                code = validationResult.code,
                                previousCode = oldErrorCode,
                                fieldId = field.id, processedRegFields = baseViewModel.processedRegFields,
                                context = context,
                                userValues = baseViewModel.userValues,
                                deepLink = baseViewModel.authorizationDeepLinkData?.deepLink
                            ) { actionType: ErrorCodeManager.ErrorCodeAction ->
                                when (actionType) {
                                    // REPROCESS_FIELDS refreshes the display only when
                                    // restoreFieldVisibility reports a change, whereas
                                    // REFRESH_DISPLAY_FIELDS always refreshes.
                                    ErrorCodeManager.ErrorCodeAction.REPROCESS_FIELDS -> {
                                        if (ErrorCodeManager.restoreFieldVisibility(
                                                baseViewModel.processedRegFields,
                                                baseViewModel.userValues
                                            )
                                        ) baseViewModel.refreshDisplayFields()
                                    }
                                    ErrorCodeManager.ErrorCodeAction.REFRESH_DISPLAY_FIELDS -> baseViewModel.refreshDisplayFields()
                                }
                            }

                            //refresh both the field and its error row
                            listOfNotNull(
                                baseViewModel.fieldPosMap[field.id + "_error"],
                                baseViewModel.fieldPosMap[field.id]
                            ).forEach {
                                // Each position is emitted as a one-row range, and only positions
                                // present in fieldPosMap are included.
                                baseViewModel._refreshPos.tryEmit(Pair(it, it))
                            }

                            // Keeps the smallest failing position: with scrollTo at 7, a failure
                            // at 3 sets it to 3, while a failure at 9 leaves it at 7.
                            if ((isValid && validateLocally).not() && isRegFlow) {
                                baseViewModel.fieldPosMap[field.id]?.let {
                                    scrollTo.element = scrollTo.element?.let { scrollPos ->
                                        if (scrollPos > it) it
                                        else scrollPos
                                    } ?: it
                                }
                            }
                        }

                        // This call passes a trailing true, which the skip paths leave out.
                        baseViewModel.completeValidationWhenDone(
                            remainingFieldsToValidate,
                            isRegFlow,
                            completion,
                            scrollTo.element,
                            true
                        )
                    }
                }
            }
        }
    } ?: baseViewModel.networkState.postValue(NetworkState.LOADED)
}
