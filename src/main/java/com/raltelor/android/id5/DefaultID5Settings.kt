/*
 * Keeps the ID5 signature string by passing each ID5Settings call to the shared Settings instance,
 * which is obtained lazily from the context on first access.
 */
package com.raltelor.android.id5

import android.content.Context
import com.raltelor.android.Settings

/**
 * Default implementation of ID5Settings using the existing Settings class
 */
class DefaultID5Settings(private val context: Context) : ID5Settings {
    
    private val settings: Settings by lazy {
        Settings.singleton(context)
    }
    
    override fun getSignature(): String {
        // The empty string is passed as getSetting's default value for this key.
        return settings.getSetting(ID5Constants.SETTINGS_ID5_SIGNATURE, "")
    }
    
    override fun saveSignature(signature: String?) {
        settings.saveSetting(ID5Constants.SETTINGS_ID5_SIGNATURE, signature)
    }
    
    override fun clearSignature() {
        settings.removeSetting(ID5Constants.SETTINGS_ID5_SIGNATURE)
    }
}
