/*
 * Lets AdSettings reach the host app's support objects. These cover analytics actions and profile
 * data, WebView and connection cookies, huid extraction, language and app-name mapping for the
 * Flutter host API, and sticky banner height. Most helpers go through adAppSupport with safe
 * calls, so when a support object is missing the call does nothing or returns null. The huid is
 * extracted from profile strings on demand and stored on the settings object.
 */
package com.welrafen.ads.extensions

import android.webkit.CookieManager

import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.appearance.AdSupportedApp
import com.welrafen.ads.fluttermodels.classes.hostApi.AdSupportedAppName
import com.welrafen.ads.fluttermodels.classes.hostApi.AppLanguage
import com.welrafen.ads.handlers.StickyBannerAdHandler
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.utils.WBMDAdSupportedLanguages

import java.net.URLConnection

fun AdSettings.sendAction(event: WBMDAdsAnalyticsEventData) {
    adAppSupport?.adAppAnalyticsSupport?.sendAction(event)
}

fun AdSettings.userGUID()
    = adAppSupport?.adAppAnalyticsSupport?.userProfileGuid

fun AdSettings.setCookiesInCookieManager() {
    adAppSupport?.webViewCookieSupport?.setCookies(CookieManager.getInstance())
}

fun AdSettings.setCookiesInConnection(connection: URLConnection) {
    adAppSupport?.webViewCookieSupport?.setCookies(connection)
}

fun AdSettings.userProfileAttributes()
    = adAppSupport?.adAppAnalyticsSupport?.sessionAttributes ?: emptyMap()

fun AdSettings.extraObject()
    = adAppSupport?.nativeAdAppSupport?.extraObject ?: ""

fun AdSettings.userProfile()
    = adAppSupport?.userProfile

fun AdSettings.profilesegvarDfp()
    = adAppSupport?.profileSegvarDfp

/**
 * The huid is extracted only while the stored value is null or blank. A failed extraction leaves
 * it null, so the regex search runs again on the next call.
 */
fun AdSettings.getHuid(): String? {
    if (this.huid.isNullOrBlank()) {
        this.extractHuidFromProfile()
    }
    return this.huid
}

// Prefers the huid from the DFP segment string, falling back to the user profile.
fun AdSettings.extractHuidFromProfile() {
    // The DFP pattern stops at ";". The profile pattern stops at "," or ")", so in "huid=42,age=3"
    // the profile pattern yields "42".
    this.huid = extractHuid(this.profilesegvarDfp(), "huid=([^;]*)")
        ?: extractHuid(this.userProfile(), "huid=([^,)]+)", checkBlank = false)
}

/**
 * Returns capture group 1 of the first match, rejecting blank values and the literal text "null".
 * For example, "a=1;huid=abc;b=2" with the DFP pattern gives "abc", while "huid=;x=1" gives null.
 */
private fun extractHuid(source: String?, pattern: String, checkBlank: Boolean = true): String? {
    return source?.let {
        Regex(pattern)
            .find(source)
            ?.groupValues
            ?.getOrNull(1)
            ?.takeIf { it.isNotBlank() && it != "null" }
            ?.takeIf { !checkBlank || it.isNotBlank() }
    }
}

fun AdSettings.getSelectedAppLanguage(): AppLanguage {
    // Reads the shared settings instance rather than the receiver. The when has no else branch, so
    // a new language constant must be mapped before this compiles.
    val appLanguage = AdSettings.shared.appSelectedLanguage

    return when (appLanguage) {
        WBMDAdSupportedLanguages.English -> AppLanguage.ENGLISH
        WBMDAdSupportedLanguages.French -> AppLanguage.FRENCH
        WBMDAdSupportedLanguages.Italian -> AppLanguage.ITALIAN
        WBMDAdSupportedLanguages.German -> AppLanguage.GERMAN
        WBMDAdSupportedLanguages.Spanish -> AppLanguage.SPANISH
    }
}

fun AdSettings.getFlutterAdSupportedAppName(): AdSupportedAppName {
    val adSupportedApp = AdSettings.shared.adSupportedApp
    // With no app set, the name falls back to RALTELOR.
    return if (adSupportedApp != null) {
        when (adSupportedApp) {
            AdSupportedApp.Raltelor -> AdSupportedAppName.RALTELOR
            AdSupportedApp.Univadis ->  AdSupportedAppName.UNIVADIS
        }
    } else {
        AdSupportedAppName.RALTELOR
    }
}

fun AdSettings.setStickyBannerAdHeight(stickyBannerHeight: Float) {
    // The height is stored on the handler singleton, so every AdSettings instance shares one
    // value.
    StickyBannerAdHandler.instance.stickyBannerAdHeight.value = stickyBannerHeight
}

val AdSettings.stickyBannerAdHeight
    get() = StickyBannerAdHandler.instance.stickyBannerAdHeight

/**
 * Each cookie is written as "key=value; " with a trailing separator, so {a=1, b=2} gives "a=1;
 * b=2; ". With no cookie map the result is empty.
 */
fun AdSettings.getCookiesString(): String {
    val cookiesList = StringBuilder()

    this.adAppSupport?.webViewCookieSupport?.cookiesMap?.let { cookies ->
        cookies.forEach { cookie ->
            cookiesList.append("${cookie.key}=${cookie.value}; ")
        }
    }

    return cookiesList.toString()
}
