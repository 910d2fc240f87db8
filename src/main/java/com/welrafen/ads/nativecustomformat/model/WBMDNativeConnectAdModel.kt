/*
 * Lists the asset keys of a native connect ad, and each constant exposes its key string through
 * value. Several constants share names with other model enums but map to different keys, so each
 * enum has to be read on its own.
 */
package com.welrafen.ads.nativecustomformat.model

enum class WBMDNativeConnectAdModel(override val value: String) : WBMDCustomNativeAdModelEnumSupport {
    Title("Title"),
    Subtitle("subtitle"),
    CallToActionText("CTAText"),
    AdLabel("AdLabel"),
    Label("Label"),
    StyleConfig("StyleConfig"),
    MessageNumber("MessageNumber"),
    PromoId("PromoID"),
    JobCode("JobCode"),
    References("References"),
    /**
     * Unlike the funded driver model, these link keys follow "AdditionalLinksText" and
     * "AdditionalLinksURL" with the number at the end.
     */
    AdditionalLink1text("AdditionalLinksText1"),
    AdditionalLink1ClickURL("AdditionalLinksURL1"),
    AdditionalLink2text("AdditionalLinksText2"),
    AdditionalLink2ClickURL("AdditionalLinksURL2"),
    CallToActionLink2ClickURL("CTALink2ClickURL"),
    ThirdPartyImpressionUrl1("Thirdpartyimpressionurl1"),
    ThirdPartyImpressionUrl2("Thirdpartyimpressionurl2"),
    ThirdPartyImpressionUrl3("Thirdpartyimpressionurl3"),
    OptionalTracking1("OptionalTracking1"),
    OptionalTracking2("OptionalTracking2"),
    OptionalTracking3("OptionalTracking3"),
    TextAdHeaderLineBreak("textadheaderlinebreak"),
    TacticId("tacticId"),
    ActivityId("activityId"),
    FundedDriver("FundedDriver"),
    GraphicVSText("GraphicvsText"),
    Body("Body"),
    ActId("ACTID"),
    PlacementId("Placementid"),
    GlobalCampaign("GlobalCampaign"),
    Version("Version"),
}
