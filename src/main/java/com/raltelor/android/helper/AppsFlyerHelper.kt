/*
 * Sets up AppsFlyer attribution when built with a Context, and logs login, registration and
 * first-launch events. The secondary constructor runs in a set order: it sets the saved masked
 * user ID as the customer user ID, builds a conversion listener, calls init with the key and
 * listener, turns debug logging off, resumes a stopped SDK and then calls start. On a first
 * launch, the listener turns conversion data into an app source string and sends it to Omniture as
 * a launch action. The later calls all use the shared AppsFlyerLib singleton, not state held by
 * this object.
 */
package com.raltelor.android.helper

import android.content.Context
import android.util.Log

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.auth.AuthenticationManager

import java.util.Objects

class AppsFlyerHelper() {

    private val EVENT_REGISTER_SUCCESS = "register"
    private val EVENT_LOGIN_SUCCESS = "login"
    private val EVENT_LOGIN_FAIL= "af_login_fail"
    private val APPS_FLYER_KEY = "YOUR_APPSFLYER_DEV_KEY"

    constructor(application: Context) : this() {
        val appsFlyer: AppsFlyerLib = AppsFlyerLib.getInstance()

        // This runs before init and start, so a non-empty saved ID is already set as the customer
        // user ID when the SDK starts.
        trackSavedUserId(application, appsFlyer)

        /* Set campaign and media source tracking */
        val conversionDataListener: AppsFlyerConversionListener =
            object : AppsFlyerConversionListener {
                override fun onConversionDataSuccess(conversionData: Map<String, Any?>) {
                    // Logs each key/value pair; string concatenation prints a null value as
                    // "null".
                    for (attrName in conversionData.keys) Log.d(
                        "AppsFlyerHelper attribute: ",
                        attrName + " = " + conversionData[attrName]
                    )
                    // requireNonNull throws NullPointerException when is_first_launch is absent or
                    // null. Only the string "true" goes on, so later launches send no Omniture
                    // event.
                    if (Objects.requireNonNull(
                            conversionData["is_first_launch"]
                        ).toString() == "true"
                    ) {
                        // The same null rule applies to af_status; only the exact value "Organic"
                        // sends the app source "organic".
                        if (Objects.requireNonNull(
                                conversionData["af_status"]
                            ).toString() == "Organic"
                        ) {
                            trackAppLaunchEvent( "organic")
                        } else {
                            // A missing media_source or campaign in non-organic data is sent as
                            // an empty value.
                            val mediaSource = (conversionData["media_source"] ?: "").toString()
                            val campaign = (conversionData["campaign"] ?: "").toString()
                            // For example, media_source "mediaA" and campaign "camp1" give
                            // "mediaA|camp1", and both missing give "|".
                            trackAppLaunchEvent( "$mediaSource|$campaign")
                        }
                    }
                }

                override fun onConversionDataFail(errorMessage: String) {
                    Log.d("AppsFlyerHelper error getting conversion data: %s", errorMessage)
                }

                override fun onAppOpenAttribution(attributionData: Map<String, String>) {
                    for (attrName in attributionData.keys) Log.d(
                        "AppsFlyerHelper attribute: ",
                        attrName + " = " + attributionData[attrName]
                    )
                }

                override fun onAttributionFailure(errorMessage: String) {
                    Log.d("AppsFlyerHelper error onAttributionFailure : %s", errorMessage)
                }
            }

        // The listener is registered here, before start is called below.
        appsFlyer.init(APPS_FLYER_KEY, conversionDataListener, application)

        appsFlyer.setDebugLog(false)

        // Resume tracking if it was previously stopped
        if (appsFlyer.isStopped) {
            // This resumes collection that was halted, for example by stop(), which passes true.
            appsFlyer.stop(false, application)
        }
        appsFlyer.start(application, APPS_FLYER_KEY)
    }

    /**
     * Sets the saved masked user ID as the AppsFlyer customer user ID.
     */
    private fun trackSavedUserId(context: Context, appsFlyerLib: AppsFlyerLib) {
        val userId: String =  AuthenticationManager.getInstance().getMaskedGuid(context).toString()
        if (userId.isEmpty()) return
        appsFlyerLib.setCustomerUserId(userId)
    }
    /**
     * Writes the ID into the caller's map under af_customer_user_id, but only when it is
     * non-empty.
     */
    private fun addUserIdToEventParams(context: Context, eventValue: MutableMap<String, Any>) {
        val userId: String =  AuthenticationManager.getInstance().getMaskedGuid(context).toString()
        if (userId.isEmpty()) return
        eventValue.put("af_customer_user_id", userId)
    }

    /**
     * A successful login logs only the event name. A failure first sets the saved masked ID again
     * and then logs the failure event.
     */
    fun trackLogin(context: Context, success: Boolean) {
        val appsFlyerLib = AppsFlyerLib.getInstance()
        if(success) {
            appsFlyerLib.logEvent(context, EVENT_LOGIN_SUCCESS, null)
        }else {
            trackSavedUserId(context, appsFlyerLib)
            appsFlyerLib.logEvent(context, EVENT_LOGIN_FAIL, null)
        }
    }

    fun trackRegister(context: Context?, userId: String?) {
        val appsFlyerLib = AppsFlyerLib.getInstance()
        // Sets the given ID directly, with no empty check, and also sends it in the event values
        // under af_customer_user_id.
        appsFlyerLib.setCustomerUserId(userId)
        // Log the register event
        val eventValue: MutableMap<String, Any?> = HashMap()
        eventValue.put("af_customer_user_id", userId)
        appsFlyerLib.logEvent(context, EVENT_REGISTER_SUCCESS, eventValue)

    }


    /**
     * Stops collecting user data.
     */
    fun stop(context: Context) {
        val appsFlyerLib = AppsFlyerLib.getInstance()
        // Passing true halts collection; the next construction of this helper sees isStopped and
        // resumes it.
        appsFlyerLib.stop(true, context)
    }

    /**
     * Each call creates a new RaltelorOmnitureHelper and sends a single parameter, wapp.appsource,
     * with the fixed action arguments.
     */
    private fun trackAppLaunchEvent(appsource : String) {
        val eventParams = mutableMapOf<String, Any>()
        eventParams["wapp.appsource"] = appsource

        val omnitureHelper = RaltelorOmnitureHelper()
        omnitureHelper.sendActionCall(
            "launch",
            "install",
            "other",
            eventParams
        )
    }
}
