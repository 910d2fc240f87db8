/*
 * Rebuilds the form after a field changes. It clears data connected to that field, reloads
 * metadata when the country changes, reprocesses the page, registration and hidden fields against
 * the current user values, and publishes new display fields. It then asks for the rows from the
 * changed field's position to the end to be refreshed, posts LOADED, clears the submission flag
 * and runs validation again with the same field.
 */
package com.welrafen.registration.viewmodel

import android.content.Context

import com.welrafen.registration.model.NetworkState

import wbmd.mobile.sso.shared.api.manager.RegMetaDataManager
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

internal fun processBelowFieldsCallback(processedRegField : ProcessedRegField?, baseViewModel : BaseViewModel,context: Context?) {

    // fromPos is the changed field's display position, 0 when it has none in fieldPosMap, and -1
    // when no field is given.
    val fromPos = processedRegField?.let { field ->

        baseViewModel.clearConnectedUserData(field)

        val fieldValue: String? = baseViewModel.userValues[field.id]?.dataForReg

        // Only an actual change of country starts a metadata fetch, and only when a form view is
        // set.
        if (field.id == "country" && fieldValue != null && baseViewModel.userSelectedCountry != fieldValue) {
            //country is changing get metadata for new country
            baseViewModel.userSelectedCountry = fieldValue
            baseViewModel.currentFormView?.let {
                baseViewModel.getRegMetaData(context, it)
            }
        }

        if (fieldValue == null)
            baseViewModel.refreshAllElements = false

        baseViewModel.fieldPosMap[field.id] ?: 0
    } ?: -1

    // Whether the user counts as known depends only on an auth token being present in the session.
    val manager = RegMetaDataManager(
        isKnownUser = SessionManager.get(SessionKey.AUTH_TOKEN) != null,
        userValues = baseViewModel.userValues
    )

    baseViewModel.processedPageFields =
        manager.processDataFields(baseViewModel.pageFields)
    baseViewModel.processedRegFields =
        manager.processDataFields(baseViewModel.regFields)
    baseViewModel.processedHiddenFields =
        manager.processDataFields(baseViewModel.hiddenFields)

    val newDisplayFields = baseViewModel.createDisplayFields()
    baseViewModel.displayFields.postValue(newDisplayFields)

    // postValue applies the list later on the main thread, so the range is taken from the
    // newly created list.
    newDisplayFields?.let {
        // With fromPos 4 and ten display fields this emits (4, 9); a null field with ten display
        // fields gives (-1, 9).
        baseViewModel._refreshPos.tryEmit(Pair(fromPos, it.size - 1))
    }

    baseViewModel.networkState.postValue(NetworkState.LOADED)
    baseViewModel.isFormSubmissionUnderProgress = false

    //the recomputed fields may carry validation rules, so validate them again
    baseViewModel.performValidations(context, processedRegField)
}
