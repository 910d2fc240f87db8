/*
 * Holds process-wide PulsePoint settings and a map of user data in one singleton.
 * initializePulsePoint stores the token, id, bundle id and enabled flag, and setRegion picks the
 * region. updatePulsePointPrivacy reads IAB consent strings from the default shared preferences
 * into userData. It depends on region, so setRegion should run before it.
 */
package com.welrafen.omniture.pulsepoint.manager

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.welrafen.omniture.pulsepoint.utils.PulsePointRegion

object PulsePointState {
    internal var enabled = false

    internal var pulsePointToken=""
    internal var pulsePointId=""
    internal var bundleId=""
    internal var region= PulsePointRegion.INVALID

    internal val userData = HashMap<String?, String?>()

    fun setEnabled(enabled: Boolean) {
        PulsePointState.enabled = enabled
    }

    fun initializePulsePoint(token: String, id: String, appBundleId: String, enabled:Boolean=true) {
        pulsePointToken = token
        pulsePointId = id
        bundleId = appBundleId
        this.enabled= enabled
    }

    fun addPulsePointUserData(key: String, value: String?) {
      // An empty string is stored as a null value, so the key stays but has no value. Null and
      // non-empty values are stored unchanged.
      if(value!=null && value==""){
          userData[key!!] = null // Setting null so that empty values aren't sent over
      }
        else {
            userData[key!!] = value
      }
    }

    fun clearPulsePointUserData() {
        userData.clear()
    }

    fun setRegion(region: PulsePointRegion) {
        this.region = region
    }

    fun updatePulsePointPrivacy(context: Context) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        // Add GDPR consent if applies
        if (isGDPRApplicable(sharedPreferences) && region == PulsePointRegion.EU) {
            // Reached only when the region is EU and IABTCF_gdprApplies is above zero. Removing
            // GPP keeps at most one privacy entry in userData.
            addPulsePointUserData(PulsePointKeys.GDPR_CONSENT, sharedPreferences.getString("IABTCF_TCString", ""))
            userData.remove(PulsePointKeys.GPP)
        } else if (region == PulsePointRegion.US_CA) {
            // For US_CA the GPP string is stored, or null if it is absent. For INVALID, or EU
            // without GDPR applying, userData is left unchanged.
            addPulsePointUserData(PulsePointKeys.GPP, sharedPreferences.getString("IABGPP_HDR_GppString", null))
            userData.remove(PulsePointKeys.GDPR_CONSENT)
        }
    }

    /**
     * Method that will check if user GDPR applies to the user
     * @param preferences shared preference instance
     */
    private fun isGDPRApplicable(preferences: SharedPreferences): Boolean {
        // A missing key yields -1, so only a stored value of 1 or more counts.
        return preferences.getInt("IABTCF_gdprApplies", -1) > 0
    }


}
