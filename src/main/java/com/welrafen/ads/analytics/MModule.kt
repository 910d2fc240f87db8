/*
 * Short string codes for ad modules and placements, each held in value. INSTREAM_VIDEO shares its
 * code with MLink.
 */
package com.welrafen.ads.analytics

enum class MModule(val value: String) {
    RES_LINK("res-link"),
    NATIVE_CONNECT("nativeconnect"),
    INSTREAM_VIDEO("instrmvdo"),
    FOOTER_EXPAND("footer-expand"),
    MAN_AD_BG_CLOSE("man-bg"),
    MAN_AD_CLOSE_BTN("man"),
    NATIVE_HOME_AD_IMP("splashcrsl-imp"),
    STICKY_ADHESIVE("footer"),
    MEDIA("media"),
    NATIVE_INTERSCROLLER("scroller");
}
