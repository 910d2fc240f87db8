/*
 * Fetches the Google advertising ID on an IO coroutine, saves it under "wapp.maid" through
 * SharedPreferencesManager, and hands it to an optional callback. getAdvertisingID reads the saved
 * value back. defaultMaidID is saved instead when ad tracking is limited, the Adobe privacy status
 * is not opt-in, or Play services throws one of the caught exceptions.
 */
package com.welrafen.omniture.utils

import android.content.Context
import com.adobe.mobile.Config
import com.adobe.mobile.MobilePrivacyStatus
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdvertisingInfoManager {
    const val defaultMaidID="00000000-0000-0000-0000-000000000000"
    const val advertisingIdentifier="advertising_identifier"
    fun fetchAndStoreAdvertisingID(context: Context,onFetch:((String)->Unit)?=null){
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            var advertisingID: String? = defaultMaidID
            try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // Check if user limited ad tracking
                if (!info.isLimitAdTrackingEnabled && Config.getPrivacyStatus()==MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN) {
                    // info.id can be null, which is why advertisingID is nullable.
                    advertisingID = info.id
                }
            } catch (_: IOException) {
            } catch (_: GooglePlayServicesNotAvailableException) {
            } catch (_: GooglePlayServicesRepairableException) {
            }
            val preferencesManager=SharedPreferencesManager(context)
            // Storing the Google ad tracking ID so that it can be used later
            preferencesManager.saveSetting("wapp.maid", advertisingID)
            // A null ID is still saved, but onFetch is skipped.
            advertisingID?.let {
                // The callback runs on the IO dispatcher, not on the caller's thread.
                onFetch?.invoke(it)
            }
        }
    }

    /**
     * Returns defaultMaidID until a fetch has saved a value.
     */
    fun getAdvertisingID(context: Context):String? {
        val preferencesManager=SharedPreferencesManager(context)
        return preferencesManager.getSetting("wapp.maid", defaultMaidID)
    }
}
