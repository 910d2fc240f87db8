/*
 * Lists the asset keys of a funded driver native ad. Each constant carries its key string as the
 * value required by WBMDCustomNativeAdModelEnumSupport. Constant names and keys differ in spelling
 * and case, as with Subtitle and "subtitle", so the string is the key and the name is not.
 */
package com.welrafen.ads.nativecustomformat.model

enum class WBMDFundedDriverAdModel(override val value: String) : WBMDCustomNativeAdModelEnumSupport {
    Title("Title"),
    Subtitle("subtitle"),
    CallToActionText("CTAText"),
    AdLabel("AdLabel"),
    Label("Label"),
    Body("Body"),
    StyleConfig("StyleConfig"),
    JobCode("JobCode"),
    References("References"),
    /**
     * The link text keys use a lowercase l ("Additionallink1text"), while the matching click URL
     * keys keep "AdditionalLink".
     */
    AdditionalLink1text("Additionallink1text"),
    AdditionalLink1ClickURL("AdditionalLink1ClickURL"),
    AdditionalLink2text("Additionallink2text"),
    AdditionalLink2ClickURL("AdditionalLink2ClickURL"),
    ImageFile("ImageFile"),
    TextAdHeaderLineBreak("textadheaderlinebreak"),
    TacticId("tacticId"),
    ActivityId("activityId"),
    FeaturedText("featuredtext"),
    CallToActionLink2ClickURL("CTALink2ClickURL"),
    ActId("ACTID"),
    PromoId("PromoID"),
    OptionalTracking1("OptionalTracking1"),
    OptionalTracking2("OptionalTracking2"),
    OptionalTracking3("OptionalTracking3"),
    DestinationURL("DEST_URL"),
    ThirdPartyImpressionUrl1("Thirdpartyimpressionurl1"),
    ThirdPartyImpressionUrl2("Thirdpartyimpressionurl2"),
    ThirdPartyImpressionUrl3("Thirdpartyimpressionurl3"),
    ImageURL("ImageURL"),
    BulletType("BulletType"),
    AppSourceMarker("AppSourceMarker"),
}
