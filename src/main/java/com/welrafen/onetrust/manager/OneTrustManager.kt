package com.welrafen.onetrust.manager

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.onetrust.otpublishers.headless.Public.DataModel.OTCache
import com.onetrust.otpublishers.headless.Public.DataModel.OTProfileSyncParams
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import com.onetrust.otpublishers.headless.gcm.consent.OTGCMConsentStatus
import com.welrafen.onetrust.helper.ConfigurationHelper
import com.welrafen.onetrust.helper.OTEventListenerImpl
import com.welrafen.onetrust.listener.OneTrustConsentListener
import com.welrafen.onetrust.listener.OneTrustEventListener
import com.welrafen.onetrust.model.BannerHeightRatio
import com.welrafen.onetrust.model.CategoryConsentStatus
import com.welrafen.onetrust.model.ClientInfo
import com.welrafen.onetrust.model.CustomUIParam
import com.welrafen.onetrust.model.OneTrustResponse
import com.welrafen.onetrust.model.TypefaceAttribute
import com.welrafen.onetrust.receiver.OneTrustBroadcastReceiver
import com.welrafen.onetrust.view.activities.CookieBannerActivity
import org.json.JSONException
import org.json.JSONObject
import java.util.EnumMap

object OneTrustManager {
    private var otPublishersHeadlessSDK: OTPublishersHeadlessSDK? = null
    var oneTrustEventListeners: MutableList<OneTrustEventListener> = mutableListOf()
    private var typefaceAttributeList: List<TypefaceAttribute>? = null
    private var oneTrustBroadcastReceiver: OneTrustBroadcastReceiver? = null
    private var oneTrustBroadcastReceiverContext: Context? = null

    fun initSDK(context: Context) {
        if (otPublishersHeadlessSDK == null) {
            otPublishersHeadlessSDK = OTPublishersHeadlessSDK(context)
        }
    }
    /**
     * Calls startSDK internally, and guid acts as the ProfileIdentifier.
     */
    fun startAndSyncSDK(context: Context,
                        clientInfo: ClientInfo,
                        guid: Long?,
                        customUIParam: CustomUIParam?,
                        bannerHeightRatio: BannerHeightRatio = BannerHeightRatio.FULL,
                        callback: (Boolean, OneTrustResponse) -> Unit) {
        // Prepare for UI customization.
        customUIParam?.let { customUIParam ->
            customUIParam.rawJsonUIFileName?.let {
                // These UX params reach the SDK only if initSDK ran first; otherwise the call is
                // skipped.
                val configHelper = ConfigurationHelper()
                val params = configHelper.getOneTrustUXParams(
                    context, it  // This is the raw json file name.
                )
                params?.let { otUXParams ->
                    otPublishersHeadlessSDK?.setOTUXParams(otUXParams)
                }
            }
        }
        customUIParam?.let { customUIParam ->
            customUIParam.typefaceAttributeList?.let {
                // Kept only when provided, so a later call without a list leaves the earlier
                // typefaces in use for the banner and the preference center.
                this.typefaceAttributeList = it
            }
        }
        // Process params and launch SDK
        val otSdkParamsBuilder =
            OTSdkParams.SdkParamsBuilder.newInstance().setOtBannerHeightRatio(
                bannerHeightRatio.heightRatio
            )
        // Overwrite the auto detect OTA country code if provided.
        val countryCodeOverWrite = clientInfo.countryCode
        // A null country code leaves the SDK's own country detection in place.
        if (countryCodeOverWrite != null) {
            otSdkParamsBuilder.setOTCountryCode(countryCodeOverWrite)
        }
        val profileSyncParamsBuilder =
            OTProfileSyncParams.OTProfileSyncParamsBuilder.newInstance().setSyncProfile("true")
        guid?.let {
            // The same masking is used in setDataSubjectIdentifier, so the profile sync and the
            // cache see one identifier for a user. Without a guid no identifier is set.
            profileSyncParamsBuilder.setIdentifier(getMaskedGUID(it))
        }
        val profileSyncParams = profileSyncParamsBuilder.build()
        otSdkParamsBuilder.setProfileSyncParams(profileSyncParams).shouldCreateProfile("true")
        val otSdkParams = otSdkParamsBuilder.build()
        // Every SDK call here is a no-op until initSDK has run, and then the callback is never
        // invoked.
        otPublishersHeadlessSDK?.startSDK(
            clientInfo.domainUrl,
            clientInfo.domainID,
            clientInfo.languageCode,
            otSdkParams,
            object : OTCallback {
                override fun onSuccess(otSuccessResponse: OTResponse) {
                    Log.d(OneTrustManager.javaClass.name, "OneTrustManager onSuccess -> ${otSuccessResponse.responseData}")
                    val response = OneTrustResponse(
                        responseType = otSuccessResponse.responseType,
                        responseCode = otSuccessResponse.responseCode,
                        responseMessage = otSuccessResponse.responseMessage,
                        responseData = otSuccessResponse.responseData
                    )
                    // Success and failure pass the same four response fields; only the boolean
                    // tells them apart.
                    callback.invoke(true, response)
                }
                override fun onFailure(otErrorResponse: OTResponse) {
                    Log.d(OneTrustManager.javaClass.name,"OneTrustManager onFailure -> $otErrorResponse")
                    val response = OneTrustResponse(
                        responseType = otErrorResponse.responseType,
                        responseCode = otErrorResponse.responseCode,
                        responseMessage = otErrorResponse.responseMessage,
                        responseData = otErrorResponse.responseData
                    )
                    callback.invoke(false, response)
                }
            })
        // Runs right after startSDK is requested, not from its callback, so listeners attach
        // before the SDK reports a result.
        otPublishersHeadlessSDK?.addEventListener(
            OTEventListenerImpl(oneTrustEventListeners)
        )
    }

