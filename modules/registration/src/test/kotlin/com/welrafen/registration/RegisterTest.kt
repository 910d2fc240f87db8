/*
 * Covers registration in two ways. Through the UI, a REGISTER form type opens TestAuthActivity on
 * a form showing the password field and the "Create account" and "Email *" texts. Through the API,
 * CreateUserRequest and UpdateUserRequest change the user record kept by the SSO test server. The
 * API test reads that record directly to check the stored values, then repeats the create to see
 * it refused.
 */
package com.welrafen.registration

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.UserSelectedDataMap
import wbmd.mobile.sso.shared.api.request.CreateUserRequest
import wbmd.mobile.sso.shared.api.request.UpdateUserRequest
import wbmd.mobile.sso.shared.api.session.SessionManager

/** Registration, the metadata form and the create/update calls behind it. */
@RunWith(AndroidJUnit4::class)
@Config(application = RegistrationTestApp::class)
class RegisterTest {

    @Before
    fun setUp() {
        SsoTestServer.server.reset()
        SessionManager.clear()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun registrationShowsTheFirstPageOfTheForm() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TestAuthActivity::class.java)
            .putExtra("KEY_FORM_TYPE", "REGISTER")
        val activity = Robolectric.buildActivity(TestAuthActivity::class.java, intent).setup().get()
        val root = activity.window.decorView

        // Waiting for the password field ensures the form has been built before its texts are
        // read.
        waitUntil { root.allViews().any { it.id == R.id.password_entry_view } }
        assertTrue(root.texts().contains("Create account"))
        assertTrue(root.texts().contains("Email *"))
    }

    @Test
    fun createThenUpdateUserAndRefuseADuplicate() {
        // Wraps each name/value pair in a UserSelectedData and the whole set in a
        // UserSelectedDataMap, the type createUser and updateUser take. For example, "firstName"
        // to "Ada" becomes the key firstName holding dataValue "Ada".
        fun form(vararg pairs: Pair<String, String>) =
            UserSelectedDataMap(hashMapOf(*pairs.map { it.first to UserSelectedData(dataValue = it.second) }.toTypedArray()))

        val created = await { CreateUserRequest().createUser(form("regEmail" to "new@clinic.example", "regPassword" to "Secret123!"), "raltelor", "app", it) }
        assertEquals(ApiResponseStatus.SUCCESS, created.status)
        // The later firstName check reads this same object, so it expects the update to change the
        // server's record in place.
        val user = SsoTestServer.server.users.getValue("new@clinic.example")
        assertEquals("true", user.values["isApp"])

        val updated = await { UpdateUserRequest().updateUser(form("firstName" to "Ada"), "raltelor", "app", created.data!!.id!!, it) }
        assertEquals(ApiResponseStatus.SUCCESS, updated.status)
        assertEquals("Ada", user.values["firstName"])

        val duplicate = await { CreateUserRequest().createUser(form("regEmail" to "new@clinic.example", "regPassword" to "x"), "raltelor", "app", it) }
        assertEquals(ApiResponseStatus.ERROR, duplicate.status)
        assertEquals(106, duplicate.data?.errorList?.first()?.code)
    }
}
