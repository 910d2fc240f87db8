/*
 * Builds the user's consent choices from the current OneTrust template and posts them with the
 * session auth token, persisting an "is_consent_sent" flag once the server reports success.
 * updateConsentIfNeeded sends only when online and the flag is unset, updateConsent sends whenever
 * online, and resetConsent clears the flag so the next updateConsentIfNeeded sends again.
 * sendConsent sets a cookie, skips the request when there is no auth token or no consent entry,
 * and then runs the PulsePoint privacy check in every case. The flag is written only in the
 * success callback, so a failed request leaves it false.
 */
package com.raltelor.android.onetrust

import android.content.Context
import android.util.Log
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.ads.AdsUtil
import com.raltelor.android.homescreen.util.DateUtils
import com.raltelor.android.util.Util
import com.welrafen.onetrust.manager.OneTrustManager
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.UpdateConsent.ConsentCode
import wbmd.mobile.sso.shared.api.model.UpdateConsent.ConsentInfo
import wbmd.mobile.sso.shared.api.request.UpdateConsentRequest
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * Manages update of consents
 */
object UpdateConsentManager {
    /**
     * Request object for updating consents
     */
    private val updateConsentRequest = UpdateConsentRequest()

    /**
     * Sends the consent if it hasn't been sent yet
     */
    fun updateConsentIfNeeded(context: Context) {
        // The default of false means a fresh install counts as not yet sent.
        val isConsentSent = Settings.singleton(context).getSetting("is_consent_sent", false)
        if (Util.isOnline(context) && !isConsentSent) {
            sendConsent(context)
        }
    }

    /**
     * Updates consent
     */
    fun updateConsent(context: Context) {
        if (Util.isOnline(context)) {
            sendConsent(context)
        }
    }

    /**
     * The request is asynchronous, so the method returns before the callback runs and the flag may
     * still be false right after it.
     */
    private fun sendConsent(context: Context) {
        Util.setCookie(context)
        // With no stored auth token the request is skipped entirely, but the PulsePoint step below
        // still runs.
        SessionManager.get(SessionKey.AUTH_TOKEN)?.let { authToken ->
            val consentInfo = getConsentListInfo(context)
            // An empty list happens when the template type is null, in which case nothing is
            // posted.
            if (consentInfo.isNotEmpty()) {
                updateConsentRequest.updateConsents(
                    updateConsentRequestBody = consentInfo,
                    authToken = authToken
                ) {
                    // Any non-success status leaves the flag false, so a later
                    // updateConsentIfNeeded call retries.
                    if (it.status == ApiResponseStatus.SUCCESS) {
                        Log.d("UPDATE_CONSENT: %s", "${it.data}")
                        Settings.singleton(context).saveSetting("is_consent_sent", true)
                    }
                }
            }
        }
        // Sits outside the token check so it runs whether or not a request was made; any error is
        // swallowed so the caller is not interrupted.
        try {
            OneTrustHelper.setPulsePointPrivacyWCountyCheck(context)
        } catch (e: Throwable) {
        }
    }

    /**
     * Maps the template type to entries: null gives 0, "GENERIC" gives 1, "CCPA" gives 1, and any
     * other string gives 4. Every entry shares the same timestamp, device info, scode, platform
     * and value.
     */
    private fun getConsentListInfo(context: Context): MutableList<ConsentInfo> {
        val consentList = mutableListOf<ConsentInfo>()
        // Taken once so all entries built in one call carry the same consent_date.
        val onetrustConsentID = DateUtils.getCurrentTimestamp()
        val onetrustSdkValue = Util.getDeviceConsentInfo(context)

        when (OneTrustManager.currentUserTemplateType())
        {
            // No template type known: nothing to send
            null -> {}
            "GENERIC" ->
            {
                // AdsUtil may return null here, which is sent as false.
                val performanceConsent = ConsentInfo(
                    status = AdsUtil.isPersonalizedAdsEnabled(context) ?: false,
                    consentCode = ConsentCode.ppidOptin, scode = context.getString(R.string.wbmd_reg_scode),
                    platform = platform,
                    value = value,
                    consent_date = onetrustConsentID,
                    device = onetrustSdkValue
                )
                consentList.add(performanceConsent)
            }
            "CCPA" ->
            {
                val performanceConsent = ConsentInfo(
                    status = OneTrustHelper.isSalePersonalDataEnabled(),
                    consentCode = ConsentCode.ccpaOptin,
                    scode = context.getString(R.string.wbmd_reg_scode),
                    platform = platform,
                    value = value,
                    consent_date = onetrustConsentID,
                    device = onetrustSdkValue
                )
                consentList.add(performanceConsent)
            }
            else ->
            {
                // Reached for any non-null type other than the two above, so an unknown template
                // also produces the full set of four entries.
                val performanceConsent = ConsentInfo(
                    status = OneTrustHelper.isPerformanceEnabled() ,
                    consentCode = ConsentCode.gdprPerfOptin,
                    scode = context.getString(R.string.wbmd_reg_scode),
                    platform = platform,
                    value = value,
                    consent_date = onetrustConsentID,
                    device = onetrustSdkValue
                )
                val targetingConsent = ConsentInfo(
                    status = OneTrustHelper.isTargetingEnabled(),
                    consentCode = ConsentCode.gdprTargOptin,
                    scode = context.getString(R.string.wbmd_reg_scode),
                    platform = platform,
                    value = value,
                    consent_date = onetrustConsentID,
                    device = onetrustSdkValue
                )
                val functionalConsent = ConsentInfo(
                    status = OneTrustHelper.isFunctionalEnabled(),
                    consentCode = ConsentCode.gdprFuncOptin,
                    scode = context.getString(R.string.wbmd_reg_scode),
                    platform = platform,
                    value = value,
                    consent_date = onetrustConsentID,
                    device = onetrustSdkValue
                )
                val ppidConsent = ConsentInfo(
                    status = OneTrustHelper.isPersonalisedADsEnabled(),
                    consentCode = ConsentCode.ppidOptin,
                    scode = context.getString(R.string.wbmd_reg_scode),
                    platform = platform,
                    value = value,
                    consent_date = onetrustConsentID,
                    device = onetrustSdkValue
                )
                // Entries are added in the order performance, targeting, functional, ppid.
                consentList.let {
                    it.add(performanceConsent)
                    it.add(targetingConsent)
                    it.add(functionalConsent)
                    it.add(ppidConsent)
                }
            }
        }
        return consentList
    }

    /**
     * Only clears the flag; it does not send anything itself.
     */
    fun resetConsent(context: Context) {
        Settings.singleton(context).saveSetting("is_consent_sent", false)
    }

    /**
     * Fixed strings placed in the value and platform fields of every entry.
     */
    private const val value = "v1"
    private const val platform = "APP"

}
