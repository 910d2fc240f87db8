/*
 * Tests PasskeyManager's availability check against Robolectric's biometric shadow. It then runs a
 * full passkey round trip on the SSO test server: start registration, finish it with a crafted
 * credential that echoes the server's challenge, clear the session, then start and finish
 * authentication with the same credential id. The credential helper builds the JSON the finish
 * calls take, with clientDataJSON in URL-safe Base64. Success ends with the signed-in email in
 * SessionManager.
 */
package com.welrafen.registration

import android.hardware.biometrics.BiometricManager
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.registration.passkey.PasskeyFeatureStatus
import com.welrafen.registration.passkey.PasskeyManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.request.PasskeyAuthenticateRequest
import wbmd.mobile.sso.shared.api.request.PasskeyRegisterRequest
import wbmd.mobile.sso.shared.api.session.SessionManager

/** The passkey availability check and the register/authenticate calls to the server. */
@RunWith(AndroidJUnit4::class)
@Config(application = RegistrationTestApp::class)
class PasskeyTest {

    @Before
    fun setUp() {
        SsoTestServer.server.reset()
        SessionManager.clear()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun availabilityFollowsTheStrongBiometrics() {
        val activity = Robolectric.buildActivity(TestAuthActivity::class.java).get()
        // The shadow is taken from the application context's BiometricManager service. The later
        // setCanAuthenticate and setAuthenticatorType calls change what that service reports.
        val biometrics: ShadowBiometricManager = Shadow.extract(ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(BiometricManager::class.java))

        biometrics.setCanAuthenticate(false)
        // With biometrics off, only inequality is asserted, so any status other than AVAILABLE
        // passes.
        assertNotEquals(PasskeyFeatureStatus.AVAILABLE, PasskeyManager(activity).checkFeatureAvailable())
        biometrics.setCanAuthenticate(true)
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        assertEquals(PasskeyFeatureStatus.AVAILABLE, PasskeyManager(activity).checkFeatureAvailable())
    }

    private fun credential(id: String, challenge: String): String {
        // URL_SAFE swaps + and / for - and _, NO_WRAP drops line breaks, and NO_PADDING drops the
        // trailing =. Together they give the base64url form WebAuthn uses for clientDataJSON.
        val clientData = Base64.encodeToString(
            """{"type":"webauthn.get","challenge":"$challenge","origin":"android:apk-key-hash:x"}""".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        // id and rawId carry the same plain string, and the response holds only clientDataJSON.
        // The test therefore expects the server to accept a credential without attestation or
        // signature fields.
        return """{"id":"$id","rawId":"$id","type":"public-key","response":{"clientDataJSON":"$clientData"},"clientExtensionResults":{}}"""
    }

    @Test
    fun registersThenSignsInWithThePasskey() {
        SsoTestServer.server.addUser("doc@clinic.example", "Secret123!")

        val start = await { PasskeyRegisterRequest().passkeyRegister("doc@clinic.example", it) }
        val creation = start.data?.request?.publicKeyCredentialCreationOptionsData!!
        assertEquals("clinicportal.example", creation.rp?.id)
        val registered = await {
            PasskeyRegisterRequest().passkeyRegisterFinish("app", "login", "raltelor", "app", credential("cred-1", creation.challenge!!), it)
        }
        assertEquals(ApiResponseStatus.SUCCESS, registered.status)

        // Clearing the session between registration and sign-in means the final profile email can
        // only come from the passkey sign-in.
        SessionManager.clear()
        val auth = await { PasskeyAuthenticateRequest().passkeyAuthenticate("doc@clinic.example", it) }
        val options = auth.data?.request?.publicKeyCredentialRequestOptionsData!!
        assertEquals("cred-1", options.allowCredentials?.single()?.id)
        val signedIn = await {
            PasskeyAuthenticateRequest().passkeyAuthenticateFinish("app", "login", "raltelor", "app", credential("cred-1", options.challenge!!), it)
        }
        assertEquals(ApiResponseStatus.SUCCESS, signedIn.status)
        assertEquals("doc@clinic.example", SessionManager.getProfile()?.email)
    }
}
