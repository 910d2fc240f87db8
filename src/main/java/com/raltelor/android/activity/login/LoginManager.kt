package com.raltelor.android.activity.login

import android.content.Context
import com.raltelor.android.Settings

/**
 * Keeps the signed-in user's masked GUID in the app settings.
 */
object LoginManager {
    private const val KEY_GUID = "maskedGuid"

    @JvmStatic
    fun storeGuid(context: Context, guid: String?) {
        Settings.singleton(context).saveSetting(KEY_GUID, guid ?: "")
    }

    /** "" when no GUID was stored (signed out). */
    @JvmStatic
    fun getStoredGUID(context: Context?): String {
        if (context == null) return ""
        return Settings.singleton(context).getSetting(KEY_GUID, "") ?: ""
    }
}
