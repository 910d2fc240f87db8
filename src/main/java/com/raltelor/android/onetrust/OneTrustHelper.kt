/*
 * Connects the consent SDK to the app's own third-party SDKs and reports consent outcomes to one
 * caller. initOneTrustSdkAndShowBannerActivity checks connectivity and calls
 * checkAndInitOneTrustSDK, which stores the caller's listener in sdkInitialized and starts and
 * syncs the SDK. On success it applies the stored consent per category, then after 100 ms shows
 * the banner if needed and registers this object for SDK events. Banner and preference center
 * callbacks save the accept flag, refresh consent and report to whichever listener was stored
 * last. Category changes reach onConsentChange and go through enableSDKsForCategory, which finds
 * each SDK group's configurator in the factory.
 */
package com.raltelor.android.onetrust

import android.content.Context
import android.os.Handler
import android.util.Log

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.raltelor.android.BI.omniture.OnResetMIDListener
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.activity.podcasts.PodcastAnalyticsDataProvider
import com.raltelor.android.provider.SharedPreferenceProvider
import com.raltelor.android.util.Util
import com.welrafen.omniture.pulsepoint.manager.PulsePointState
import com.welrafen.omniture.pulsepoint.utils.PulsePointRegion
import com.welrafen.onetrust.listener.OneTrustConsentListener
import com.welrafen.onetrust.listener.OneTrustEventListener
import com.welrafen.onetrust.manager.OneTrustManager
import com.welrafen.onetrust.model.ClientInfo
import com.welrafen.onetrust.model.CustomUIParam
import com.welrafen.onetrust.model.TypefaceAttribute
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.registration.keychain.KeychainManager
import com.welrafen.wbmdcmepulse.omniture.CMEOmnitureHelper

import java.util.EnumMap

import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

object OneTrustHelper : OneTrustConsentListener, OneTrustEventListener {

    /**
     * Also used as a prefix, giving the tag "OneTrustHelperconsent" in
     * enableAppSDKsIfConsentGiven.
     */
    private var TAG = "OneTrustHelper"
    /**
     * These three values are the possible non-empty results of getGDPRAuthFlag.
     */
    const val CPRA_CONSENT_GRANTED = "cpra-yes"
    const val GDPR_CONSENT_GRANTED = "gdpr-yes"
    const val GDPR_CONSENT_DECLINED = "gdpr-no"

    /**
     * Created once with this object, so each SDK group's configurator is built once and reused for
     * every enable call.
     */
    private val sdkConfiguratorFactory = OneTrustSDKConfiguratorFactory()
    /**
     * Holds the listener from the most recent init call. Every event callback reports to it, so a
     * later init call replaces the receiver of earlier ones.
     */
    var sdkInitialized: OneTrustSDKInitialized? = null
    /**
     * Told the performance consent state whenever performance SDKs are toggled, and told false on
     * preference center reject all.
     */
    var resetMIDListener: OnResetMIDListener? = null

    /**
     * Set by onShowBanner and cleared by onHideBanner.
     */
    var isBannerShown = false
    /**
     * Set to true only after a successful start and never reset here, so every later init call
     * short-circuits.
     */
    var isSDKInitialised = false

    /**
     * The guid is passed on as a Long through toLongOrNull, so "12345" becomes 12345L and a
     * non-numeric guid such as "abc" becomes null.
     */
    private fun checkAndInitOneTrustSDK(
        activity: FragmentActivity,
        guid: String? = null,
        listener: OneTrustSDKInitialized? = null
    ) {
        // Stored before the early return so that later banner callbacks still reach this caller
        // when the SDK is already running.
        sdkInitialized = listener
        // The SDK was already started, so success is reported at once and the SDK is not
        // restarted.
        if (isSDKInitialised) {
            listener?.onSDKInitialized(true)
            return
        }

        val clientInfo = ClientInfo(
            "cdn.cookielaw.org",
            "ONETRUST_APP_ID_PLACEHOLDER",
            "en"
        )

        OneTrustManager.startAndSyncSDK(
            activity,
            clientInfo,
            guid?.toLongOrNull(),
            CustomUIParam(
                "ot_ui_params",
                getTypefaceAttributeList(activity)
            )
        ) { responseCode, response ->
            if (responseCode) {
                isSDKInitialised = true
                // Applies the consent already stored for each category before any banner is shown.
                this.enableAppSDKsIfConsentGivenAndUserTemplate()
                Log.d(TAG, "SUCCESS")
                Log.d("Success -> %s", response.responseMessage)
                // After the delay the banner check runs and this object starts receiving SDK
                // events. Success reaches the listener here only if no banner is needed; otherwise
                // it comes from the banner callbacks.
                Handler().postDelayed({
                    startBannerActivityIfRequired(activity)
                    OneTrustManager.addEventListener(this)
                }, 100)
            } else {
                Log.d(TAG, "FAILURE")
                Log.d("Failure -> %s", response.responseMessage)
                // isSDKInitialised stays false, so a later call tries to start the SDK again.
                listener?.onSDKInitialized(false)
            }
        }
    }

