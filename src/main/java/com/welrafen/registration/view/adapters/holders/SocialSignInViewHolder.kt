/*
 * Shows the Apple, Facebook and Google sign-in buttons and passes each provider's result to the
 * bound view model. Construction wires the click handling and result callbacks for each provider.
 * onBind shows or hides each provider and installs two callbacks, performLogin and
 * updateNetworkStatus. They take a SocialInfoDataModel or a NetworkState to the view model. These
 * callbacks and the Facebook CallbackManager live in the companion object, so every instance
 * shares them, and the static handleGoogleSignInResult can reach them. A result that arrives
 * before any onBind, or after the activity is destroyed, is dropped because the callbacks are null
 * then.
 */
package com.welrafen.registration.view.adapters.holders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.welrafen.registration.R
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.model.SocialInfoDataModel
import com.welrafen.registration.model.toMModule
import com.welrafen.registration.omniture.OmnitureManager
import com.welrafen.registration.util.getErrorString
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.viewmodel.BaseViewModel
import com.beltenex.thirdpartysignon.applesso.SignInWithAppleConfiguration
import com.beltenex.thirdpartysignon.applesso.SignInWithAppleResult
import com.beltenex.thirdpartysignon.applesso.views.SignInWithAppleButton
import org.json.JSONException
import wbmd.mobile.sso.shared.api.model.login.SocialProvider

/**
 * View holder to show apple, facebook & google signin buttons
 */
