/*
 * Runs a social-info login request and turns each response it reports into view-model state and
 * activity navigation. performEmailSignInCallback forwards the social data and client name to
 * RegApiManager and sends every callback response into handleSignInResponse. That handler posts a
 * spinner state while loading. On success it either finishes login or opens registration,
 * depending on whether the session says registration is complete. On failure it clears the session
 * and signs out of the social provider before posting a generic social-failure error, except that
 * authentication-specific errors go to the view model's handleSocialError instead.
 */
package com.welrafen.registration.viewmodel

import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.welrafen.registration.R
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.model.SocialInfoDataModel
import com.welrafen.registration.model.toMModule
import com.welrafen.registration.network.RegApiManager
import com.welrafen.registration.omniture.OmnitureManager
import com.welrafen.registration.util.getErrorString
import com.welrafen.registration.util.SignInHandler
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.adapters.holders.SocialLoginMLink

import kotlinx.coroutines.CoroutineScope

import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse
import wbmd.mobile.sso.shared.api.session.SessionManager

internal fun performEmailSignInCallback(
    scope: CoroutineScope,
    socialData: SocialInfoDataModel, clientName: String,
    baseViewModel: BaseViewModel,
    activity: FragmentActivity
) {
    // The lambda handles every response the manager reports for this request on its own, so
    // networkState reflects whichever status was handled most recently.
    RegApiManager.performLoginWithSocialInfo(
        socialData,
        clientName
    ) { networkResponse ->
        handleSignInResponse(
            baseViewModel,
            activity,
            scope,
            socialData,
            networkResponse
        )
    }
}

private fun handleSignInResponse(
    viewModel: BaseViewModel,
    activity: FragmentActivity,
    scope: CoroutineScope,
    socialData: SocialInfoDataModel,
    networkResponse: ApiResponse<*>
) {
    when (networkResponse.status) {
        ApiResponseStatus.LOADING -> {
            viewModel.networkState.postValue(NetworkState.LOADING_W_SPINNER)
        }
        ApiResponseStatus.SUCCESS -> {
            // Navigation and logout need a BaseAuthenticationActivity; for any other activity type
            // the success branch only posts the failure error below.
            if (activity is BaseAuthenticationActivity) {
                (networkResponse.data as LoginUserResponse?)?.response?.let {
                    // Reached only with a non-null login response: registered users complete
                    // login, and everyone else starts registration prefilled with defaults derived
                    // from the social data.
                    if (SessionManager.isRegisterCompleted()) {
                        activity.sendOmnitureActionCall(
                            OmnitureManager.createOmnitureActionCall(
                                socialData.providerName.toMModule(),
                                SocialLoginMLink.SUCCESS.value
                            )
                        )
                        activity.sendTrackingEvent?.invoke("login", null)
                        activity.onLoginSuccess(it)
                    } else {
                        val defaultVals =
                            viewModel.getDefaultUserValuesForSocialFlow(
                                socialData
                            )
                        (activity).startRegFlow(
                            defaultVals
                        )
                    }
                    viewModel.networkState.postValue(NetworkState.LOADED)
                    // Because let is inline, this return leaves handleSignInResponse itself, so
                    // the failure handling below is skipped on a good response.
                    return
                }
                // Reached when the success payload carries no response object: the session is
                // cleared and the social provider is signed out before the error is posted.
                SessionManager.clear()
                SignInHandler.logOut(activity, socialData)
            }
            viewModel.networkState.postValue(
                NetworkState.error(
                    activity.getErrorString(R.string.wbmd_reg_social_fail)
                )
            )
        }
        ApiResponseStatus.ERROR -> {

            // Prefers the server's error message, then the response message, and falls back to an
            // empty string so Log.d is never given null.
            val responseMsg =
                (networkResponse.data as LoginUserResponse?)?.error?.errorMessage
                    ?: networkResponse.message ?: ""

            Log.d("BaseViewModel", responseMsg)

            val socialErrorResponse =
                (networkResponse.data as LoginUserResponse?)?.error

            // The message is compared ignoring case, and code 102 is an alternative match; either
            // one hands recovery to handleSocialError without clearing the session, but only for a
            // BaseAuthenticationActivity.
            if (((socialErrorResponse != null &&
                        socialErrorResponse.errorMessage?.equals(
                            "ERROR AUTHENTICATING USER",
                            true
                        ) ?: false) || (socialErrorResponse != null &&
                        socialErrorResponse.errorCode == 102)) &&
                activity is BaseAuthenticationActivity
            ) {
                viewModel.handleSocialError(
                    activity,
                    socialData
                )
            } else {

                SessionManager.clear()
                SignInHandler.logOut(activity, socialData)

                viewModel.networkState.postValue(
                    NetworkState.error(
                        activity.getErrorString(R.string.wbmd_reg_social_fail)
                    )
                )

            }
        }
    }
}
