package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * To standardize the integration with different projects we need to have
 * tight control over icons. This interface provides a contract between the
 * host application and this library on which icon will be used.
 */
interface IExploreIcons {

    /**
     * The tick icon to display on the field.
     */
    var tickIcon: Int

    /**
     * Resource id for the navigation icon displayed on the top nav bar
     */
    var navIcon: Int
}
