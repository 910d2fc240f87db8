/*
 * Lists the asset keys of a sponsored episode ad, each exposed through value.
 */
package com.welrafen.ads.nativecustomformat.model

enum class WBMDSponsoredEpisodeAdModel(override val value: String) : WBMDCustomNativeAdModelEnumSupport {
    JobCode("JobCode"),
    AudioURL("AudioURL"),
    AdLabel("adLabel"),
    Title("Title"),
    Subtitle("subtitle"),
    PosterImage("PosterImage"),
    /**
     * The keys of the first link pair carry no number and mix casing: "PiLinkText" goes with
     * "PILinkURL".
     */
    PiLinkText1("PiLinkText"),
    PiLinkURL1("PILinkURL"),
    PiLinkText2("PILinkText2"),
    PiLinkURL2("PILinkURL2"),
    AudioId("audioId"),
}
