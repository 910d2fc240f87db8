/*
 * Collects the request inputs, timings, response details and counters for one ad load, and renders
 * them as text for debugging. The constructor takes the request inputs. The mutable fields (dates,
 * bundle, banner or native info, counters, status) are filled in later as the load progresses.
 * description() builds nested JSON with request, response and debug sections, while
 * jsonDescription() builds a flat map keyed by AdDebugLoaderInfoKey raw values. All durations are
 * measured against requestBuiltDate, and calling description() also updates isLatencyHigh.
 */
package com.welrafen.ads.debug

import android.os.Bundle
import com.google.android.gms.ads.AdSize
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.model.WBMDAdRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

data class AdDebugInfoApp(
    val adUnit: String,
    val request: WBMDAdRequest? = null,
    val overriddenAdUnitID: String? = null,
    val pos: Int,
    val overriddenPosValueString: String? = null,
    val requestAdSizes: List<AdSize>,
    val overriddenAdSizes: List<AdSize> = emptyList(),
    val requestCustomNativeIds: List<String> = emptyList(),
    val overriddenCustomNativeIds: List<String> = emptyList(),
    val requestParameters: Map<String, String>,
    var errorMessage: String? = null,
    var errorCode: Int = -1,
    val requestBuiltDate: Date = Date(),
    var requestStartDate: Date? = null,
    var requestFinishedDate: Date? = null,
    var bundle: Bundle? = null,
    var bannerInfo: AdDebugBannerInfo? = null,
    var nativeInfo: AdDebugNativeInfo? = null,
    var isCombinedRequest: Boolean = false,
    var biddingFinishedDate: Date? = null,
    var modifiedParameters: Map<String, String> = emptyMap(),
    var appEvents: HashMap<String, String> = hashMapOf(),
    var clicks: Int = 0,
    var impressions: Int = 0,
    var isLatencyHigh: Boolean = false,
    var status: AdStatus = AdStatus.none,
    var requestedFrom: String? = null,
    var renderedHeightDp: Int = 0) {

    /**
     * Limit in milliseconds: a total time above this marks the load as high latency.
     */
    private val allowedLatency = 500

    /**
     * The default joinToString separator is ", ", and an empty native list leaves an empty
     * segment. For example, pos 3 with sizes 320x50 and 300x250, no native IDs and a built time of
     * 1000 ms gives "3.320x50, 300x250..1000".
     */
    val ID: String = "$pos." +
            requestAdSizes.joinToString {
                "${it.width}x${it.height}" } +
            "." + requestCustomNativeIds.joinToString() +
            "." + requestBuiltDate.time

    /**
     * Used for start_date; the "Z" pattern writes a numeric zone offset, and Locale.US keeps day
     * and month names in English.
     */
    val timestampFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US)
    val flutterTimeFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss a", Locale.US)

    /**
     * Configure JSON data for description
     */
    private fun requestJsonObject(): JSONObject {
        val requestsInfo = JSONObject()
        requestsInfo.put("adUnit", adUnit)
        requestsInfo.put("pos", pos)
        requestsInfo.put("requested_ad_sizes", requestAdSizes.map { "${it.width}x${it.height}" })
        requestsInfo.put("custom_native_ids", requestCustomNativeIds)

        // When a bundle is attached, its entries are used as "parameters" instead of
        // requestParameters. JSONObject.wrap converts each value, such as a collection or array,
        // into a JSON-compatible form.
        bundle?.let { bundle ->

            val wrappedBundle = JSONObject()
            val keys = bundle.keySet()

            for (key in keys) {
                wrappedBundle.put(key, JSONObject.wrap(bundle.get(key)))
            }

            requestsInfo.put("parameters", wrappedBundle)

        } ?: requestsInfo.put("parameters", JSONObject(requestParameters.toMap()))

         requestStartDate?.let {
            requestsInfo.put("start_date", timestampFormat.format(it))
        }

        biddingFinishedDate?.let {
            // Bidding time is measured from when the request object was built, not from
            // requestStartDate.
            val timeSinceReqBuilt = it.time - requestBuiltDate.time
            requestsInfo.put("bidding_time", "${timeSinceReqBuilt} ms")
        }
        requestFinishedDate?.let {
            // If requestStartDate is null, the subtraction falls back to 0, so this reports the
            // raw epoch milliseconds of the finish date.
            requestsInfo.put("ad_load_time", "${it.time - (requestStartDate?.time ?: 0)} ms")
            val timeSinceReqBuilt = it.time - requestBuiltDate.time
            requestsInfo.put("total_time", "${timeSinceReqBuilt} ms")
            // This is a side effect of building the description. For example, a total of 620 ms
            // gives true, while exactly 500 ms gives false. isLatencyHigh is only updated when a
            // finish date exists.
            isLatencyHigh = calculateLatency(timeSinceReqBuilt)
        }
        requestsInfo.put("modified_parameters", JSONObject(modifiedParameters.toMap()))
        requestsInfo.put("isCombinedRequest", isCombinedRequest)
        return requestsInfo
    }

    private fun calculateLatency(latency: Long): Boolean {
        return latency > allowedLatency
    }

    private fun responseJsonObject(): JSONObject {

        val responseInfo = JSONObject()
        bannerInfo?.let {
            responseInfo.put("bannerSize", it.size)
        }
         nativeInfo?.let {
             responseInfo.put("nativeFormatID", it.formatID)
             responseInfo.put("nativeHasVideo", it.hasVideo)
             responseInfo.put("json_ui", it.jsonUI)
         }
        // Zero or a negative value is treated as a height that has not been recorded yet.
        val rendered = if (renderedHeightDp > 0) "${renderedHeightDp}dp" else "not yet measured"
        responseInfo.put("renderedHeight", rendered)
        return responseInfo
    }

    private fun debugJsonObject(): JSONObject {
        val debugInfo = JSONObject()
        debugInfo.put("appEvents", JSONObject(appEvents.toMap()))
        debugInfo.put("impression(s)", impressions)
        debugInfo.put("click(s)", clicks)
        return debugInfo
    }

    fun description():String {
        val rootJson = JSONObject()
        rootJson.put("request", requestJsonObject())
        rootJson.put("response", responseJsonObject())
        rootJson.put("debug", debugJsonObject())
        // For example, message "No fill" with code 3 gives "No fill Code: 3". If only the message
        // was set, the default code -1 is shown.
        val error = errorMessage?.let { "$it Code: $errorCode" } ?: "none"
        rootJson.put("error", error)
        return rootJson.toString(2)
    }

    fun jsonDescription(): String {
        // Nested values, such as the parameters JSONObject and the appEvents map, appear as nested
        // objects indented by 4 spaces.
        return descriptionKeyValues()?.let { JSONObject(it) }?.toString(4) ?: "unavailable"
    }

    private fun descriptionKeyValues(): HashMap<String, Any>? {
        // An empty appEvents map is shown as "unavailable" rather than as an empty object. The
        // parameters come from requestParameters, not from the bundle.
        val requestDescription = hashMapOf(
            AdDebugLoaderInfoKey.AD_TYPE.rawValue to adType(),
            AdDebugLoaderInfoKey.AD_UNIT.rawValue to adUnit,
            AdDebugLoaderInfoKey.APP_EVENTS.rawValue to (appEvents.takeIf { it.isNotEmpty() } ?: "unavailable"),
            AdDebugLoaderInfoKey.CLICKS.rawValue to clicks,
            AdDebugLoaderInfoKey.CUSTOM_NATIVE_IDS.rawValue to requestedNativeAdsString(),
            AdDebugLoaderInfoKey.ERROR.rawValue to (errorMessage ?: "none"),
            AdDebugLoaderInfoKey.UUID.rawValue to (request?.identifier ?: "unavailable"),
            AdDebugLoaderInfoKey.IMPRESSIONS.rawValue to impressions,
            AdDebugLoaderInfoKey.PARAMETERS.rawValue to JSONObject(requestParameters.toMap()),
            AdDebugLoaderInfoKey.PPID.rawValue to  getPPID(),
            AdDebugLoaderInfoKey.REQUESTED_AD_SIZES.rawValue to requestedAdSizesString(),
            AdDebugLoaderInfoKey.TIME_TAKEN.rawValue to totalTimeTakenInMs(),
            AdDebugLoaderInfoKey.HEADER_BIDDING_TIME_TAKEN.rawValue to headerBiddingTimeInMs(),
            AdDebugLoaderInfoKey.REQUESTED_FROM.rawValue to (requestedFrom ?: "unavailable"),
            AdDebugLoaderInfoKey.RENDERED_HEIGHT.rawValue to if (renderedHeightDp > 0) "${renderedHeightDp}dp" else "not yet measured")
        // Adds "Ad Size" or "Format ID" and "Has Video" under literal keys. If one of these equals
        // an enum raw value, it overwrites that entry.
        requestDescription.putAll(adDescription())

        return requestDescription
    }

    private fun getPPID(): String {
        // The PPID is read only from requestParameters, under the "ppid" key.
        return requestParameters["ppid"] ?: "unavailable"
    }

    internal fun getBiddingTime(): Long {
        // Returns 0 until bidding has finished, so a 0 cannot be told apart from an instant
        // result.
        biddingFinishedDate?.let {

            return it.time - requestBuiltDate.time
        }
        return 0
    }

    internal fun getTotalTime(): Long {
        requestFinishedDate?.let {
            return it.time - requestBuiltDate.time
        }
        return 0
    }

    fun shortInfo(): String {
        // A banner takes precedence over native info. For example, pos 2 with a banner of size
        // 320x50 and status none gives "2 Banner: 320x50 - none". A native ad with a null formatID
        // gives "Native: ", and having neither leaves an empty title between the spaces.
        val adSpecificTitle = bannerInfo?.let {
            "Banner:" + " ${it.size ?: ""}"
        } ?: nativeInfo?.let {
            "Native: ${it.formatID ?: ""}"
        } ?: ""

        return "${pos} $adSpecificTitle - $status"

    }

    /**
     * Returns "Banner" if bannerInfo is set, "Custom Native Ad" if only nativeInfo is set, and an
     * empty string otherwise.
     */
    private fun adType(): String {
        return bannerInfo?.let {
            "Banner"
        } ?: kotlin.run {
            nativeInfo?.let {
                "Custom Native Ad"
            }
        } ?: ""
    }

    private fun adDescription(): HashMap<String, Any> {
        val adDescription = hashMapOf<String, Any>()
        // The assignment makes this lambda return Unit, never null, so the native branch only runs
        // when bannerInfo is null. "Ad Size" lists the requested sizes, not the served size.
        bannerInfo?.let {
            adDescription["Ad Size"] = requestedAdSizesString()
        } ?: run {
            nativeInfo?.let {
                adDescription["Format ID"] = requestedNativeAdsString()
                adDescription["Has Video"] = it.hasVideo
            }
        }
        return adDescription
    }

    private fun totalTimeTakenInMs() = "${getTotalTime()}ms"

    private fun headerBiddingTimeInMs() = "${getBiddingTime()}ms"

    fun getEnvironment(): String {
        // "env" is preferred over "envp". When neither key is present, or the map is empty, an
        // empty string is returned.
        if (requestParameters.isEmpty()) return ""

        return if (requestParameters.containsKey("env")) {
            requestParameters["env"].toString()
        } else if (requestParameters.containsKey("envp")) {
            requestParameters["envp"].toString()
        } else ""
    }

    /**
     * Uses the same "WxH" comma format as requestedAdSizesString, applied to the override list.
     */
    fun overriddenRequestedSizesString() = overriddenAdSizes.joinToString(",") { "${it.width}x${it.height}" }

    fun overriddenRequestedNativeAdsString() = overriddenCustomNativeIds.joinToString(",")

    /**
     * Returns the banner size if it is set. Otherwise, for a banner without a size or for no
     * banner at all, it falls back to the native formatID, and to "" when neither exists.
     */
    fun resultingSizeOrNativeFormatId() = bannerInfo?.let {
        if (it.size == null) {
            nativeInfo?.formatID
        } else {
            it.size
        }
    } ?: "".let { nativeInfo?.formatID ?: "" }

    /**
     * Separated by "," with no space, unlike the ", " used in ID.
     */
    fun requestedNativeAdsString() = requestCustomNativeIds.joinToString(",")

    fun requestedAdSizesString() = requestAdSizes.joinToString(",") {  "${it.width}x${it.height}" }
}
