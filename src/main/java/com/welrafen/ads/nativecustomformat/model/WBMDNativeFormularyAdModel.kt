/*
 * Each constant's value is its exact key string, which here matches the constant name. The string
 * is supplied through WBMDCustomNativeAdModelEnumSupport.
 */
package com.welrafen.ads.nativecustomformat.model

/**
 * Enum with the list of possible fields on a FORMULARY template
 */
enum class WBMDNativeFormularyAdModel(override val value: String) : WBMDCustomNativeAdModelEnumSupport {
    MainMessage("MainMessage"),
    CTA("CTA"),
    ManualFootnotes("ManualFootnotes"),
    AdLabel("AdLabel"),
    JobCode("JobCode"),
    ShowSavingsCard("ShowSavingsCard"),
    SavingsCard("SavingsCard"),
    /**
     * The ISI constants give separate keys for the visibility flag, the auto-scroll settings, the
     * header styling and the body styling. The enum only names these keys and does no parsing of
     * their values.
     */
    ShowISI("ShowISI"),
    ISIAutoScroll("ISIAutoScroll"),
    ISIAutoScrollSpeed("ISIAutoScrollSpeed"),
    ISIHeader("ISIHeader"),
    ISIHeaderFontFamily("ISIHeaderFontFamily"),
    ISIHeaderFontSize("ISIHeaderFontSize"),
    ISIHeaderFontFormat("ISIHeaderFontFormat"),
    ISIHeaderFontColor("ISIHeaderFontColor"),
    HeaderTextInLine("HeaderTextInLine"),
    ISIText("ISIText"),
    ISIFontFamily("ISIFontFamily"),
    ISIFontSize("ISIFontSize"),
    ISIFontColor("ISIFontColor"),
    ISIHeaderFontOverride("ISIHeaderFontOverride"),
    DefaultMessage("DefaultMessage"),
    /**
     * ActID is spelled "ActID" here, unlike the "ACTID" key used by the connect and funded driver
     * models.
     */
    ActID("ActID"),
    PromoID("PromoID"),
    /**
     * Prescribing info and medication guide each come as a text key paired with a URL key.
     */
    PrescribingInfoText("PrescribingInfoText"),
    PrescribingInfoURL("PrescribingInfoURL"),
    MedGuideText("MedGuideText"),
    MedGuideURL("MedGuideURL"),
    OptionalTracking1("OptionalTracking1"),
    OptionalTracking2("OptionalTracking2"),
    OptionalTracking3("OptionalTracking3"),
    StyleConfig("StyleConfig"),

}
