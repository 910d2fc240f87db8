package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * To standardize the integration with different projects we need to have
 * tight control over images. This interface provides a contract between the
 * host application and this library on which image (which icon) will be used.
 */
interface IExploreImages {

    /**
     * Background image resource id for the explore title.
     */
    var exploreTitleBackgroundImage: Int
}