    /**
     * A user counts as logged in only if the keychain reports a login and the registration status
     * is not "partial". SDKs are skipped only for a logged-in user on the GENERIC template. For
     * example, a logged-out GENERIC user or a logged-in IAB user is enabled, but a logged-in
     * GENERIC user is not.
     */
    private fun enableAppSDKsIfConsentGivenAndUserTemplate() {
        val userTemplateType = OneTrustManager.currentUserTemplateType()
        val isLoggedIn = KeychainManager.isUserLoggedIn(RaltelorApplication.get()) &&
                SessionManager.get(SessionKey.REGISTRATION_STATUS) != "partial"

        if (!isLoggedIn || userTemplateType != OneTrustHelperExtension.GENERIC) {
            enableAppSDKsIfConsentGiven()
        }
    }

    /**
     * GENERIC gives "gdpr-yes", CCPA gives "cpra-yes", and IAB depends on performance consent. Any
     * other template returns the empty string.
     */
    fun getGDPRAuthFlag() : String{
        var authFlag = ""
        when (OneTrustManager.currentUserTemplateType()) {
            OneTrustHelperExtension.GENERIC -> authFlag = GDPR_CONSENT_GRANTED
            OneTrustHelperExtension.CCPA -> authFlag = CPRA_CONSENT_GRANTED
            OneTrustHelperExtension.IAB -> if(isPerformanceEnabled()) authFlag = GDPR_CONSENT_GRANTED else authFlag = GDPR_CONSENT_DECLINED
        }
        return authFlag
    }

    /**
     * Each mapped category is queried, and its SDKs are enabled or disabled from the result, so
     * categories without consent are actively turned off.
     */
    private fun enableAppSDKsIfConsentGiven() {
        OneTrustCategorySDKMapping.values().forEach {
            Log.d(TAG + "consent", "${it.value}->${OneTrustManager.isConsentGivenForGroupId(it.value)}")
            enableSDKsForCategory(it.value, OneTrustManager.isConsentGivenForGroupId(it.value))
        }
    }

    fun setDataSubjectIdentifier(guid: String) {
        OneTrustManager.setDataSubjectIdentifier(guid)
    }

    /**
     * No initialisation check is made here; the call goes straight to OneTrustManager.
     */
    fun showBannerIfSDKInitialised(activity: FragmentActivity) {
        OneTrustManager.showBannerFragment(activity)
    }

    /**
     * When the manager returns false because no banner activity was started, the listener is told
     * success right away. Otherwise the result arrives later through the banner callbacks.
     */
    private fun startBannerActivityIfRequired(activity: FragmentActivity) {
        if(OneTrustManager.startBannerActivityIfRequired(activity)==false) {
            sdkInitialized?.onSDKInitialized(true)
        }
    }

    fun showPreferenceCenter(activity: FragmentActivity) {
        OneTrustManager.showPreferenceCenterUI(activity)
    }

    /**
     * Subscribes to every mapped category id with this object as the consent listener, so changes
     * arrive in onConsentChange.
     */
    fun registerBroadcastReceiver(context: Context) {
        OneTrustManager.registerBroadcastReceiverForCategories(
            context,
            OneTrustCategorySDKMapping.values().map { it.value },
            this
        )
    }

