/*
 * Shows the validation message for another field, whose id is held in `errorField.value`,
 * underneath that field's row. `onBind` asks `ErrorRulesManager` whether that field has a Compose
 * validation; if so, the message is rendered in the `ComposeView`, otherwise as plain text in
 * `errorTextView`. Both paths set root and wrap visibility from the source field's `show` flag.
 * They also share `defaultBottomMargin` through `updateBottomMarginForComposable`, so moving
 * between the two paths restores the wrap's original margin.
 */
package com.welrafen.registration.view.adapters.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.welrafen.registration.R
import com.welrafen.registration.managers.EmailRulesManager
import com.welrafen.registration.managers.ErrorRulesManager
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.theme.RegistrationTheme
import com.welrafen.registration.viewmodel.BaseViewModel
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

class ErrorFieldViewHolder(v: View, private val activity: FragmentActivity?): BaseRegViewHolder(v) {

    companion object {
        fun create(parent: ViewGroup, activity: FragmentActivity?): ErrorFieldViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fieldtype_errorlayout, parent, false)
            return ErrorFieldViewHolder(view, activity)
        }
    }

    private val errorTextView = v.findViewById<TextView>(R.id.error_text)
    private val errorRootView = v.findViewById<View>(R.id.error_root_view)
    private val errorWrap = v.findViewById<View>(R.id.error_wrap)
    private val composeValidationContainer = v.findViewById<ComposeView>(R.id.compose_validation_view)
    /**
     * Null until the first margin update, which records the wrap's layout margin so it can be put
     * back after the composable path zeroes it.
     */
    private var defaultBottomMargin: Int? = null

    /**
     * Intentionally empty: this row's visibility comes only from `onBind`.
     */
    override fun onShowError(isError: Boolean) {}

    fun onBind(errorField: ProcessedRegField?, fieldViewModel: BaseViewModel?) {
        // Any null input returns before any view is touched, so a recycled holder keeps what its
        // previous bind showed.
        if(errorField == null || activity == null || fieldViewModel == null) return

        val userValues = fieldViewModel.userValues
        // May be null when nothing has been stored for the source field yet.
        val userInput = userValues[errorField.value]

        val hasComposable = ErrorRulesManager.hasErrorValidationBy(errorField, userValues, errorField.value, userInput)
        val displayFields = fieldViewModel.displayFields.value
        val sourceField = displayFields?.find { it.id == errorField.value }
        // A source field missing from `displayFields` counts as not shown.
        val sourceShown = sourceField?.show == true && !shouldHideForErrorCode(sourceField, fieldViewModel)
        
        // Action clicks are forwarded with the source field id and are ignored when
        // `errorField.value` is null.
        val composableContent: (@Composable () -> Unit)? = if (hasComposable) {
            ErrorRulesManager.getComposableValidation(
                errorField,
                userValues,
                errorField.value,
                userInput,
                onActionClick = { action ->
                    errorField.value?.let { sourceFieldId ->
                        fieldViewModel.handleActionClick(sourceFieldId, action, activity)
                    }
                }
            )
        } else null

        if (composableContent != null) {
            val showRequiredError = ErrorRulesManager.shouldShowValidation(errorField, userValues, errorField.value)
            val hasUserError = userInput?.isValid == false
            // For example, a shown source with input whose `isValid` is false displays the error
            // even if `showRequiredError` is false, while null input never displays it.
            val conditionMet = sourceShown && (showRequiredError || hasUserError) && userInput != null
            // Uses only the `show` flag, so the wrap can stay visible while the error-code check
            // hides the message itself.
            val rootVisible = sourceField?.show == true

            showComposableError(conditionMet, rootVisible, composableContent)
        } else {
            showRegularError(errorField, userInput, fieldViewModel)
        }
    }

    private fun showComposableError(
        showError: Boolean,
        showField: Boolean,
        content: @Composable () -> Unit
    ) {
        updateBottomMarginForComposable(showError)

        composeValidationContainer?.let { it.setVisible(showError) }
        // Content is replaced on every bind, even when the container is hidden.
        composeValidationContainer?.setContent {
            RegistrationTheme {
                content()
            }
        }
        errorTextView?.setVisible(false)
        errorRootView?.setVisible(showField)
        errorWrap?.setVisible(showField)
    }

    // Drops the bottom margin while the composable validation is shown and restores the original one otherwise
    private fun updateBottomMarginForComposable(show: Boolean) {
        (errorWrap?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            if(defaultBottomMargin == null) defaultBottomMargin = params.bottomMargin
            // For example, an original margin of 16 becomes 0 while the composable shows and
            // returns to 16 afterwards.
            params.bottomMargin = if(show) { 0 } else { defaultBottomMargin ?: params.bottomMargin }
            errorWrap?.layoutParams = params
        }
    }

    private fun showRegularError(
        errorField: ProcessedRegField,
        userInput: UserSelectedData?,
        fieldViewModel: BaseViewModel
    ) {
        // Resets any zero margin left by an earlier composable bind of this recycled holder.
        updateBottomMarginForComposable(false)

        composeValidationContainer?.visibility = View.GONE

        val hasError = userInput?.let {
            // An error string with unknown validity is swapped for the generic message; this
            // writes into the shared `UserSelectedData`, so later binds see it too.
            if(it.isValid == null && it.errorString != null) {
                it.errorString = activity?.getString(R.string.wbmd_reg_error_generic)
            }
            var errorStr = it.errorString

            // Drops everything from the first `"<a"` onward and stores the trimmed text back. For
            // example, `"Bad email <a href=...>"` becomes `"Bad email "`.
            if(errorStr?.contains("<a") == true) {
                errorStr = errorStr.substringBefore("<a")
                it.errorString = errorStr
            }
            val (parsedError, _) = EmailRulesManager.parseInfoCardContent(errorStr)
            errorTextView?.text = parsedError
            // Only a non-empty parsed message marks an error; null input gives false.
            parsedError.isNotEmpty()
        } ?: false

        errorTextView?.setVisible(hasError)

        val displayFields = fieldViewModel.displayFields.value
        val sourceField = displayFields?.find { it.id ==  errorField.value}
        val isSourceVisible = sourceField?.show == true

        errorRootView?.setVisible(isSourceVisible)
        errorWrap?.setVisible(isSourceVisible)
    }
}
