/*
 * Checks KeychainManager in two ways. A value saved to the local keychain lands in the default
 * shared preferences in a form other than the plain text, yet it reads back unchanged. A keychain
 * content provider that throws SecurityException on every query leaves the global keychain empty
 * and its lookups null. RefusingKeychainProvider is that provider, and Robolectric registers it
 * under a sibling app's authority.
 */
package com.welrafen.registration

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.registration.keychain.KeychainManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** Credentials kept in the local keychain are stored encrypted and read back. */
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

        // The raw preference under the same key must differ from the address, which is how the
        // test shows it was not stored as plain text. It says nothing about the scheme used.
        val stored = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)
        assertNotEquals("doc@clinic.example", stored)
        assertEquals("doc@clinic.example", KeychainManager.getFromLocalKeychain(context, key))
    }

    @Test
    fun aSiblingAppThatRefusesAccessIsSkipped() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The assertions below expect no SecurityException to escape. Instead they expect an empty
        // map from getKeychain and null for "username".
        Robolectric.setupContentProvider(RefusingKeychainProvider::class.java, "com.raltelor.medpulse")

        assertEquals(emptyMap<String, String>(), KeychainManager.getKeychain(context))
        assertNull(KeychainManager.getValueFromGlobalKeychain(context, "username"))
    }
}

/** A sibling app's keychain that this app has not been granted: every read is denied. */
class RefusingKeychainProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Throwing here, instead of returning a cursor, models a denied read. The other members return
     * neutral values because the test only reads.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? =
        throw SecurityException("Permission Denial: reading the keychain")
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
