package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * To standardize the integration with different projects we need to have
 * tight control over fonts. This interface provides a contract between the
 * host application and this library on which filename will be used for each
 * different text style variation.
 */
interface IExploreFonts {

    /**
     * The font resource id for the regular font on the events list.
     */
    var regularFont: Int

    /**
     * The font resource id for the bold font on the events list.
     */
    var boldFont: Int

    /**
     * The font resource id for the italic font on the events list.
     */
    var italicFont: Int

    /**
     * The font resource id for the medium font on the events list.
     */
    var mediumFont: Int

    /**
     * The font resource id for the medium italic font on the events list.
     */
    var mediumItalicFont: Int
}
