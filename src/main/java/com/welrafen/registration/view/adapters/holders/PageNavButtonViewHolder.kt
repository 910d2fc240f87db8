/*
 * Binds the bottom navigation area of a registration page: the submit button, its progress
 * spinner, the form-level error and a push-login link. onBind reads the page fields and form error
 * from a BaseViewModel and decides what is visible. A form error is drawn by a Compose view when
 * ErrorRulesManager has a matching rule, otherwise by a plain TextView. Tapping submit runs
 * validation, then processForm, whose loading callbacks swap the button label for the spinner and
 * back.
 */
package com.welrafen.registration.view.adapters.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.welrafen.registration.R
import com.welrafen.registration.managers.ErrorRulesManager
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.theme.RegistrationTheme
import com.welrafen.registration.viewmodel.BaseViewModel

class PageNavButtonViewHolder(v: View, private val activity: FragmentActivity?) : BaseRegViewHolder(v) {

    /**
     * Each view is nullable because findViewById returns null when the inflated layout lacks that
     * id; every later use goes through a safe call.
     */
    private val submitForm: Button? = v.findViewById(R.id.submitForm)
    private val errorForm: TextView? = v.findViewById(R.id.error_text)
    private val progressBar: ProgressBar? = v.findViewById(R.id.buttonProgressBar)
    private val automaticLoginLink: TextView? = v.findViewById(R.id.automaticLoginLink)
    private val composeValidationContainer: ComposeView? = v.findViewById(R.id.compose_validation_view)

    /**
     * Saved during onBind so onLoadingStateChanged can restore the label after loading ends.
     */
    private var submitFormText: String? = null

    fun onBind(fieldViewModel: BaseViewModel?) {
        fieldViewModel?.let { feedViewModel ->
            val submitFormField = feedViewModel.processedPageFields?.firstOrNull { it.id == "submitForm" }
            submitFormText = submitFormField?.label

            val userValues = feedViewModel.userValues
            val composeContent = if (ErrorRulesManager.hasErrorValidationBy(
                    feedViewModel.formError?.code,
                    "formError",
                    feedViewModel.processedPageFields?.first(),
                    userValues,
                    "formError",
                    null
                )
            ) {
                // The lambda turns the contactSupport label into a pair, e.g. "Need help?|Contact
                // us" gives ("Need help?", "Contact us"), while a label with no '|' gives (label,
                // "").
                ErrorRulesManager.getComposableValidationBy(
                    null,
                    feedViewModel.formError,
                    userValues,
                    null,
                    { action -> feedViewModel.handleActionClick("formError", action, activity) },
                    "formError"
                ) {
                    // Support link parts taken from the contactSupport label, split on '|'
                    feedViewModel.processedPageFields
                        ?.firstOrNull { it.id == "contactSupport" }
                        ?.label
                        ?.split("|")
                        ?.let { Pair(it.getOrNull(0) ?: "", it.getOrNull(1) ?: "") }
                }
            } else {
                null
            }

            // Only one error path runs per bind; the other error view is left as it was unless it
            // is hidden here.
            if (composeContent != null) {
                showComposableError(true) {
                    composeContent()
                }
            } else {
                // Fallback to regular TextView error
                composeValidationContainer?.setVisible(false)
                showRegularError(feedViewModel.formError?.message)
            }

            // The button shows only with a non-empty label, the field's show flag true, and
            // shouldHideForErrorCode returning false for it.
            val showSubmitForm = !submitFormText.isNullOrEmpty()
                    && submitFormField?.show == true
                    && !shouldHideForErrorCode(submitFormField, feedViewModel)
            submitForm?.setVisible(showSubmitForm)
            progressBar?.setVisible(feedViewModel.isFormSubmissionUnderProgress)

            // Reads the visibility just set above, so while a submission is under way the button
            // is blank and the spinner shows instead.
            if (progressBar?.visibility == View.VISIBLE) {
                submitForm?.text = ""
            } else {
                submitForm?.text = submitFormText
            }

            // A listener is set on every bind, so it always refers to the view model of the latest
            // bind.
            submitForm?.setOnClickListener {
                submitClicked(feedViewModel)
            }

            val pushLoginField = feedViewModel.processedPageFields?.firstOrNull { it.id == "pushLogin" }
            val automaticLoginLinkText = pushLoginField?.label

            val showAutomaticLoginLink = !automaticLoginLinkText.isNullOrEmpty()
                    && feedViewModel.enablePushLogin
                    && pushLoginField?.show == true
                    && !shouldHideForErrorCode(pushLoginField, feedViewModel)

            automaticLoginLink?.setVisible(showAutomaticLoginLink)

            if (showAutomaticLoginLink) {
                // Only the text before the first '|' is shown, e.g. "Log in with push|x" shows
                // "Log in with push"; split always yields at least one part.
                automaticLoginLink?.text = automaticLoginLinkText?.split("|")?.getOrNull(0) ?: ""
                automaticLoginLink?.setOnClickListener {
                    (activity as? BaseAuthenticationActivity)?.startPushLoginFlow()
                }
            } else {
                // Clears the listener so a rebound view keeps no click action from an earlier
                // bind.
                automaticLoginLink?.setOnClickListener(null)
            }
        }
    }