    /**
     * This function is responsible for adding the banner fragment.
     * @param activity: The fragment activity, typically your main dashboard of your app.
     */
    fun showBannerFragment(activity: FragmentActivity) {
        // Typefaces come from the last startAndSyncSDK call that supplied a list.
        val configHelper = ConfigurationHelper()
        otPublishersHeadlessSDK?.setupUI(activity,
            0,  // 0 --> Banner Fragment.
            configHelper.getOneTrustConfiguration(typefaceAttributeList))
    }

    /**
     * This function will open the banner activity only if the region has been setup for banners to
     * be visible.
     * Note: To show the banner fragment use the function showBannerFragment(activity)
     *
     * @param activity: The fragment activity, typically your main dashboard of your app.
     * @return Whether the banner should be shown, or null if the SDK is not initialized.
     */
    fun startBannerActivityIfRequired(activity: FragmentActivity): Boolean? {
        otPublishersHeadlessSDK?.apply {
            if (shouldShowBanner()) {
                activity.startActivity(
                    Intent(
                        activity,
                        CookieBannerActivity::class.java
                    )
                )
            }
        }
        // Queries the SDK a second time for the return value; null means the SDK is not
        // initialized.
        return otPublishersHeadlessSDK?.shouldShowBanner()
    }

    /**
     * Please use this to register a broadcast when the user interacts the OneTrust SDK UI interface.
     * **This is the preferred way of receiving a callback for when a user makes a specific request**
     *
     * @param context: The application context.
     * @param categories: List of actions the user can perform e.g. "Preference Center - Allow All" or
     * "Banner - Reject All"
     * @param oneTrustConsentListener: Definition of the listener interface.
     */
    fun registerBroadcastReceiverForCategories(
        context: Context,
        categories: List<String>,
        oneTrustConsentListener: OneTrustConsentListener
    ) {
        // Unregisters any earlier receiver from the context it was registered on before replacing
        // the reference, so only the latest receiver stays registered. One the system has already
        // dropped is only forgotten.
        oneTrustBroadcastReceiverContext?.let { runCatching { unregisterBroadcastReceiver(it) } }
        oneTrustBroadcastReceiverContext = context
        oneTrustBroadcastReceiver =
            OneTrustBroadcastReceiver(oneTrustConsentListener)
        val filter = IntentFilter()
        // Each category string becomes an intent action; an empty list gives a filter that matches
        // nothing.
        for (action in categories) {
            Log.d("javaClass", "Register Receiver --> $action")
            filter.addAction(action)
        }
        // Not exported, so broadcasts sent by other apps are not delivered to this receiver.
        ContextCompat.registerReceiver(context, oneTrustBroadcastReceiver!!, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Unregister the OneTrust custom broadcast receiver.
     *
     * @param context
     */
    fun unregisterBroadcastReceiver(
        context: Context
    ) {
        oneTrustBroadcastReceiver?.apply {
            context.unregisterReceiver(this)
        }
        oneTrustBroadcastReceiver = null
        oneTrustBroadcastReceiverContext = null
    }

    /*
        This function enables a settings UI interface (Preference Center) to be displayed to the user.
        * Settings list of categories that can be controlled by the user.
     */
    fun showPreferenceCenterUI(activity: FragmentActivity) {
        otPublishersHeadlessSDK?.showPreferenceCenterUI(
            activity,
            ConfigurationHelper().getOneTrustConfiguration(typefaceAttributeList)
        )
    }

    /**
     * Function records the consent for the currently logged in user.
     *
     * @param guid Unmasked user ID; it is masked before being passed to the SDK.
     */
    fun setDataSubjectIdentifier(guid: String) {
        // guid must be a decimal number that fits a Long; toLong throws NumberFormatException
        // otherwise.
        val otCache = OTCache.OTCacheBuilder.newInstance().setDataSubjectIdentifier(
            getMaskedGUID(guid.toLong())
        ).build()
        // The cache is set before saving, so the saved consent is recorded under this masked
        // identifier.
        otPublishersHeadlessSDK?.setOTCache(otCache)
        otPublishersHeadlessSDK?.saveConsent("Preference Center - Confirm")
    }

    fun currentUserTemplateType(): String? {
        try {
            val userTemplateType = getUserTemplateType()
            // An empty template type is reported as null, the same as a missing one.
            return if (!userTemplateType.isNullOrEmpty()) userTemplateType else null
        } catch (e: JSONException) {
        }
        return null
    }

    fun getUserTemplateType(): String? {
        try {
            val bannerData = otPublishersHeadlessSDK?.bannerData
            bannerData?.apply {
                val appConfig = this["appConfig"] as JSONObject?
                return appConfig?.get("templateType") as String
            }
        } catch (e: JSONException) {
        }
        return null
    }

    fun getUserRegionCode(): String? {
        try {
            // Returns null when the SDK is not initialized or has no banner data.
            val bannerData = otPublishersHeadlessSDK?.bannerData
            bannerData?.apply {
                val appConfig = this["appConfig"] as JSONObject?
                return appConfig?.get("regionCode") as String
            }
        } catch (e: JSONException) {
        }
        return null
    }

    fun getCountry(): String? {
        var country: String? = null
        try {
            // Null when the SDK is not initialized or no consented location is recorded.
            otPublishersHeadlessSDK?.lastUserConsentedLocation?.let {
                country = it.country
            }
        } catch (e: JSONException) {
        }
        return country
    }

    fun getRegion(): String? {
        var region: String? = null
        try {
            // Same null cases as getCountry; the state field holds the region.
            otPublishersHeadlessSDK?.lastUserConsentedLocation?.let {
                region = it.state
            }
        } catch (e: JSONException) {
        }
        return region
    }

    /**
     * Function to mask the user ID.
     *
     * @param value Unmasked user ID.
     * @return Masked user ID.
     */
    private fun getMaskedGUID(value: Long): String {
        // Example: 1000 becomes "27000". The mapping is deterministic, so the same user always
        // gets the same masked string.
        return (value * 27).toString()
    }

    fun isGroupIdAvailable(groupId: String): Boolean {
        // A missing SDK is treated as -1, so the group counts as unavailable; zero or more means
        // the SDK knows the group.
        return (otPublishersHeadlessSDK?.getConsentStatusForGroupId(groupId) ?: -1) >= 0
    }

    fun isConsentGivenForGroupId(groupId: String): Boolean {
        // Without an SDK the status falls back to NOT_GIVEN, so consent is never assumed.
        val consentStatus = otPublishersHeadlessSDK?.getConsentStatusForGroupId(groupId)
            ?: CategoryConsentStatus.NOT_GIVEN.value
        return consentStatus == CategoryConsentStatus.GIVEN.value
    }

    fun addEventListener(oneTrustEventListener: OneTrustEventListener) {
        oneTrustEventListeners.add(oneTrustEventListener)
    }

    fun saveConsent(type: String) {
        otPublishersHeadlessSDK?.saveConsent(type)
    }

    fun acceptAllCategories() {
        saveConsent("Banner - Allow All")
    }

    fun clearSdkData() {
        otPublishersHeadlessSDK?.clearOTSDKData()
    }

    fun getOTConsentJSForWebView(): String? {
        return otPublishersHeadlessSDK?.getOTConsentJSForWebView()
    }

    /**
     * Return the user consent to use within firebase transactions.
     *
     * @return: A map of consent types consisting of an enum value and its associating value or
     * status associated to the consent type.
     */
    fun getOTGoogleConsentModeData(): EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> {
        // All four consent types are always put in the map; when the SDK or its data is missing,
        // each one is DENIED.
        val modeData = otPublishersHeadlessSDK?.otGoogleConsentModeData
        val gCMConsentTypeMap =
            EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(
                FirebaseAnalytics.ConsentType::class.java
            )
        // analytics_storage:
        gCMConsentTypeMap[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE] =
            getAnalyticsConsentStatus(
                modeData?.consentType?.analyticsStorage
            )
        // ad_storage:
        gCMConsentTypeMap[FirebaseAnalytics.ConsentType.AD_STORAGE] =
            getAnalyticsConsentStatus(modeData?.consentType?.adStorage)
        // ad_user_data:
        gCMConsentTypeMap[FirebaseAnalytics.ConsentType.AD_USER_DATA] =
            getAnalyticsConsentStatus(modeData?.consentType?.adUserData)
        // ad_personalization:
        gCMConsentTypeMap[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION] =
            getAnalyticsConsentStatus(modeData?.consentType?.adPersonalization)
        return gCMConsentTypeMap
    }

    /**
     * This function returns a Firebase Analytics status based on if the parameter is equal to
     * OTGCMConsentStatus.GRANTED or not.
     *
     * @param consentStatus: Must be OTGCMConsentStatus.GRANTED or accepts null
     * @return: Will return FirebaseAnalytics.ConsentStatus.GRANTED or
     * FirebaseAnalytics.ConsentStatus.DENIED
     */
    private fun getAnalyticsConsentStatus(consentStatus: OTGCMConsentStatus?): FirebaseAnalytics.ConsentStatus {
        // Anything other than GRANTED, including null, maps to DENIED.
        return if (consentStatus == OTGCMConsentStatus.GRANTED) {
            FirebaseAnalytics.ConsentStatus.GRANTED
        } else {
            FirebaseAnalytics.ConsentStatus.DENIED
        }
    }

}