class SocialSignInViewHolder(v: View, val activity: FragmentActivity)
    : BaseRegViewHolder(v) {

    private val signInWithFacebookFrame = v.findViewById<View>(R.id.facebook_login_frame)
    private val signInWithAppleFrame = v.findViewById<View>(R.id.apple_login_frame)
    private val signInWithAppleButton = v.findViewById<SignInWithAppleButton>(R.id.sign_in_with_apple_button)
    private val appleCustomLoginButton = v.findViewById<Button>(R.id.apple_login_button)
    private val facebookLoginButton = v.findViewById<LoginButton>(R.id.facebook_login_button)
    private val fb_sign_in_button = v.findViewById<Button>(R.id.fb_sign_in_button)
    private val googleLoginFrame = v.findViewById<View>(R.id.google_login_frame)
    private val googleSignInButton = v.findViewById<Button>(R.id.google_sign_in_button)
    /**
     * Request code sent with the Google sign-in intent; the hosting activity gets it back with the
     * result, which lets it tell the Google result apart from others.
     */
    private val googleRC = 10001

    /**
     * Each setup runs once per holder. The observer clears the shared callbacks on destroy so that
     * they stop holding the last bound view model, whichever holder installed them.
     */
    init {
        setUpAppleSignOn(activity)
        setUpFaceBookSignOn()
        setupGoogleSignOn(activity)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                performLogin = null
                updateNetworkStatus = null
            }
        })
    }

    override fun onShowError(isError: Boolean) {
    }

    companion object {
        /**
         * Created lazily by getFacebookManager and kept for the life of the process; the Facebook
         * SDK only fires the registered callback if the activity forwards its result to this same
         * manager.
         */
        private var faceBookCallbackManager: CallbackManager? = null

        /**
         * Null until the first onBind; each onBind replaces it, so results go to the most recently
         * bound view model.
         */
        private var performLogin: ((SocialInfoDataModel) -> Unit)? = null
        private var updateNetworkStatus: ((NetworkState) -> Unit)? = null


        /**
         *  Create an instance of this ViewHolder by inflating the layout here
         */
        fun create(parent: ViewGroup, activity: FragmentActivity): SocialSignInViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_social_sign_layout, parent, false)
            return SocialSignInViewHolder(view, activity)
        }

        /**
         * Returns the one shared manager, creating it on the first call, so callback registration
         * and result forwarding use the same instance.
         */
        fun getFacebookManager(): CallbackManager {
            if (faceBookCallbackManager == null) {
                faceBookCallbackManager = CallbackManager.Factory.create()
            }
            return faceBookCallbackManager!!
        }

        fun handleGoogleSignInResult(activity: Activity, task: Task<GoogleSignInAccount>) {
            try {
                val account = task.getResult(ApiException::class.java)
                val email = account?.email
                if (!email.isNullOrEmpty()) {
                    if (!account?.id.isNullOrEmpty()) {
                        performLogin?.invoke(
                            SocialInfoDataModel(account?.id!!, SocialProvider.google, email)
                        )
                    }
                }

            } catch (e: ApiException) {
                // No error for a cancelled (12501) or already running (12502) sign-in
                if (12501 != e.statusCode &&
                    12502 != e.statusCode
                ) {
                    // Any other status code, for example a network error, is shown through the
                    // view model as the generic social sign-in failure message.
                    updateNetworkStatus?.invoke(
                        NetworkState.error(activity.getErrorString(R.string.wbmd_reg_social_fail))
                    )
                }
            }
        }

    }

    /**
     * Requests an ID token for the configured web client id plus the email. With a null activity
     * the button gets no listener and does nothing.
     */
    private fun setupGoogleSignOn(activity: FragmentActivity?) {
            if(activity != null) {
                var gso =
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(activity.getString(R.string.wbmd_reg_google_web_client_id))
                        .requestEmail()
                        .build()
                var mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
                // Launches Google's sign-in activity; the result comes back to the activity, not
                // to this holder, and reaches performLogin through handleGoogleSignInResult.
                googleSignInButton.setOnClickListener {
                    val signInIntent: Intent = mGoogleSignInClient.signInIntent
                    ActivityCompat.startActivityForResult(activity, signInIntent, googleRC, null);
                    sendOmnitureAction(
                        SocialProvider.google.toMModule(),
                        SocialLoginMLink.TAP
                    )
                }
            }

    }

    /**
     * Expects a TextView among the button's direct children; find returns null otherwise and the
     * cast throws.
     */
    private fun setGoogleSignInButtonText(signInButton: SignInButton, buttonText: String) {
        // Find the TextView that is inside of the SignInButton and set its text
        val textView = signInButton.children.find { it is TextView } as TextView
        textView.text = buttonText
        textView.setPadding(-10,0,0,0)
    }

    /**
     * Logging out first drops any cached Facebook session, so a tap starts a fresh login instead
     * of reusing an earlier account.
     */
    private fun setUpFaceBookSignOn() {
        val loginManager = LoginManager.getInstance()
        loginManager.logOut()
        // The email permission is needed for the later "me" request to include the email field.
        facebookLoginButton.setReadPermissions(listOf("email"))
        facebookLoginButton.setOnClickListener {
            sendOmnitureAction(
                SocialProvider.facebook.toMModule(),
                SocialLoginMLink.TAP
            )
        }

        // Success goes on to a Graph request for id and email. Cancel is only logged. An error
        // posts the generic failure message.
        facebookLoginButton.registerCallback(getFacebookManager(),
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    facebookLoginCompleted(loginResult)
                }

                override fun onCancel() {
                    Log.d("LoginError", "FB cancelled")
                }

                override fun onError(exception: FacebookException) {
                    updateNetworkStatus?.invoke(
                        NetworkState.error(
                            activity.getErrorString(R.string.wbmd_reg_social_fail)
                        )
                    )
                }
            })
        // The frame and the custom button both forward taps to the LoginButton, so its login flow
        // and registered callback handle every Facebook sign-in.
        signInWithFacebookFrame?.setOnClickListener {
            facebookLoginButton.performClick()
        }
        fb_sign_in_button.setOnClickListener {
            facebookLoginButton.performClick()
        }
        
    }

    /**
     * Casts the hosting activity to BaseAuthenticationActivity, so any other activity type throws
     * ClassCastException here.
     */
    private fun sendOmnitureAction(mModule: String, mLink: SocialLoginMLink) {
        val action = OmnitureManager.createOmnitureActionCall(
            mModule,
            mLink.value
        )
        (activity as BaseAuthenticationActivity).sendOmnitureActionCall(action)
    }

    private fun setUpAppleSignOn(activity: FragmentActivity?) {
        // Success passes Apple's unique id and email to login. Failure posts the generic message.
        // NetworkFailure posts an error with a null message. Cancel is only logged.
        val callback: ((SignInWithAppleResult) -> Unit) = { signInWithAppleResult ->
            when (signInWithAppleResult) {
                is SignInWithAppleResult.Success -> {
                    performLogin?.invoke(
                        SocialInfoDataModel(
                            signInWithAppleResult.uniqueId,
                            SocialProvider.apple,
                            signInWithAppleResult.email
                        )
                    )
                }
                is SignInWithAppleResult.Failure -> {
                    updateNetworkStatus?.invoke(
                        NetworkState.error(activity?.getErrorString(R.string.wbmd_reg_social_fail))
                    )
                }
                is SignInWithAppleResult.NetworkFailure -> {
                    updateNetworkStatus?.invoke(
                        NetworkState.error(null)
                    )
                }
                is SignInWithAppleResult.Cancel -> {
                    Log.d("LoginError", "Apple cancelled")
                }
            }
        }

        if(activity != null) {
            // The trailing lambda sends the tap analytics action, and callback receives the final
            // result.
            signInWithAppleButton?.setUpSignInWithAppleResultOnClick(
                activity.supportFragmentManager,
                getAppleConfiguration(activity),
                callback
            ) {
                sendOmnitureAction(
                    SocialProvider.apple.toMModule(),
                    SocialLoginMLink.TAP
                )
            }


        }


        // The visible custom button triggers the library's button, so the result still arrives
        // through the callback above.
        appleCustomLoginButton.setOnClickListener {
            signInWithAppleButton?.performClick()
        }
    }


    /**
     * With a null activity, the client id and redirect URI are empty strings. The response type
     * asks for both an authorization code and an ID token, posted back as a form.
     */
    private fun getAppleConfiguration(activity: FragmentActivity?): SignInWithAppleConfiguration {
        val clientId = activity?.getString(R.string.wbmd_reg_apple_client_id) ?: ""
        val redirectUri =  activity?.getString(R.string.wbmd_reg_apple_redirect_url) ?: ""
        return SignInWithAppleConfiguration.Builder()
            .clientId(clientId)
            .redirectUri(redirectUri)
            .scope("name email")
            .responseType("code id_token")
            .responseMode("form_post")
            .build()
    }

    /**
     * Asks the Graph API for the user's id and email, then calls performLogin from the request's
     * callback. A null result object, as when the request fails, posts the generic failure
     * instead.
     */
    private fun facebookLoginCompleted(loginResult: LoginResult?) {
        val accessToken = loginResult?.accessToken
        val request =
            GraphRequest.newMeRequest(accessToken) { obj, _ ->
                obj?.let {
                    var email: String? = null
                    try {
                        // getString throws when "email" is absent, for example when the user
                        // declined the email permission; the email then ends up as "".
                        email = it.getString("email")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    if (email == null) {
                        email = ""
                    }

                    val facebookId =
                        it.optString("id")  //optString returns an empty string if "id" does not exist, where getString would throw

                    performLogin?.invoke(
                        SocialInfoDataModel(
                            facebookId,
                            SocialProvider.facebook,
                            email
                        )
                    )
                }  ?: run {
                    updateNetworkStatus?.invoke(
                        NetworkState.error(activity.getErrorString(R.string.wbmd_reg_social_fail))
                    )
                }
            }

        val parameters = Bundle()
        parameters.putString("fields", "id, email")
        request.parameters = parameters
        request.executeAsync()
        // The spinner state is posted right after the request is sent. The request's callback runs
        // later and then posts a login or an error.
        updateNetworkStatus?.invoke(NetworkState.LOADING_W_SPINNER)

    }


    /**
     * A null view model hides all three providers, and the installed callbacks then do nothing.
     * The Google button is hidden as well as its frame.
     */
    fun onBind(fieldViewModel: BaseViewModel?) {
        if (fieldViewModel?.enableFacebookSignIn == true) {
            signInWithFacebookFrame?.visibility = View.VISIBLE
        } else {
            signInWithFacebookFrame?.visibility = View.GONE
        }
        if (fieldViewModel?.enableGoogleSignIn == true) {
            googleLoginFrame?.visibility = View.VISIBLE
            googleSignInButton.visibility = View.VISIBLE
        } else {
            googleLoginFrame?.visibility = View.GONE
            googleSignInButton.visibility = View.GONE
        }

        if (fieldViewModel?.enableAppleSignIn == true) {
            signInWithAppleFrame?.visibility = View.VISIBLE
        } else {
            signInWithAppleFrame?.visibility = View.GONE
        }

        // These assignments overwrite the companion callbacks, so binding another holder sends
        // every provider's later results to that holder's view model.
        performLogin = { providerData ->
            fieldViewModel?.performEmailSignIn(activity, providerData)
        }

        SocialSignInViewHolder.updateNetworkStatus = { networkState ->
            fieldViewModel?.networkState?.postValue(networkState)
        }

    }

}
