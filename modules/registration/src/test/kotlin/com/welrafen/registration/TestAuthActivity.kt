/*
 * Test host on the authentication base activity. It takes a redirect value from the launching
 * intent's "payload" extra and stores the LoginResponse passed to its success callback in
 * signedIn. Its analytics and support callbacks do nothing, so tests can check the sign-in result
 * without side effects.
 */
package com.welrafen.registration

import android.os.Bundle
import com.welrafen.registration.omniture.OmnitureActionCallDataModel
import com.welrafen.registration.omniture.OmniturePageViewDataModel
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import wbmd.mobile.sso.shared.api.model.login.LoginResponse

/**
 * A host like the app's AuthenticationActivity: records the sign-in it is handed; a "payload"
 * extra plays the deep-link redirect the app passes in.
 */
class TestAuthActivity : BaseAuthenticationActivity() {
    var signedIn: LoginResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.RegTheme)
        // Read before super.onCreate so the value is already in place while the base class runs
        // its own creation; it is null when the intent has no such extra.
        redirectPayload = intent.getStringExtra("payload")
        super.onCreate(savedInstanceState)
    }

    override fun sendOmnitureActionCall(omnitureActionDataModel: OmnitureActionCallDataModel) {}
    override fun sendOmniturePageViewCall(omniturePageDataModel: OmniturePageViewDataModel) {}
    override fun onLoginSuccess(loginResponse: LoginResponse) {
        signedIn = loginResponse
    }
    override fun clearUserOmnitureData() {}
    override fun markDeferredOmnitureAction(omnitureActionDataModel: OmnitureActionCallDataModel) {}
    override fun onOpenContactSupport() {}
}
