/*
 * Runs the sign-in screens in one activity by swapping login, registration, forgot-password,
 * push-login and saved-credential fragments in a single container. onCreate picks the first screen
 * in one of three ways: it restores flags after recreation, it hands a pending redirect payload to
 * DeepLinkHandlerManager, or it calls checkFlow, which tries saved keychain credentials before
 * falling back to startAuthFlow. Three booleans record which secondary form is on screen. They
 * drive the toolbar back arrow and the branches of onBackPressed, and they are saved across
 * recreation. Each view model is resolved lazily from Koin, and subclasses supply the analytics
 * and login-success hooks.
 */
package com.welrafen.registration.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.welrafen.registration.R
import com.welrafen.registration.keychain.KeychainManager
import com.welrafen.registration.managers.AuthorizationResult
import com.welrafen.registration.managers.DeepLinkHandlerManager
import com.welrafen.registration.managers.isForgotPassword
import com.welrafen.registration.managers.isLogin
import com.welrafen.registration.managers.isMobileSupported
import com.welrafen.registration.managers.isRegister
import com.welrafen.registration.omniture.OmnitureActionCallDataModel
import com.welrafen.registration.omniture.OmniturePageViewDataModel
import com.welrafen.registration.util.dismissKeyboardOnOutsideTouch
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.adapters.holders.SocialSignInViewHolder
import com.welrafen.registration.view.fragments.BaseRegFormFragment
import com.welrafen.registration.view.fragments.ForgotPasswordFragment
import com.welrafen.registration.view.fragments.KeychainFragment
import com.welrafen.registration.view.fragments.LoginFragment
import com.welrafen.registration.view.fragments.PushLoginFragment
import com.welrafen.registration.view.fragments.RegistrationFragment
import com.welrafen.registration.viewmodel.ForgotPasswordViewModel
import com.welrafen.registration.viewmodel.LoginViewModel
import com.welrafen.registration.viewmodel.PushLoginViewModel
import com.welrafen.registration.viewmodel.RegistrationViewModel
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.login.LoginResponse
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * redirectPayload and the enable and keychain flags are read during onCreate. A subclass that
 * wants them to shape the first screen therefore has to set them before calling super.onCreate.
 */
abstract class BaseAuthenticationActivity: BaseActivity() {

    companion object {
        /**
         * Bundle keys under which onSaveInstanceState stores the three on-screen flags and
         * onCreate reads them back.
         */
        private const val KEY_IS_SHOWING_REG_FORM = "key_is_showing_reg_form"
        private const val KEY_IS_SHOWING_FORGOT_PASS = "key_is_showing_forgot_pass"
        private const val KEY_IS_SHOWING_PUSH_LOGIN = "key_is_showing_push_login"
    }

    /**
     * Holds the last LoginFragment or RegistrationFragment this class created. startLoginFlow
     * removes it, snackbar dismissal reads it and title-listener forwarding goes through it.
     * Forgot-password, push-login and keychain fragments are never stored here.
     */
    var regFormFragment: BaseRegFormFragment? = null
    /**
     * Assigned in onCreate from the layout, so touching it before onCreate throws.
     */
    lateinit var toolbar: Toolbar
    private lateinit var toolbar_logo: ImageView
    private lateinit var toolbar_title: TextView
    /**
     * Null until setTrackingEventBlock supplies a block.
     */
    internal var sendTrackingEvent: ((type: String, data: Bundle?) -> Unit)? = null

    /**
     * A non-empty value at first creation routes startup into handleDeepLink. The deep-link
     * handler clears it through clearRedirectPayload.
     */
    protected var redirectPayload: String? = null
    protected var isShowingRegForm = false
    protected var isShowingForgotPass = false
    protected var isShowingPushLogin = false
    /**
     * These flags are copied into the login view model each time startLoginFlow runs, so a later
     * change only applies to the next login flow.
     */
    protected var shouldSaveCredentials = false
    protected var enableSocialSignIn = false
    protected var enableFacebookSignIn = false
    protected var enableGoogleSignIn = false
    protected var enableAppleSignIn = false
    protected var enablePushLogin = true
    /**
     * Chooses the keychain lookup in checkFlow. When registration is left, it also decides between
     * KeychainManager.logOut and SessionManager.clear.
     */
    protected var canShowKeyChain = false

    private var provisionalToken: String? = null

