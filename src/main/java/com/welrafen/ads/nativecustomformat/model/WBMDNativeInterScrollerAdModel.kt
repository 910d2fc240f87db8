/*
 * Lists the asset keys of an interscroller native ad as string values.
 */
package com.welrafen.ads.nativecustomformat.model

enum class WBMDNativeInterScrollerAdModel(override val value: String) : WBMDCustomNativeAdModelEnumSupport {
    Title("Title"),
    Subtitle("subtitle"),
    AdLabel("AdLabel"),
    Label("Label"),
    JobCode("JobCode"),
    AdditionalLink1text("Additionallink1text"),
    AdditionalLink1ClickURL("AdditionalLink1ClickURL"),
    AdditionalLink2text("Additionallink2text"),
    AdditionalLink2ClickURL("AdditionalLink2ClickURL"),
    PrimaryCTA("PrimaryCTA"),
    /**
     * Headline uses the lowercase key "headline", while TacticID uses "TacticID" and PlacementId
     * uses "Placementid".
     */
    Headline("headline"),
    PromoId("PromoID"),
    ActId("ACTID"),
    TacticID("TacticID"),
    PlacementId("Placementid"),
    OptionalTracking1("OptionalTracking1"),
    OptionalTracking2("OptionalTracking2"),
    OptionalTracking3("OptionalTracking3"),
}
