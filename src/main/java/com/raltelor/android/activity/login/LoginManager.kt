/*
 * Stores and reads the sign-in username, password and masked GUID as strings in the app Settings,
 * under fixed keys. A null input is saved as "" and a null read comes back as "", so no getter
 * here returns null.
 */
package com.raltelor.android.activity.login

import android.content.Context
import com.raltelor.android.Settings

/**
 * Keeps the signed-in user's masked GUID and the credentials typed at sign-in in the app settings.
 */
object LoginManager {
    private const val KEY_GUID = "maskedGuid"
    private const val KEY_USERNAME = "username"
    private const val KEY_PASSWORD = "password"

    @JvmStatic
    fun storeCredentials(context: Context, username: String?, password: String?) {
        Settings.singleton(context).saveSetting(KEY_USERNAME, username ?: "")
        Settings.singleton(context).saveSetting(KEY_PASSWORD, password ?: "")
    }

    @JvmStatic
    fun getStoredUsername(context: Context): String = Settings.singleton(context).getSetting(KEY_USERNAME, "") ?: ""

    @JvmStatic
    fun getStoredPassword(context: Context): String = Settings.singleton(context).getSetting(KEY_PASSWORD, "") ?: ""

    @JvmStatic
    fun resetCredentials(context: Context) = storeCredentials(context, "", "")

    @JvmStatic
    fun storeGuid(context: Context, guid: String?) {
        Settings.singleton(context).saveSetting(KEY_GUID, guid ?: "")
    }

    /** "" when no GUID was stored (signed out). */
    @JvmStatic
    fun getStoredGUID(context: Context?): String {
        // A null context returns "" without touching Settings.
        if (context == null) return ""
        return Settings.singleton(context).getSetting(KEY_GUID, "") ?: ""
    }
}