    /**
     * This is created unsynchronized on first access and resolved through this activity's
     * viewModelStore and Koin scope, so the same instance survives configuration changes.
     */
    private val forgotPasswordViewModel: ForgotPasswordViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(ForgotPasswordViewModel::class, this.viewModelStore, extras = defaultViewModelCreationExtras, scope = this.getKoinScope())
    }
    private val loginViewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(LoginViewModel::class, this.viewModelStore, extras = defaultViewModelCreationExtras, scope = this.getKoinScope())
    }
    private val registrationViewModel: RegistrationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(RegistrationViewModel::class, this.viewModelStore, extras = defaultViewModelCreationExtras, scope = this.getKoinScope())
    }
    private val pushLoginViewModel: PushLoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(PushLoginViewModel::class, this.viewModelStore, extras = defaultViewModelCreationExtras, scope = this.getKoinScope())
    }

    private var mOnRaltelorTitleClickListener: (() -> Unit)? = null

    /**
     * Of these hooks, this class itself calls only clearUserOmnitureData, at the start of every
     * login flow.
     */
    abstract fun sendOmnitureActionCall(omnitureActionDataModel: OmnitureActionCallDataModel)
    abstract fun sendOmniturePageViewCall(omniturePageDataModel: OmniturePageViewDataModel)
    abstract fun onLoginSuccess(loginResponse: LoginResponse)
    abstract fun clearUserOmnitureData()
    abstract fun markDeferredOmnitureAction(omnitureActionDataModel: OmnitureActionCallDataModel)
    abstract fun onOpenContactSupport()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must provide toolbar, toolbar_logo, toolbar_title and fragment_container, all
        // of which are used below.
        setContentView(R.layout.activity_authentication)

        toolbar = findViewById(R.id.toolbar)
        toolbar_logo = findViewById(R.id.toolbar_logo)
        toolbar_title = findViewById(R.id.toolbar_title)

        setActionBar()
        // The back arrow stays hidden until a secondary form is pushed.
        backButtonVisibilityUpdate(false)

        // After recreation the fragment manager restores its own fragments, so only the flags are
        // reloaded and no flow is started. regFormFragment is not restored and stays null until a
        // flow runs again.
        if (savedInstanceState != null) {
            isShowingRegForm = savedInstanceState.getBoolean(KEY_IS_SHOWING_REG_FORM, false)
            isShowingForgotPass = savedInstanceState.getBoolean(KEY_IS_SHOWING_FORGOT_PASS, false)
            isShowingPushLogin = savedInstanceState.getBoolean(KEY_IS_SHOWING_PUSH_LOGIN, false)
            backButtonVisibilityUpdate(isShowingRegForm || isShowingForgotPass || isShowingPushLogin)
        } else if (!redirectPayload.isNullOrEmpty()) {
            // Deep links are only handled on a fresh start. A restored instance takes the branch
            // above even if a payload is still set.
            handleDeepLink()
        } else {
            checkFlow()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_SHOWING_REG_FORM, isShowingRegForm)
        outState.putBoolean(KEY_IS_SHOWING_FORGOT_PASS, isShowingForgotPass)
        outState.putBoolean(KEY_IS_SHOWING_PUSH_LOGIN, isShowingPushLogin)
    }

    /**
     * Stores the block in sendTrackingEvent.
     */
    protected fun setTrackingEventBlock(trackingEventBlock: (type: String, data: Bundle?) -> Unit) { sendTrackingEvent = trackingEventBlock}

    /**
     * Wrapped in runOnUiThread because it is also invoked from the deep-link isUserLoggedIn
     * callback. An unfinished registration wins unless skipPartialReg is passed. For example, with
     * REGISTRATION_STATUS "partial" and isRegisterCompleted false, registration starts.
     */
    fun startAuthFlow(skipPartialReg: Boolean = false) {
        this@BaseAuthenticationActivity.runOnUiThread {
            keyChainViewToggle(false)
            // Switching keychain view off restores the logo in case the keychain screen was
            // showing.
            if (!skipPartialReg && SessionManager.get(SessionKey.REGISTRATION_STATUS) == "partial" && !SessionManager.isRegisterCompleted()) {
                startRegFlow()
            } else {
                // A missing KEY_FORM_TYPE extra means login. Any value other than "LOGIN" opens
                // registration.
                when (intent.getStringExtra("KEY_FORM_TYPE") ?: "LOGIN") {
                    "LOGIN" -> startLoginFlow()
                    else -> startRegFlow()
                }
            }
        }
    }

    /**
     * The completion receives null for an invalid link. Otherwise the form view is matched as
     * register, then login, then forgot password. Anything unmatched or not mobile-supported goes
     * through checkFlow.
     */
    private fun handleDeepLink() {
        DeepLinkHandlerManager.processAuthorizationLink(
            context = this
            , url = redirectPayload
            , clearRedirectPayload = this::clearRedirectPayload
            , isUserLoggedIn = { this.startAuthFlow() }
            , completion = {
                if (it != null) {
                    // A form view that is not mobile-supported falls back to the default flow.
                    when {
                        it.formView.isMobileSupported()     -> {
                            when {
                                it.formView.isRegister()        -> startRegFlow(authorizationResult = it)
                                it.formView.isLogin()           -> startLoginFlow(authorizationResult = it)
                                it.formView.isForgotPassword()  -> startForgotPasswordFlow(authorizationResult = it)
                                else                            -> checkFlow()
                            }
                        }
                        else                                -> checkFlow()
                    }
                } else { // Authorization link is invalid
                    // An invalid link still lets the user in through the normal keychain or auth
                    // start.
                    checkFlow()
                }
        })
    }

    /**
     * Startup choice when there is no deep link: show saved credentials if allowed, otherwise the
     * regular login or registration start.
     */
    private fun checkFlow() {
        if (canShowKeyChain) {
            retrieveKeyChain()
        } else {
            startAuthFlow()
        }
    }

    /**
     * Resets the login view model to the current enable flags before showing login.
     * processSessionData runs before SessionManager.clear and clearCookieStorage, so it sees the
     * session as it was when the flow started.
     */
    fun startLoginFlow(authorizationResult: AuthorizationResult? = null) {
        clearUserOmnitureData()
        backButtonVisibilityUpdate(false)

        loginViewModel.shouldSaveCredentials = shouldSaveCredentials
        loginViewModel.enableSocialSignIn = enableSocialSignIn
        loginViewModel.enableFacebookSignIn = enableFacebookSignIn
        loginViewModel.enableGoogleSignIn = enableGoogleSignIn
        loginViewModel.enableAppleSignIn = enableAppleSignIn
        loginViewModel.enablePushLogin = enablePushLogin

        loginViewModel.isFormSubmissionUnderProgress = false
        loginViewModel.processSessionData(authorizationResult)

        SessionManager.clear()
        loginViewModel.clearCookieStorage()
        isShowingRegForm = false
        isShowingForgotPass = false
        val fm = supportFragmentManager
        val beginTransaction = fm.beginTransaction()

        // The remove is only queued on beginTransaction, which is committed solely in the branch
        // below. The back-stack pop takes effect at once through executePendingTransactions.
        regFormFragment?.let {
            beginTransaction.remove(it)
            fm.popBackStack()
            fm.executePendingTransactions()
        }

        // If a LoginFragment is already attached, nothing more is done and regFormFragment keeps
        // its previous value.
        fm.fragments.firstOrNull { it is LoginFragment }
            ?: run {
                // Clear back stack before showing the login form
                while(fm.backStackEntryCount > 0) {
                    // Pops synchronously, one entry per pass, until the stack is empty, so login
                    // becomes the root screen with nothing to go back to.
                    fm.popBackStackImmediate()
                }
                regFormFragment = LoginFragment.newInstance()
                beginTransaction.replace(R.id.fragment_container, regFormFragment!!)
                beginTransaction.commit()
            }
    }

    /**
     * Returns at once while registration is showing, so repeated calls don't stack duplicate
     * registration fragments.
     */
    internal fun startRegFlow(userValues: HashMap<String, UserSelectedData>? = null, authorizationResult: AuthorizationResult? = null) {
        if (isShowingRegForm) {
            return
        }
        backButtonVisibilityUpdate(true)
        isShowingRegForm = true
        isShowingForgotPass = false

        registrationViewModel.isFormSubmissionUnderProgress = false
        // Cleared first so values from an earlier registration attempt don't carry into this one.
        registrationViewModel.userValues.clear()
        registrationViewModel.processSessionData(authorizationResult)

        userValues?.let { values ->
            values["userId"]?.let {
                // A userId entry with dataForReg "a@b" becomes regEmail "a@b" and is removed from
                // the caller's map. Entries without dataForReg are copied unchanged by putAll
                // below.
                it.dataForReg?.let { username ->
                    registrationViewModel.userValues["regEmail"] = UserSelectedData(dataValue = username)
                    values.remove("userId")
                }
            }

            // The password entry is moved to regPassword in the same way. The caller's HashMap is
            // modified by these removals.
            values["password"]?.let {
                it.dataForReg?.let { password ->
                    registrationViewModel.userValues["regPassword"] = UserSelectedData(dataValue = password)
                    values.remove("password")
                }
            }

            registrationViewModel.userValues.putAll(values)
        }

        // Fragment work is posted to the UI thread because this method is also reached from
        // deep-link callbacks.
        runOnUiThread {
            // Dismiss previous errorSnackBar when starting new reg flow
            regFormFragment?.errorSnackBar?.dismiss()

            registrationViewModel.clearDisplayFields()
            val beginTransaction = supportFragmentManager.beginTransaction()
            regFormFragment = RegistrationFragment.newInstance()
            // Added to the back stack so startLoginFlow's popBackStack can remove it later.
            beginTransaction.replace(R.id.fragment_container, regFormFragment!!).addToBackStack(null)
            beginTransaction.commit()
        }
    }

    /**
     * A login fragment is placed underneath first if the container is empty, so backing out lands
     * on login. The form itself goes onto the back stack.
     */
    fun startForgotPasswordFlow(authorizationResult: AuthorizationResult? = null) {
        addLoginAsBackStackEntryIfNotPresent()
        backButtonVisibilityUpdate(true)

        isShowingRegForm = false
        isShowingPushLogin = false
        isShowingForgotPass = true

        // Submission state is reset so a form left mid-request does not start out locked.
        forgotPasswordViewModel.isFormSubmissionUnderProgress = false
        forgotPasswordViewModel.processSessionData(authorizationResult)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.fragment_container, ForgotPasswordFragment.newInstance()).addToBackStack(null).commit()
    }

    /**
     * Same stacking as forgot password, but without preparing a view model.
     */
    fun startPushLoginFlow() {
        addLoginAsBackStackEntryIfNotPresent()
        backButtonVisibilityUpdate(true)

        isShowingRegForm = false
        isShowingForgotPass = false
        isShowingPushLogin = true

        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.fragment_container, PushLoginFragment.newInstance()).addToBackStack(null).commit()
    }

    /**
     * Keychain is shown only with a username plus either a password or a med_session. For example,
     * username "u", an empty password and a med_session "s" still qualify. Any other case falls
     * through to startAuthFlow.
     */
    private fun retrieveKeyChain() {
        // Look for credentials saved on the phone
        val creds = KeychainManager.getKeychain(this)
        if (creds.isNotEmpty()) {
            val username = creds["username"]
            val password = creds["password"]
            val medSession = creds["med_session"]

            if (!username.isNullOrEmpty() && (!password.isNullOrEmpty() || !medSession.isNullOrEmpty())) {
                keyChainViewToggle(true)
                val beginTransaction = supportFragmentManager.beginTransaction()
                // This is not added to the back stack and does not update regFormFragment.
                beginTransaction.replace(R.id.fragment_container, KeychainFragment.newInstance(username, password, medSession))
                beginTransaction.commit()
                return
            }
        }
        startAuthFlow()
    }

    /**
     * The toolbar Up arrow behaves exactly like the system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Request code 10001 is treated as the Google sign-in result. Every other code is handed to
     * the Facebook manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Google sign-in request
            10001 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                SocialSignInViewHolder.handleGoogleSignInResult(this@BaseAuthenticationActivity, task)
            }
            else -> SocialSignInViewHolder.getFacebookManager().onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * On the registration form, processBack returns true when it handled the step itself. A false
     * return means the user is leaving registration, so cookies and session or keychain are
     * cleared and login is shown.
     */
    override fun onBackPressed() {
        hideSoftKeyboard()
        if (isShowingRegForm) {
            // Set before processBack, which reads the view model state.
            registrationViewModel.startForm = "basic"
            val regFormBackNavigation = registrationViewModel.processBack(this)
            if (!regFormBackNavigation) {
                registrationViewModel.clearCookieStorage()
                // If keychain was enabled, clear all entries
                if (canShowKeyChain) KeychainManager.logOut(this) else SessionManager.clear()

                // Overwrites whatever form type the launching intent carried, so startAuthFlow
                // picks login. The partial-registration check can still redirect it.
                intent.putExtra("KEY_FORM_TYPE", "LOGIN")
                startAuthFlow()
            } else {
                // Dismiss previous errorSnackBar when registration fragment processes back
                regFormFragment?.errorSnackBar?.dismiss()
            }
        } else {
            // Before popping, the forgot-password and push-login view models are reset to their
            // own form and asked to reload metadata.
            if (isShowingForgotPass) {
                forgotPasswordViewModel.currentFormView = "forgotPassword"
                forgotPasswordViewModel.isNewList = true
                forgotPasswordViewModel.getRegMetaData(this,  "forgotPassword")
            }
            if (isShowingPushLogin) {
                pushLoginViewModel.currentFormView = "pushLogin"
                pushLoginViewModel.isNewList = true
                pushLoginViewModel.getRegMetaData(this,  "pushLogin")
            }
            isShowingRegForm = false
            isShowingForgotPass = false
            isShowingPushLogin = false
            backButtonVisibilityUpdate(false)
            // Pops the top back-stack entry, or finishes the activity when the stack is empty.
            super.onBackPressed()
        }
    }

    fun isShowingForgotPassword(): Boolean {
        return isShowingForgotPass
    }

    /**
     * The logo and the title are mutually exclusive. The title shows only while the keychain
     * screen is up.
     */
    private fun keyChainViewToggle(showKeyChain: Boolean) {
        toolbar_logo.setVisible(!showKeyChain)
        toolbar_title.setVisible(showKeyChain)
    }

    /**
     * Posted to the UI thread so callers on other threads can use it. Nothing happens when there
     * is no support action bar.
     */
    protected fun backButtonVisibilityUpdate(showBackButton: Boolean) {
        runOnUiThread {
            supportActionBar?.setDisplayHomeAsUpEnabled(showBackButton)
            supportActionBar?.setDisplayShowHomeEnabled(showBackButton)
        }
    }

    /**
     * Forwards only when the current form is a LoginFragment. Otherwise the listener is dropped,
     * not stored for later.
     */
    protected fun setOnRaltelorTitleClickListener(onRaltelorTitleClickListener: (() -> Unit)?) {
        regFormFragment?.let { if (it is LoginFragment) it.setOnRaltelorTitleClickListener(onRaltelorTitleClickListener) }
    }

    /**
     * Resets the forgot-password view model like the back button does. It then pops the top entry
     * before startLoginFlow, so no forgot-password screen remains to go back to.
     */
    fun navigateFromForgotPasswordToLogin() {
        runOnUiThread {
            isShowingForgotPass = false
            forgotPasswordViewModel.currentFormView = "forgotPassword"
            forgotPasswordViewModel.isNewList = true
            forgotPasswordViewModel.getRegMetaData(this,  "forgotPassword")
            // Remove the forgot password fragment from back stack if present
            supportFragmentManager.apply {
                if (backStackEntryCount > 0){
                    popBackStack()
                    executePendingTransactions()
                }
            }
            // Start Auth flow to displays with Login fragment
            startLoginFlow()
        }
    }

    /**
     * Passed to DeepLinkHandlerManager so it can consume the payload, which prevents a second run
     * of the same link.
     */
    internal fun clearRedirectPayload() {
        redirectPayload = null
    }

    /*
    * Login is always going to be the base form on which the app should be navigated from
    * Make sure Login Fragment is added as a part of backstack when nondescript flow is triggered
    */
    private fun addLoginAsBackStackEntryIfNotPresent() {
        // Only an empty fragment list triggers this. Login is committed without a back-stack
        // entry, so the back-stacked form that follows sits on top of it.
        supportFragmentManager.run {
            if (this.fragments.isEmpty()) {
                regFormFragment = LoginFragment.newInstance()
                val transaction = this.beginTransaction()
                transaction.replace(R.id.fragment_container, regFormFragment!!).commit()
            }
        }
    }

    /**
     * Focus is captured only on ACTION_DOWN and before dispatch, so the helper can compare the
     * view focused when the touch began with whatever holds focus after the touch was handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Track focus before the touch event (we only care about down events)
        val focusedView = if (ev.actionMasked == MotionEvent.ACTION_DOWN) this.currentFocus else null

        // Dispatch touch event first
        val result = super.dispatchTouchEvent(ev)

        // Only handle touches that started while a view had focus
        if (focusedView != null) {
            // May be null or a different view if the touch moved focus.
            val currentFocus = this.currentFocus
            val rootView = this.findViewById<View>(android.R.id.content)

            // Delegate the logic to the abstracted function
            focusedView.dismissKeyboardOnOutsideTouch(ev, currentFocus, rootView)
        }

        return result
    }
}
