/*
 * Maps each additional link kind to its mlink string, which is exposed read-only.
 */
package com.welrafen.ads.nativecustomformat.model

enum class WBMDAdsAdditionalLinkType(val mlink: String) {
    PrescribingInformation("pilink"),
    MedicationGuide("medguide"),
    VideoTitleLink("addlink")
}
