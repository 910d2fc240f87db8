package com.raltelor.android.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.animation.AlphaAnimation
import android.webkit.CookieManager
import android.webkit.WebView
import com.raltelor.android.homescreen.user.UserProfileProvider
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The app's shared helpers: network state, app and device facts, cookies, keyboard and
 * view animations.
 */
object Util {

    /** Read timeout of the app's own HTTP calls, in ms. */
    const val TIMEOUT = 30000

    /** The domain the sign-in cookies are set on for the app's web views. */
    private const val COOKIE_DOMAIN = ".raltelor.com"

    /** True when a network with internet capability is connected. */
    @JvmStatic
    fun isOnline(context: Context?): Boolean {
        if (context == null) return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = manager.activeNetwork
        if (network != null) {
            val capabilities = manager.getNetworkCapabilities(network)
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** "wifi", "cellular", "other" or "none". */
    @JvmStatic
    fun getNetworkConnectivityType(context: Context?): String {
        if (context == null) return "none"
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "none"
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        @Suppress("DEPRECATION")
        return when {
            capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities != null -> "other"
            manager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            manager.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE -> "cellular"
            manager.activeNetworkInfo?.isConnected == true -> "other"
            else -> "none"
        }
    }

    /** The web view's own user agent with the app's name and version added (the app's web pages send it). */
    @JvmStatic
    fun addUserAgent(webView: WebView, context: Context?): String =
        "${webView.settings.userAgentString} Raltelor Android/${getApplicationVersion(context)}"

    /** The installed versionName; "" when unknown. */
    @JvmStatic
    fun getApplicationVersion(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getPhoneOSVersion(): String = Build.VERSION.RELEASE ?: ""

    /** What the consent record says about the device: OS and model. */
    @JvmStatic
    fun getDeviceConsentInfo(context: Context?): String =
        "Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    fun isDarkModeEnabled(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES

    /** True when the profile's country (or, without one, the device locale) is the US. */
    @JvmStatic
    fun isUSuser(context: Context?): Boolean {
        val countryId = UserProfileProvider.getUserProfile(context).countryId
        if (countryId.isNotEmpty()) return countryId.equals("us", true)
        val locale = context?.resources?.configuration?.locales?.get(0)
        return locale?.country.equals("US", true)
    }

    @JvmStatic
    fun getUserSpecialityIDKey(context: Context?): String =
        UserProfileProvider.getUserSpecialityIDKey(context)

    /**
     * Hands the sign-in cookies of the session to the web views' cookie store.
     */
    @JvmStatic
    fun setCookie(context: Context?) {
        try {
            val cookies = SessionManager.getCookiesMap()
            if (cookies.isEmpty()) return
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookies.forEach { (name, value) ->
                cookieManager.setCookie(COOKIE_DOMAIN, "$name=$value; domain=$COOKIE_DOMAIN; path=/")
            }
            cookieManager.flush()
        } catch (e: Exception) {
            LogUtil.e("Util", "setCookie: %s", e.message)
        }
    }

    @JvmStatic
    fun dpToPixel(context: Context, dp: Number): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    @JvmStatic
    fun getScreenDensity(context: Context): Float = context.resources.displayMetrics.density

    @JvmStatic
    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The display's rotation from its natural orientation (0: upright), as the older screens check before an ad. */
    @JvmStatic
    fun getDisplayOrientation(context: Context): Int =
        (context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager).defaultDisplay.rotation

    /** Keeps [container] (in a RelativeLayout) above the ad view [adId] while the ad shows, or lets it fill the space. */
    @JvmStatic
    fun setContainerRule(isAdShown: Boolean, container: View?, adId: Int) {
        val params = container?.layoutParams as? android.widget.RelativeLayout.LayoutParams ?: return
        if (isAdShown) params.addRule(android.widget.RelativeLayout.ABOVE, adId) else params.removeRule(android.widget.RelativeLayout.ABOVE)
        container.layoutParams = params
    }

    /** Fades [view] out and leaves it GONE. */
    @JvmStatic
    fun hideViewAnimation(context: Context?, view: View?) {
        if (view == null) return
        val fade = AlphaAnimation(1f, 0f).apply { duration = ANIMATION_MS }
        view.startAnimation(fade)
        view.visibility = View.GONE
    }

    /** Shows [view] and fades it in. */
    @JvmStatic
    fun showViewAnimation(context: Context?, view: View?) {
        if (view == null) return
        view.visibility = View.VISIBLE
        val fade = AlphaAnimation(0f, 1f).apply { duration = ANIMATION_MS }
        view.startAnimation(fade)
    }

    private const val ANIMATION_MS = 300L

    /** True when external storage (where the downloaded content is installed) is mounted. */
    @JvmStatic
    fun isSDCardAvailable(): Boolean =
        android.os.Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED

    /** Makes the signed-in user's specialty the one the app browses by. */
    @JvmStatic
    fun updateCurrentSpeciality(context: Context?) {
        if (context == null) return
        val specialtyId = UserProfileProvider.getUserProfile(context).specialtyId
        if (specialtyId.isNotEmpty()) {
            com.raltelor.android.Settings.singleton(context)
                .saveSetting(getUserSpecialityIDKey(context), specialtyId)
        }
    }

    /** Opens [uri] in the app that handles it; false when no app does. */
    @JvmStatic
    fun openExternalApp(context: Context, uri: android.net.Uri): Boolean {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri)
        if (context !is Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: android.content.ActivityNotFoundException) {
            false
        }
    }

    /** The app's source tag for a link to [url] ("?src=…", or "&src=…" when [url] has a query). */
    @JvmStatic
    fun attachSrcTagToUrl(url: String): String = (if (url.contains("?")) "&" else "?") + "src=mobileapp-android"

    /** The app's basic query parameters for [url] (its version and the OS version), to append to it. */
    @JvmStatic
    fun addBasicQueryParams(context: Context?, url: String): String =
        (if (url.contains("?")) "&" else "?") + "appversion=" + getApplicationVersion(context) + "&osversion=" + getPhoneOSVersion()

    /** [url] over https: an http link becomes https, a link with no scheme gets https. */
    @JvmStatic
    fun convertOrAppendHttps(url: String): String = when {
        url.startsWith("https://") -> url
        url.startsWith("http://") -> "https://" + url.removePrefix("http://")
        else -> "https://$url"
    }

    /** The slideshow flag of a slideshow:// link to [url] ("isEditorial" of the slideshow viewer). */
    @JvmStatic
    fun getQueryparamString(url: String, isSlideShow: String): String =
        (if (url.contains("?")) "&" else "?") + "isEditorial=$isSlideShow"

    /** Lets the user zoom [webView]'s page with gestures (no on-screen zoom buttons). */
    @JvmStatic
    fun addZoomControl(webView: WebView) {
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
    }

    /** True when the device's hosts file blocks the ad servers (what a hosts-based ad blocker does). */
    @JvmStatic
    fun isAdBlockerInstalled(): Boolean =
        runCatching { java.io.File("/system/etc/hosts").readText().contains("doubleclick.net") }.getOrDefault(false)

    /** True when [field] holds more than blanks. */
    @JvmStatic
    fun requiredFieldValid(field: android.widget.TextView): Boolean = field.text.toString().isNotBlank()

    /** True when [field] holds an e-mail address. */
    @JvmStatic
    fun requiredFieldEmail(field: android.widget.TextView): Boolean =
        android.util.Patterns.EMAIL_ADDRESS.matcher(field.text.toString().trim()).matches()

    /** True when an app (an e-mail client) can take [intent]. */
    @JvmStatic
    fun isEmailConfigured(context: Context, intent: android.content.Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    /**
     * The folder of the clinical procedures in the installed content (tblClinicalReferenceClass),
     * or 44 when the content database cannot tell.
     */
    @JvmStatic
    fun getFolderIdForProcedures(context: Context?): Int {
        context ?: return 44
        val helper = com.raltelor.android.db.DatabaseHelper(context)
        return try {
            helper.getDatabase().rawQuery(
                "SELECT FolderID FROM tblClinicalReferenceClass  WHERE SegmentName ='Clinical Procedures'", null
            ).use { if (it.moveToLast()) it.getInt(0) else 44 }
        } catch (e: Exception) {
            44
        } finally {
            helper.close()
        }
    }

    /** True for an item of the feed's clinical advances (its type), which shows no category label. */
    @JvmStatic
    fun isClinicalAdvancesItem(item: com.raltelor.android.landingfeed.model.FeedDataItem?): Boolean =
        item?.type.equals(com.raltelor.android.landingfeed.model.FeedConstants.CLINICAL_ADVANCES_ITEM, true)

    /** True once a test drive was started ("testDriveTime", saved by the test-drive screen). */
    @JvmStatic
    fun isTestDriveTimeSet(context: Context): Boolean =
        com.raltelor.android.Settings.singleton(context).getSetting("testDriveTime", "0") == "1"

    /** True once the test drive is over ("testDriveDone"). */
    @JvmStatic
    fun isTestDriveTimeFinished(context: Context): Boolean =
        com.raltelor.android.Settings.singleton(context).getSetting("testDriveDone", "0") == "1"

    /** True on Android 3.0 (Honeycomb) or later. */
    @JvmStatic
    fun isHoneyCombOrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB

    /** Opens a calculator item in the calculator screen, with [bundle] (its "pvid") as extras. */
    @JvmStatic
    fun openQxItem(context: Activity, contentItem: com.welrafen.qxcalculator.model.db.DBContentItem, bundle: android.os.Bundle) {
        context.startActivity(
            android.content.Intent(context, com.raltelor.android.activity.calc.RaltelorCalculatorActivity::class.java).putExtras(bundle)
                .putExtra(com.welrafen.qxcalculator.activities.contentItems.ContentItemActivity.KEY_EXTRA_CONTENT_ITEM, contentItem)
        )
    }
}
