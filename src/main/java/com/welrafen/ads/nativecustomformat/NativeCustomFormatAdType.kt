/*
 * Maps each supported custom native format to its production and test Ad Manager format IDs. It
 * also marks which formats route clicks through a named asset.
 */
package com.welrafen.ads.nativecustomformat

enum class NativeCustomFormatAdType(
    private val formatId: String,
    private val testAdManagerFormatId: String,
    private val supportsAppSourceMarker: Boolean = false
) {
    HEADLINE("11864416", "12070119"),
    FUNDED_DRIVER("11949362", "11944987", true),
    MANUFACTURER_SERVICES("11889305", "12070857"),
    INSTREAM_VIDEO("11956201", "12012562"),
    INTERSCROLLER_AD("12174694", "12238147"),
    NATIVE_CONNECT("11905570", "11955881"),
    SPONSORED_EPISODE("12172412", "12139281"),
    FORMULARY_AD("12297038", "12313082");

    fun getFormatId() = formatId
    fun getTestAdManagerFormatId() = testAdManagerFormatId
    fun getSupportsAppSourceMarker() = supportsAppSourceMarker

    /**
     * Only FUNDED_DRIVER is declared with the marker flag, so it is the only type whose click key
     * is "AppSourceMarker". All others return null.
     */
    val assetClickKey: String? get() =
        if (supportsAppSourceMarker)
            "AppSourceMarker"
        else
            null

    // Ad units under this network path use the test Ad Manager format IDs
    fun getFormatId(adUnit: String): String =
        if (adUnit.startsWith("/8668145"))
            testAdManagerFormatId
        else
            formatId

    companion object {
        fun findSupportedAdType(formatId: String) : NativeCustomFormatAdType? =
            entries.find {
                it.getFormatId() == formatId || it.getTestAdManagerFormatId() == formatId
            }
    }
}
