/*
 * Base for registration-form row holders that link each row to a BaseViewModel. Subclasses
 * implement onShowError, and the shared helpers do three things: read the row's validity from
 * userValues, find the companion "<field id>_error" row in fieldPosMap and ask the view model to
 * refresh it, and clear the form-level error.
 */
package com.welrafen.registration.view.adapters.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.registration.managers.ErrorCodeManager
import com.welrafen.registration.viewmodel.BaseViewModel
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

abstract class BaseRegViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    abstract fun onShowError(isError: Boolean)

    /**
     * Refreshes the "<id>_error" row only if fieldPosMap gives it a position. It then clears the
     * form error, but only when that error has a non-empty message; a null error or a null or
     * empty message is left as it is.
     */
    fun refreshError(field: ProcessedRegField, viewModel: BaseViewModel){
        val errorField = viewModel.fieldPosMap[field.id + "_error"]
        if(errorField != null){
            viewModel.emitRefreshPos(Pair(errorField, errorField))
        }
        val error = viewModel.formError

        if(error?.message?.isEmpty() == false){
            viewModel.postFormError(null)
        }
    }

    protected fun checkIfValid(field: ProcessedRegField?, fieldViewModel: BaseViewModel?) {
        val userData: UserSelectedData? = fieldViewModel?.userValues?.get(field?.id)
        if(userData != null) {
            // Only an explicit false counts as an error, and a null or true isValid clears the
            // error look. A field with no entry in userValues leaves the display untouched.
            onShowError(userData.isValid == false)
        }
    }

    fun changeFocus(field: ProcessedRegField, viewModel: BaseViewModel, isFocused: Boolean){
        // Sets the focus flag on the matching error row before the refresh, so that row is rebound
        // with the new value.
        viewModel.displayFields.value?.find { it.id == field.id + "_error" }?.isFocused = isFocused
        val errorField = viewModel.fieldPosMap[field.id + "_error"]
        if(errorField != null){
            viewModel.emitRefreshPos(Pair(errorField, errorField))
        }
    }

    protected fun shouldHideForErrorCode(field: ProcessedRegField?, viewModel: BaseViewModel?): Boolean {
        val id = field?.id
        // Without a field id or a view model, the field is never hidden for an error code.
        return if (id != null && viewModel != null) {
            ErrorCodeManager.shouldHideField(id, viewModel.userValues)
        } else {
            false
        }
    }
}
