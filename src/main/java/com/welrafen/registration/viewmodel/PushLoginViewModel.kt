/*
 * Sends a login link to the entered email and then shows a confirmation screen. processForm reads
 * the email and client settings, posts LOADING and sends a PushLoginRequest; its callback maps
 * each response status onto networkState and the optional loading callback. On success, the shared
 * currentFormView and isNewList switch to the confirmation view before its metadata is fetched,
 * and getComposeFunction builds that screen from the labels in processedPageFields. The screen's
 * actions either open an email to the support address, or reset the form to the login view,
 * refetch its metadata and pop the fragment back stack.
 */
package com.welrafen.registration.viewmodel

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.util.EmailUtils
import com.welrafen.registration.view.composables.PushLoginConfirmationAction
import com.welrafen.registration.view.composables.PushLoginConfirmationScreen
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.request.PushLoginRequest

class PushLoginViewModel : BaseViewModel("pushLogin") {

    override fun processForm(activity: FragmentActivity?, onLoadingStateChanged: ((Boolean) -> Unit)?) {
        // With a null activity nothing happens: no request is sent and networkState keeps its
        // value.
        if (activity != null) {
            val client = regPrefs.client
            val userSelectedData = userValues["email"]
            // A missing email entry gives an empty string, which is still sent in the request.
            val email = userSelectedData?.dataForReg ?: ""

            networkState.postValue(NetworkState.LOADING)
            if (onLoadingStateChanged != null) onLoadingStateChanged!!(true)

            val req: PushLoginRequest = PushLoginRequest()
            req.sendPushLoginLink(
                email,
                client.clientId,
                client.lang,
                client.scode
            ) { pushLoginRes ->
                when (pushLoginRes.status) {
                    ApiResponseStatus.LOADING -> {
                        networkState.postValue(NetworkState.LOADING)
                        if (onLoadingStateChanged != null) onLoadingStateChanged!!(true)
                    }
                    // Setting currentFormView and isNewList before getRegMetaData means the metadata
                    // fetched is for "pushConfirm".
                    ApiResponseStatus.SUCCESS -> {
                        currentFormView = "pushConfirm"
                        isNewList = true
                        getRegMetaData(activity, "pushConfirm")
                        if (onLoadingStateChanged != null) onLoadingStateChanged!!(false)
                    }
                    ApiResponseStatus.ERROR -> {
                        Log.d("PushLoginViewModel", pushLoginRes.message ?: "")
                        // Errors are posted with no detail; the response message goes only to the
                        // debug log.
                        networkState.postValue(NetworkState.error(null))
                        if (onLoadingStateChanged != null) onLoadingStateChanged!!(false)
                    }
                }
            }
        }
    }

    override fun getComposeFunction(field: ProcessedRegField?): (@Composable () -> Unit)? {
        // Only the pushloginconfirm field gets a screen here; any other id, or a null field, falls
        // through to the base class.
        return when (field?.id) {
            "pushloginconfirm" -> {
                { ->
                    val context = LocalContext.current
                    // Each label is found by field id; a missing field or a null page list gives
                    // an empty string.
                    val messageLabel = processedPageFields
                        ?.find { it.id == "message" }
                        ?.label ?: ""
                    val spam = processedPageFields
                        ?.find { it.id == "checkSpam" }
                        ?.label ?: ""
                    val help = processedPageFields
                        ?.find { it.id == "needHelp" }
                        ?.label ?: ""
                    var email = processedPageFields
                        ?.find { it.id == "accountLink" }
                        ?.label ?: ""
                    val loginLabel = processedPageFields
                        ?.find { it.id == "backToLogin" }
                        ?.label ?: ""

                    // Get the email address from user data
                    var enteredEmail = userValues["email"]?.dataForReg ?: ""

                    // Labels may carry extra parts after "|"; keep only the first one
                    email = email.split("|").getOrNull(0) ?: email
                    // For example "Back to login|x" becomes "Back to login", and a label without
                    // "|" is kept whole because split then returns a single element.
                    val loginText = loginLabel.split("|").getOrNull(0) ?: loginLabel


                    // Create the composable
                    PushLoginConfirmationScreen(message = messageLabel, email = enteredEmail,
                        spamMessage = spam, needHelpMessage = help, supportEmail = email, buttonTitle = loginText,
                        onAction = { action ->
                            when (action) {
                                PushLoginConfirmationAction.SUPPORT_EMAIL -> {
                                    // email is the trimmed support address from the accountLink
                                    // label, not the address the user entered.
                                    handleSupportEmailClick(context, email)
                                }
                                PushLoginConfirmationAction.BACK_TO_LOGIN -> {
                                    handleBackToLogin(context)
                                }
                            }
                        })
                }
            }
            else -> super.getComposeFunction(field)
        }
    }

    /**
     * Handles navigation back to login form
     */
    private fun handleBackToLogin(context: Context) {
        // Reset form state
        currentFormView = "pushLogin"
        // As on the success path, the view name is set before the fetch so the metadata fetched is
        // for pushLogin.
        isNewList = true

        // Refresh metadata for login form
        getRegMetaData(context, "pushLogin")

        // Pop back stack in activity
        if (context is FragmentActivity) {
            // A context that is not a FragmentActivity still gets the state reset and metadata
            // fetch, but no back-stack pop.
            context.supportFragmentManager.popBackStack()
        }
    }

    /**
     * Handles sending the support email action
     */
    private fun handleSupportEmailClick(context: Context, emailAddress: String) {
        EmailUtils.sendEmail(context, emailAddress)
    }

    /**
     * Empty, so no connected user data is cleared for fields in this flow.
     */
    override fun clearConnectedUserData(field: ProcessedRegField) {}

}
