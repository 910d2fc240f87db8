/*
 * Signs the user out of Google or Facebook sign-in. logOut chooses the provider from the social
 * info: with no info it signs out of both, with Google or Facebook only that one, and with any
 * other provider it does nothing.
 */
package com.welrafen.registration.util

import android.content.Context
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.welrafen.registration.R
import com.welrafen.registration.model.SocialInfoDataModel
import wbmd.mobile.sso.shared.api.model.login.SocialProvider

object SignInHandler {

    /**
     * Logout of OAUTH provider if exists.
     * */
    fun logOut(context: Context, socialInfoDataModel: SocialInfoDataModel?) {
        // no social data known, so log out from all oauth providers.
        if(socialInfoDataModel == null) {
            // Which provider was used is unknown here, so both are signed out.
            googleLogOut(context)
            facebookLogout()
            return
        }
        // log out of specific provider
        when(socialInfoDataModel.providerName){
            SocialProvider.google -> {
                googleLogOut(context)
            }

            SocialProvider.facebook -> {
                facebookLogout()
            }
            else -> {
            }
        }
    }

    private fun googleLogOut(context: Context) {
        // A new client is built on every call from the default options plus an ID token request
        // for the web client ID string and an email request.
        val mGoogleSignInClient = GoogleSignIn.getClient(
            context,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.wbmd_reg_google_web_client_id))
                .requestEmail()
                .build()
        )
        // The returned task is not awaited, so logOut returns before sign-out finishes.
        mGoogleSignInClient.signOut() // signout
    }

    private fun facebookLogout() {
        LoginManager.getInstance().logOut()
    }
}