    /**
     * The show flag sets only the container's visibility; content is set on each call, wrapped in
     * RegistrationTheme.
     */
    private fun showComposableError(show: Boolean, content: @Composable () -> Unit) {
        composeValidationContainer?.setVisible(show)
        composeValidationContainer?.setContent {
            RegistrationTheme {
                content()
            }
        }
    }

    /**
     * Null or empty messages hide the TextView and leave its old text untouched.
     */
    private fun showRegularError(errorMessage: String?) {
        val showError = !errorMessage.isNullOrEmpty()
        errorForm?.setVisible(showError)
        if (showError) {
            errorForm?.text = errorMessage
        }
    }

    override fun onShowError(isError: Boolean) {

    }

    private fun submitClicked(feedViewModel: BaseViewModel) {
        // Taps are ignored while the flag is true, so a second tap cannot start another
        // validation.
        if (!feedViewModel.isFormSubmissionUnderProgress) {
            feedViewModel.performValidations(activity, null, true) { isValid ->
                if (isValid) {
                    feedViewModel.processForm(activity) { isLoading ->
                        onLoadingStateChanged(isLoading, feedViewModel)
                    }
                } else {
                    feedViewModel.isFormSubmissionUnderProgress = false
                }
            }
            feedViewModel.isFormSubmissionUnderProgress = true
            activity?.hideSoftKeyboard()
        }
    }

    private fun onLoadingStateChanged(isLoading: Boolean, feedViewModel: BaseViewModel) {
        // Runs on the UI thread since the callback touches views.
        activity?.runOnUiThread {
            if (isLoading) {
                // While loading, fields are disabled and the button takes focus with an empty
                // label beside the spinner.
                feedViewModel.areFieldsEnabled = false
                progressBar?.visibility = View.VISIBLE
                submitForm?.text = ""
                submitForm?.requestFocus()
            } else {
                progressBar?.visibility = View.GONE
                submitForm?.text = submitFormText
                feedViewModel.areFieldsEnabled = true
                // The flag is cleared only when loading ends, re-enabling submitClicked.
                feedViewModel.isFormSubmissionUnderProgress = false
            }
            feedViewModel.emitRefreshPos(Pair(-1, -1))
        }
    }

    companion object {
        fun create(parent: ViewGroup, activity: FragmentActivity?): PageNavButtonViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Inflates with attachToRoot false, so parent supplies only layout parameters.
            val pageNavButtonHolder = layoutInflater.inflate(
                R.layout.item_nav_button, parent, false
            )
            return PageNavButtonViewHolder(
                pageNavButtonHolder,
                activity
            )
        }
    }
}
