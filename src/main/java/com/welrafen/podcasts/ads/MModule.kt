/*
 * Lists ad module names, each paired with its string value.
 */
package com.welrafen.podcasts.ads

enum class MModule(val value: String) {
    MEDIA_CTL("media-ctl"),
    MEDIA_ATO("media-ato"),
    MEDIA("media"),
    RES_LINK("res-link"),
    NATIVE_CONNECT("nativeconnect"),
    INSTREAM_VIDEO("instrmvdo"),
    FOOTER_EXPAND("footer-expand")
}
