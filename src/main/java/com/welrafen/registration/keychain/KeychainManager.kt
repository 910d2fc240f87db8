package com.welrafen.registration.keychain

import android.content.Context
import android.net.Uri
import android.os.RemoteException
import android.util.Log
import androidx.preference.PreferenceManager
import com.welrafen.registration.R
import com.welrafen.registration.keychain.encryption.EncryptionHelper
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * KeychainManager has the responsibility of managing the app's keychain
 * In order to ensure that the registration works in all Raltelor apps:
 * - Proprietary app's keychain will have to be shared across the other raltelor apps
 * When user opens the app and tries registering/login, the app will check if the
 * other apps ( Raltelor, Medpulse and CMEPulse ) have valid username and password keychain values,
 * if yes then login is attempted with those credentials.
 * If sharing is needed the it will get the values from the other apps's keychain[its user's responsibility to give appropriate permissions to the app's keychain ]
 * - NOTE: KEYCHAIN PERMISSIONS ARE NOT ASKED, MAKE SURE TO ASK FOR KEYCHAIN PERMISSIONS
 */

object KeychainManager {

    /**
     * Returns an empty map for a null context. Each field is decrypted on its own, so a failure
     * drops only that key. When several apps hold the same key, the later package in the array
     * overwrites the earlier one.
     */
    fun getKeychain(context: Context?): Map<String, String> {
        val keychain = HashMap<String, String>()
        if (context != null) {

            //get all app's packages whose keychain is needed to be shared
            val packages = context.resources.getStringArray(R.array.sso_other_professional_apps)
            if (packages.isNotEmpty()) {
                packages.indices.forEach {
                    val uri = Uri.parse("content://${packages[it]}/global")
                    // This is null when no provider answers for that authority, and then the
                    // package is skipped.
                    val client = context.contentResolver.acquireContentProviderClient(uri)
                    if (client != null) {
                        try {
                            val cursor = client.query(uri, null, null, null, null)
                            // Only the first row is read.
                            if (cursor != null && cursor.moveToNext()) {
                                try {
                                    val usercolumnIndex = cursor.getColumnIndex("username")
                                    if (usercolumnIndex >= 0) {
                                        val username = cursor.getString(usercolumnIndex)
                                        // A decryption failure is caught below and leaves
                                        // "username" unset.
                                        if (username.isNotEmpty()) keychain["username"] = EncryptionHelper.decrypt(username)
                                    }
                                } catch (e: Exception) {
                                    Log.i("_TAG","getKeychain: username error ")
                                }

                                try {
                                    val pwdcolumnIndex = cursor.getColumnIndex("password")
                                    if (pwdcolumnIndex >= 0) {
                                        val pwd = cursor.getString(pwdcolumnIndex)
                                        if (pwd.isNotEmpty()) keychain["password"] = EncryptionHelper.decrypt(pwd)
                                    }
                                } catch (e: Exception) {
                                    Log.i("_TAG","getKeychain: password error")
                                }

                                try {
                                    val medsessionColumnIndex = cursor.getColumnIndex("med_session")
                                    if (medsessionColumnIndex >= 0) {
                                        val session = cursor.getString(medsessionColumnIndex)
                                        if (session.isNotEmpty()) keychain["med_session"] = EncryptionHelper.decrypt(session)
                                    }
                                } catch (e: Exception) {
                                    Log.i("_TAG","getKeychain: medsession cookie error")
                                }
                            }
                            cursor?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Runs after a caught exception as well, so every acquired client is
                        // released.
                        client.release()
                    }
                }
            }

        }
        return keychain
    }

    /**
     * Saves the given <key,value> pair in app's local shared preference file
     * In case you want to share this keychain across the apps then add a parameter toShare and check for that in respective method.
     * if true then find the package names from the string array using context.resources.getStringArray(R.array.sso_other_professional_apps),
     * then loop through all the packages and do the same thing as in getKeychain() method.
     * Parameter toBeEncrypted defines if the given values need to be encrypted or not
     * If encryption fails an empty value is stored
     **/
    fun saveToLocalKeychain(context: Context?, key: String?, value: String?, toBeEncrypted: Boolean = true) {
        context?.let {
            val pref =
                PreferenceManager.getDefaultSharedPreferences(it)
            val editor = pref.edit()
            try {
                // If encryption throws, "" is stored, so a failed write also wipes any earlier
                // value under this key.
                editor.putString(key, if(toBeEncrypted) EncryptionHelper.encrypt(value) else value)
            } catch (e: Exception) {
                editor.putString(key, "")
            }
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply()
        }
    }

    /**
     * Gets the value for the given key from app's local shared preference
     * @param key : key for which value is needed to returned
     * @param tobeDecrypted : defines if stored values are encrypted or not
     * @return value of the key[if exists] else the passed defaultValue,
     **/

    fun getFromLocalKeychain(
        context: Context?,
        key: String?,
        defaultValue            :   String = "",
        tobeDecrypted   : Boolean = true
    ): String {
        return try {
            val pref =
                PreferenceManager.getDefaultSharedPreferences(context!!)
            var value = pref.getString(key, defaultValue)
            // When the key is absent, the default value is also passed through decrypt. A throw
            // there returns the plain defaultValue.
            if (tobeDecrypted) value = EncryptionHelper.decrypt(value)
            value
        } catch (e: Exception) {
            defaultValue
        } ?: defaultValue
    }

    /**
     * Gets the value for the given key from other apps's global shared preference
     * @param key : key for which value is needed to returned
     * @return value of the key[if exists] else null
     * NOTE: KEYCHAIN PERMISSIONS ARE NOT ASKED, MAKE SURE TO ASK FOR KEYCHAIN PERMISSIONS
     **/

    fun getValueFromGlobalKeychain(context: Context?, key: String): String? {
        if(context != null) {
            val packages = context.resources.getStringArray(R.array.sso_other_professional_apps)
            if (packages.isNotEmpty()) {
                packages.indices.forEach {
                    val uri = Uri.parse("content://${packages[it]}/global")
                    val client = context.contentResolver.acquireContentProviderClient(uri)
                    if (client != null) {
                        try {
                            // The projection asks only for the requested column.
                            val cursor = client.query(uri, arrayOf(key), null, null, null)
                            try {
                                if (cursor != null && cursor.moveToNext()) {
                                    val usercolumnIndex = cursor.getColumnIndex(key)
                                    if (usercolumnIndex >= 0) {
                                        val username = cursor.getString(usercolumnIndex)
                                        if (username.isNotEmpty()) {
                                            // The first non-empty value in array order wins. Unlike
                                            // getKeychain, it is returned as stored, without
                                            // decryption.
                                            return username
                                        }
                                    }
                                }
                            } finally {
                                cursor?.close()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            client.release()
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns TRUE only if Email addresss and GUID is set in session and not empty.
     */
    fun isUserLoggedIn(context: Context?):
			  Boolean {
    	if (context == null) {return false}
    	// A missing profile counts as logged out.
    	val user = SessionManager.getProfile() ?: return false

    	val emailAddress = user.email
    	val guid = user.guid

		    return (!emailAddress.isNullOrEmpty() && !guid.isNullOrEmpty())
	}

    /**
     * Returns TRUE only if user credentials (username and password) are set in keychain
     * and session is created with valid credentials which means the user has authennticated.
     */
    fun hasUserAuthenticated(context: Context?):
			  Boolean {
	    	if (context == null) {return false}

        val username = getFromLocalKeychain(context, KeychainConstants.USER_NAME_KEYCHAIN_KEY)
        val password = getFromLocalKeychain(context, KeychainConstants.PASSWORD_KEYCHAIN_KEY)

        // Values are decrypted on read, and a decryption failure yields "". Whitespace-only values
        // count as missing.
        if (username.trim().isEmpty() || password.trim().isEmpty()) { return false }

			val user = SessionManager.getProfile() ?: return false
        val emailAddress = user.email
        val guid = user.guid
		    if (emailAddress.isNullOrEmpty() || guid.isNullOrEmpty()) { return false }

		    // Even when credentials and profile are present, the result depends on registration
		    // being complete.
		    return SessionManager.isRegisterCompleted()
        }


    /**
     * Logs out the user by clearing the keychain credentials email and password
     * making them as empty
     **/

    fun logOut(context: Context?) {
        context?.let{
            // Credentials are overwritten with empty values rather than removed. This stays
            // encrypted by default, matching how hasUserAuthenticated reads them.
            saveToLocalKeychain(it, KeychainConstants.USER_NAME_KEYCHAIN_KEY, "")
            saveToLocalKeychain(it, KeychainConstants.PASSWORD_KEYCHAIN_KEY, "")
        }
	    	// The session is cleared even when context is null.
	    	SessionManager.clear()
		}
}
