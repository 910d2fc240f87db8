package com.welrafen.registration

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.registration.keychain.KeychainManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** Job 5: credentials kept in the local keychain are stored encrypted and read back. */
@RunWith(AndroidJUnit4::class)
@Config(application = RegistrationTestApp::class)
class KeychainTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun savesEncryptedAndReadsBack() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val key = "com.beltenex.wbmdproffesionalauthentication.username.keychain.key"

        KeychainManager.saveToLocalKeychain(context, key, "doc@clinic.example")

        val stored = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)
        assertNotEquals("doc@clinic.example", stored)
        assertEquals("doc@clinic.example", KeychainManager.getFromLocalKeychain(context, key))
    }
}