    /**
     * An IllegalArgumentException from the unregister call is printed and not rethrown.
     */
    fun unRegisterBroadcastReceiver(context: Context) {
        try {
            OneTrustManager.unregisterBroadcastReceiver(context)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * An unknown category id yields no mapping, so nothing happens. The performance group notifies
     * resetMIDListener before its configurator is toggled. Groups with no configurator in the
     * factory are skipped.
     */
    private fun enableSDKsForCategory(categoryId: String, enable: Boolean) {
        Log.d(TAG, "enableSDKsForCategory ->" + categoryId + " status-> " + enable)
        OneTrustCategorySDKMapping.getSDKByCategoryId(categoryId)?.sdkList()?.forEach {
            if (it == (OneTrustCategorySDK.PERFORMANCE_SDKs))
                resetMIDListener?.onMIDReset(enable)
            sdkConfiguratorFactory.sdkConfiguratorForSDK(it)?.enable(enable)
        }
    }
    /**
     * A font that getFont returns as null is left out, so the list holds zero to two entries.
     * roboto_medium is registered under the key "semi_bold".
     */
    private fun getTypefaceAttributeList(activity: FragmentActivity): MutableList<TypefaceAttribute> {
        val typefaceAttributeList = mutableListOf<TypefaceAttribute>()
        ResourcesCompat.getFont(activity, R.font.roboto_regular)?.let {
            typefaceAttributeList.add(TypefaceAttribute("regular", it))
        }
        ResourcesCompat.getFont(activity, R.font.roboto_medium)?.let {
            typefaceAttributeList.add(TypefaceAttribute("semi_bold", it))
        }
        return typefaceAttributeList
    }

    fun clearSdkData() {
        OneTrustManager.clearSdkData()
    }

    fun initOneTrustSdkAndShowBannerActivity(
        activity: FragmentActivity,
        listener: OneTrustSDKInitialized?
    ) {
        // When offline the SDK is not started and sdkInitialized is left unchanged. The listener
        // just receives false.
        if (Util.isOnline(activity)) checkAndInitOneTrustSDK(activity, null, listener) else listener?.onSDKInitialized(
            false
        )
    }

    /**
     * IAB maps to EU and CCPA maps to US_CA. For any other template, PulsePointState is left
     * untouched.
     */
    fun setPulsePointPrivacyWCountyCheck(context: Context) {
        val pulsePointRegion: PulsePointRegion =
            if (OneTrustManager.currentUserTemplateType() == OneTrustHelperExtension.IAB) {
                PulsePointRegion.EU
            } else if (OneTrustManager.currentUserTemplateType() == OneTrustHelperExtension.CCPA) {
                PulsePointRegion.US_CA
            } else {
                PulsePointRegion.INVALID
            }
        if (pulsePointRegion != PulsePointRegion.INVALID) {
            PulsePointState.setRegion(pulsePointRegion)
            PulsePointState.updatePulsePointPrivacy(context)
        }
    }

    /**
     * Reached through the category broadcast registered in registerBroadcastReceiver.
     */
    override fun onConsentChange(enable: Boolean, categoryId: String) {
        Log.d(TAG, "onConsentChange $categoryId -> $enable")
        enableSDKsForCategory(categoryId, enable)
    }

    override fun onShowBanner() {
        Log.d(TAG, "onShowBanner")
        isBannerShown = true
    }

    override fun onHideBanner() {
        Log.d(TAG, "onHideBanner")
        // The accept flag is saved and success is reported on every hide, whatever choice the user
        // made.
        SharedPreferenceProvider.get().save("onetrust_sdk_accept", true)
        sdkInitialized?.onSDKInitialized(true)
        isBannerShown =
            false//If at any point the banner gets dismissed, this will set the value to false
    }

    override fun onBannerClickedAcceptAll() {
        Log.d(TAG, "onBannerClickedAcceptAll")
        SharedPreferenceProvider.get().save("onetrust_sdk_accept", true)
        UpdateConsentManager.updateConsent(RaltelorApplication.get())
        sdkInitialized?.onSDKInitialized(true)
    }

    /**
     * Unlike accept all, this does not save the accept flag and reports false.
     */
    override fun onBannerClickedRejectAll() {
        UpdateConsentManager.updateConsent(RaltelorApplication.get())
        sdkInitialized?.onSDKInitialized(false)
        Log.d(TAG, "onBannerClickedRejectAll")
    }

    override fun onShowPreferenceCenter() {
        Log.d(TAG, "onShowPreferenceCenter")
    }

    override fun onHidePreferenceCenter() {
        Log.d(TAG, "onHidePreferenceCenter")
    }

    override fun onPreferenceCenterAcceptAll() {
        SharedPreferenceProvider.get().save("onetrust_sdk_accept", true)
        UpdateConsentManager.updateConsent(RaltelorApplication.get())
        Log.d(TAG, "onPreferenceCenterAcceptAll")
        sdkInitialized?.onSDKInitialized(true)
    }

    override fun onPreferenceCenterRejectAll() {
        // Performance SDKs are not toggled here, but the MID listener is still told false.
        resetMIDListener?.onMIDReset(false)
        UpdateConsentManager.updateConsent(RaltelorApplication.get())
        sdkInitialized?.onSDKInitialized(false)
        Log.d(TAG, "onPreferenceCenterRejectAll")
    }

    override fun onPreferenceCenterConfirmChoices() {
        Log.d(TAG, "onPreferenceCenterConfirmChoices")
        SharedPreferenceProvider.get().save("onetrust_sdk_accept", true)
        UpdateConsentManager.updateConsent(RaltelorApplication.get())
        sdkInitialized?.onSDKInitialized(true)
    }

    override fun onShowVendorList() {
        Log.d(TAG, "onShowVendorList")
    }

    override fun onHideVendorList() {
        Log.d(TAG, "onHideVendorList")
    }

    /**
     * The accept flag is saved and success is reported, but consent is not refreshed through
     * UpdateConsentManager here.
     */
    override fun onVendorConfirmChoices() {
        Log.d(TAG, "onVendorConfirmChoices")
        SharedPreferenceProvider.get().save("onetrust_sdk_accept", true)
        sdkInitialized?.onSDKInitialized(true)
    }

    override fun allSDKViewsDismissed(viewName: String?) {
        // Only the preference center close view triggers the conditional consent update; other
        // dismissals are just logged.
        if (viewName == "Preference Center - Close")
            UpdateConsentManager.updateConsentIfNeeded(RaltelorApplication.get())
        Log.d(TAG, "allSDKViewsDismissed")
    }

    override fun onVendorListVendorConsentChanged(vendorId: String?, newConsent: Int) {
        Log.d(TAG, "onVendorListVendorConsentChanged")
    }

    override fun onVendorListVendorLegitimateInterestChanged(
        vendorId: String?,
        newLegitimateInterest: Int
    ) {
        Log.d(TAG, "onVendorListVendorLegitimateInterestChanged")
    }

    override fun onPreferenceCenterPurposeConsentChanged(id: String?, consent: Int) {
        Log.d(TAG, "onPreferenceCenterPurposeConsentChanged")
       Log.d(TAG, "onPreferenceCenterPurposeConsentChanged: $id->1" )
    }

    override fun onPreferenceCenterPurposeLegitimateInterestChanged(
        id: String?,
        legitimateInterest: Int
    ) {
        Log.d(TAG, "onPreferenceCenterPurposeLegitimateInterestChanged")
    }


    fun getOTGoogleConsentModeData(): EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> {

        return OneTrustManager.getOTGoogleConsentModeData()

    }

    /**
     * Receives true when the SDK is ready and consent was accepted or confirmed, and false when
     * offline, when starting fails or when the user rejects all.
     */
    interface OneTrustSDKInitialized {
        fun onSDKInitialized(isSuccess: Boolean)
    }

    /**
     * The podcast analytics data is refreshed before the new flag is assigned to PodcastUtil and
     * the CME helper.
     */
    fun updateGDPRAuthFlag() {
        val authFlagVal = getGDPRAuthFlag()
        PodcastAnalyticsDataProvider.refreshUserAnalyticsData(RaltelorApplication.get())
        PodcastUtil.gdprAuthFlag = authFlagVal
        CMEOmnitureHelper.setGdprAuthFlag(authFlagVal)
    }

}
