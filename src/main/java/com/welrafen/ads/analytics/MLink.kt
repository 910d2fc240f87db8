/*
 * Short string codes for link types, each held in value.
 */
package com.welrafen.ads.analytics

enum class MLink(val value: String) {
    EXTERNAL_LINK("exlnk"),
    DISMISS_LINK("dsms"),
    ADDITIONAL_LINK("addlink"),
    INSTREAM_VIDEO("instrmvdo");
}
