package wbmd.mobile.sso.shared.session

import android.content.Context
import android.content.SharedPreferences

import wbmd.mobile.sso.shared.api.session.SessionStorage

class DefaultSessionStorage : SessionStorage {

    private val preferencesName: String = "${context?.packageName}_wbmd_reg_preferences"

    companion object {
        /**
         * Must be set before any instance is created; the preferences name and sharedPref are read
         * only once, at construction.
         */
        var context: Context? = null
    }

    /**
     * SharedPreferences instance to read and write data
     */
    private val sharedPref: SharedPreferences? = context?.getSharedPreferences(
        preferencesName,
        Context.MODE_PRIVATE
    )

    /**
     * This method writes data with a key in the SharedPreferences
     * @param key - key for storing the data
     * @param value - String value which is to be stored
     */
    override fun putString(key: String, value: String?) {
        // If context was null at construction, sharedPref is null and every write is silently
        // dropped.
        val editor: SharedPreferences.Editor? = sharedPref?.edit()
        editor?.putString(key, value)
        // apply() persists asynchronously, so the value may not be on disk yet when this returns.
        editor?.apply()
    }

    /**
     * This method returns the String data associated with key from the SharedPreferences
     * @param key - key for storing the data
     * @return - String value of the given key, if no value is stored against key then it will return null
     */
    override fun getString(key: String): String? = sharedPref?.getString(key, null)

    /**
     * This method deletes all the preference entry from the SharedPreferences
     */
    override fun clear() {
        // Removes every key in this preferences file, not only those this class wrote.
        sharedPref?.edit()?.clear()?.apply()
    }
}
