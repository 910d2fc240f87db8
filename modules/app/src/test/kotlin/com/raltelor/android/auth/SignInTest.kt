/*
 * Covers three ways into a signed-in state. A user can type email and password on the launcher's
 * sign-in screen, or accept credentials held by a sibling app's keychain provider. A third test
 * checks that choosing the staging service environment moves the SSO API environment with it. The
 * first two tests end in assertSignedInHome. The third restores PROD afterwards because
 * SSOSettings outlives each test.
 */
package com.raltelor.android.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.welrafen.environment.EnvironmentManager
import com.welrafen.environment.data.Environment
import com.welrafen.registration.keychain.encryption.EncryptionHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.keychain.SiblingKeychainProvider
import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.api.session.SessionManager
import wbmd.mobile.sso.shared.environment.ApiEnvironment

/** Sign-in as the program reaches it: the launcher sends a signed-out user to AuthenticationActivity. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Before
    fun setUp() {
        AppSsoServer.server.reset()
        SessionManager.clear()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun signedOutStartSignsInAndFinishesIntoTheHome() {
        AppSsoServer.server.addUser("doc@clinic.example", "Secret123!")
        val signIn = startSignedOut()
        signIn.awaitText("Log in")
        signIn.field("Email").setText("doc@clinic.example")
        signIn.field("Password").setText("Secret123!")
        signIn.press("Log in")

        assertSignedInHome(signIn, "doc@clinic.example")
    }

    /** A sibling professional app on the device holds the user's keychain: the start offers it, one press signs in. */
    @Test
    fun signsInWithTheKeychainOfASiblingApp() {
        AppSsoServer.server.addUser("doc@clinic.example", "Secret123!")
        // The keychain provider is registered under the sibling app's authority and given the
        // username and password encrypted with EncryptionHelper.
        val sibling = Robolectric.setupContentProvider(SiblingKeychainProvider::class.java, "com.raltelor.medpulse")
        sibling.store("username", EncryptionHelper.encrypt("doc@clinic.example"))
        sibling.store("password", EncryptionHelper.encrypt("Secret123!"))

        val signIn = startSignedOut()
        // The account's email on screen shows the keychain was read; Continue then signs in
        // without any typed password.
        signIn.awaitText("doc@clinic.example")
        signIn.press("Continue")

        assertSignedInHome(signIn, "doc@clinic.example")
    }

    @Test
    fun theSsoEnvironmentFollowsTheServiceEnvironment() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Precondition: the default is PROD, the environment whose host names the hosts file maps
        // to the local SSO server.
        assertEquals(ApiEnvironment.PROD, SSOSettings.apiEnvironment)
        try {
            EnvironmentManager().saveEnvironment(app, "module_service", Environment("environment_staging", "Staging"))
            AuthenticationActivity.setupAuthComponent(app)
            assertEquals(ApiEnvironment.STAGING, SSOSettings.apiEnvironment)
        } finally {
            // SSOSettings is a JVM-wide setting, so it is put back even when the assertion fails;
            // otherwise later tests would sign in against staging.
            SSOSettings.apiEnvironment = ApiEnvironment.PROD
        }
    }

}
