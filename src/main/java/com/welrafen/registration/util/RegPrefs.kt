/*
 * Exposes one client property whose reads and writes go through SharedPreferencesDelegate, given
 * the store name, a key and a default client.
 */
package com.welrafen.registration.util

import android.content.Context
import com.welrafen.registration.R
import com.welrafen.registration.model.RegClientProvider
import wbmd.mobile.composetoolkit.SharedPreferencesDelegate

class RegPrefs(context: Context) {

    /**
     * The default is built from six string resources when each RegPrefs is constructed, and is
     * handed to the delegate with the store name and key.
     */
    var client: RegClientProvider by SharedPreferencesDelegate(
        context,
        NAME,
        RegClientProvider(
            context.getString(R.string.wbmd_reg_client),
            context.getString(R.string.wbmd_reg_country),
            context.getString(R.string.wbmd_reg_lang),
            context.getString(R.string.wbmd_reg_scode),
            context.getString(R.string.wbmd_reg_client_name),
            context.getString(R.string.wbmd_reg_source_name)
        ),
        CLIENT_KEY
    )

    companion object {
        private const val NAME = "registration_prefs"
        private const val CLIENT_KEY = "client"
    }
}
