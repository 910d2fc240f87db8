/*
 * Lists the asset keys of a native video ad, and each key is exposed as a string through value. Up
 * to ten additional links are modelled as numbered pairs, each made of a text key and a URL key.
 */
package com.welrafen.ads.nativecustomformat.model

enum class WBMDNativeVideoAdModel(override val value: String) : WBMDCustomNativeAdModelEnumSupport {
    AdLabel("AdLabel"),
    ClassButton("ClassButton"),
    CloseButtonText("closebuttontext"),
    Subtitle("subtitle"),
    JobCode("JobCode"),
    VideoLength("VideoLength"),
    ActivityId("ActivityId"),
    /**
     * Each "AdditionalLinkURLTextN" key pairs with the "AdditionalLinkURLN" key of the same number
     * N, from 1 to 10. Keep the pairs in step when adding or removing links.
     */
    AdditionalLinkURLText1("AdditionalLinkURLText1"),
    AdditionalLinkURL1("AdditionalLinkURL1"),
    AdditionalLinkURLText2("AdditionalLinkURLText2"),
    AdditionalLinkURL2("AdditionalLinkURL2"),
    AdditionalLinkURLText3("AdditionalLinkURLText3"),
    AdditionalLinkURL3("AdditionalLinkURL3"),
    AdditionalLinkURLText4("AdditionalLinkURLText4"),
    AdditionalLinkUR4L("AdditionalLinkURL4"),
    AdditionalLinkURLText5("AdditionalLinkURLText5"),
    AdditionalLinkURL5("AdditionalLinkURL5"),
    AdditionalLinkURLText6("AdditionalLinkURLText6"),
    AdditionalLinkURL6("AdditionalLinkURL6"),
    AdditionalLinkURLText7("AdditionalLinkURLText7"),
    AdditionalLinkURL7("AdditionalLinkURL7"),
    AdditionalLinkURLText8("AdditionalLinkURLText8"),
    AdditionalLinkURL8("AdditionalLinkURL8"),
    AdditionalLinkURLText9("AdditionalLinkURLText9"),
    AdditionalLinkURL9("AdditionalLinkURL9"),
    AdditionalLinkURLText10("AdditionalLinkURLText10"),
    AdditionalLinkURL10("AdditionalLinkURL10"),
    OptionalTracking1("OptionalTracking1"),
    OptionalTracking2("OptionalTracking2"),
    OptionalTracking3("OptionalTracking3"),
    /**
     * TacticId and ActivityId use capitalised keys here, unlike "tacticId" and "activityId" in the
     * funded driver model.
     */
    TacticId("TacticId"),
    EnableAdChoices("EnableAdChoices"),
    AdChoicesLink("AdChoicesLink"),
}
