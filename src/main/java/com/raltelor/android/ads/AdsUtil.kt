package com.raltelor.android.ads

import android.content.Context
import android.widget.FrameLayout
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.activity.login.LoginManager
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.provider.SharedPreferenceProvider
import com.raltelor.android.util.StringUtil
import com.raltelor.android.util.Util
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.utils.AdUtils

object AdsUtil {
    /**
     * Removes every "aam=" occurrence, so "aam=1,2" becomes "1,2". An empty segment still writes
     * an empty DMP entry, so the key is always present.
     */
    fun addDmpValueToMap(screenSpecificMap: HashMap<String, String>) {
        val omnitureHelper = RaltelorOmnitureHelper()
        val aamSegment = omnitureHelper.aamValues
        screenSpecificMap[AdsConstants.DMP] =
            if (aamSegment.isNotEmpty()) aamSegment.replace("aam=", "") else ""
    }

    /**
     * Same as addDmpValueToMap, but a null map is skipped with no effect.
     */
    fun addDmpValueToAdsMap(screenSpecificMap: HashMap<String, String>?) {
        val omnitureHelper = RaltelorOmnitureHelper()
        val aamSegment = omnitureHelper.aamValues
        screenSpecificMap?.set(
            AdsConstants.DMP,
            if (aamSegment.isNotEmpty()) aamSegment.replace("aam=", "") else ""
        )
    }

    /**
     * Saves under "ppid", the key that addPPIDToAdsMap and resolvePpid read back.
     */
    fun generatePPID(): String {
        val adUtils = AdUtils()
        val ppid = adUtils.generatePPID()
        SharedPreferenceProvider.get().save("ppid", ppid)
        return ppid
    }

    fun addPPIDToAdsMap(screenSpecificMap: HashMap<String, String>?) {
        val applicationContext: Context = RaltelorApplication.get().applicationContext
        // Both unset (null) and false consent leave the map untouched.
        if (isPersonalizedAdsEnabled(applicationContext) != true) {
            return
        }

        // With the "" default, an empty PPID can still be put in the map. resolvePpid filters out
        // blank values instead.
        val ppid = SharedPreferenceProvider.get().get("ppid", "")
        ppid?.let { value ->
            screenSpecificMap?.set(AdsConstants.PPID, value)
        }
    }

    /**
     * Set Personalised ads consent status to datastore
     * @param context - app context
     * @param isEnabled - consent status
     */
    fun setPersonalizedADsStatus(context: Context, isEnabled: Boolean) {
        // Stored as the text "true" or "false", so an empty stored value can mean unset rather
        // than false.
        SharedPreferenceProvider.get().save(personalizedAdsKey(context), isEnabled.toString())
    }

    /**
     * Set Default value of Personalized ads consent.
     * If user location is US - true
     * else false
     * @param context: Context to access datastore and location.
     */
    fun setDefaultPersonalizedADsStatus(context: Context?) {
        context?.let {
            val isEnabled = isPersonalizedAdsEnabled(context)
            // A default is written only when nothing is stored, so an existing choice is never
            // overwritten.
            if (isEnabled == null) {
                setPersonalizedADsStatus(context, Util.isUSuser(context))
            }
        }
    }

    /**
     * Sets the functionality to be triggered when the cross icon is clicked in the ad diagnostic layout.
     *
     * This function assigns a click event listener to the cross icon, which, when clicked, hides the
     * diagnostic layout with an animation and sends a "dsms" action call through Omniture.
     *
     * @param adContainer The ad container object containing details about the ad.
     * @param adLayout The layout view that will be hidden when the close icon is clicked.
     */
    fun setAdHeaderCloseClicked(adContainer: AdContainer?, adLayout: FrameLayout) {
        adContainer?.ad?.let {
            // Replaces any earlier close handler on this ad. The pvid is added only when the
            // layout's context is a BaseActivity with a non-empty mPvid.
            it.setAdHeaderCloseClickedEvent {
                val context = adLayout.context
                Util.hideViewAnimation(context, adLayout)
                val map = hashMapOf<String, String>().apply {
                    if ((context is BaseActivity) && StringUtil.isNotEmpty(context.mPvid ?: "") && context.mPvid != null) {
                        context.mPvid?.let { pvid -> put("wapp.pvid", pvid) }
                    }
                }

                val omnitureHelper = RaltelorOmnitureHelper()
                omnitureHelper.sendActionCall("footer", "dsms", "other", map)
            }
        }
    }

    /**
     * return true if Personalization is enabled or null if not set
     * @param context - app context to get consent status
     */
    fun isPersonalizedAdsEnabled(context: Context): Boolean? {
        // The key includes the stored GUID, so each logged-in user keeps a separate consent value.
        val key = personalizedAdsKey(context)
        val adConsent: String? = SharedPreferenceProvider.get().get(key, "") as String?
        return if (adConsent.isNullOrEmpty()) null else adConsent.toBoolean()
    }

    /**
     * Get key name for shared pref path according to guid logged in.
     * @param context - app context
     * @return - key value
     */
    private fun personalizedAdsKey(context: Context) =
        "personalizedAd" + LoginManager.getStoredGUID(context)

    /**
     * Returns the PPID only when consent is true and the stored value is not blank; otherwise
     * returns null.
     */
    fun resolvePpid(context: Context): String? {
        val isPersonalizedAdEnable = isPersonalizedAdsEnabled(context)
        if (isPersonalizedAdEnable != true) {
            return null
        }
        val ppid = SharedPreferenceProvider.get()
            .get("ppid", "") as String?
        return ppid?.takeIf { !it.isNullOrBlank() }
    }
}
