package com.raltelor.android.activity.login

import android.content.Context
import com.raltelor.android.Settings

/**
 * Keeps the signed-in user's masked GUID in the app settings.
 */
object LoginManager {
    private const val KEY_GUID = "maskedGuid"
    private const val KEY_USERNAME = "username"
    private const val KEY_PASSWORD = "password"

    @JvmStatic
    fun storeGuid(context: Context, guid: String?) {
        Settings.singleton(context).saveSetting(KEY_GUID, guid ?: "")
    }

    /** Keeps the user's e-mail and password for the next sign-in ([AuthenticationManager.loginUser]). */
    @JvmStatic
    fun storeCredentials(context: Context?, username: String?, password: String?) {
        if (context == null) return
        Settings.singleton(context).saveSetting(KEY_USERNAME, username ?: "")
        Settings.singleton(context).saveSetting(KEY_PASSWORD, password ?: "")
    }

    @JvmStatic
    fun getStoredUsername(context: Context?): String =
        context?.let { Settings.singleton(it).getSetting(KEY_USERNAME, "") } ?: ""

    @JvmStatic
    fun getStoredPassword(context: Context?): String =
        context?.let { Settings.singleton(it).getSetting(KEY_PASSWORD, "") } ?: ""

    /** "" when no GUID was stored (signed out). */
    @JvmStatic
    fun getStoredGUID(context: Context?): String {
        if (context == null) return ""
        return Settings.singleton(context).getSetting(KEY_GUID, "") ?: ""
    }
}
