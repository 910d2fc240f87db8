/*
 * Builds analytics models through their Builders. Page views and immediate action calls get
 * REG_CHANNEL as their channel. The deferred action call leaves the channel at the Builder's empty
 * default. None of the three sets additionalData, so each model gets its own new empty map.
 */
package com.welrafen.registration.omniture

class OmnitureManager {
    companion object {
        /**
         * For example, createOmniturePageViewCall(listOf("login")) gives channel "registration"
         * with an empty module and link.
         */
        fun createOmniturePageViewCall(pages: List<String>, mModule: String = "", mLink: String = ""): OmniturePageViewDataModel {
            return OmniturePageViewDataModel.Builder()
                .pageNames(pages)
                .channel(OmnitureConstants.REG_CHANNEL)
                .mModule(mModule)
                .mLink(mLink)
                .build()
        }
        fun createOmnitureActionCall(mmodule: String, mlink: String): OmnitureActionCallDataModel {
            return OmnitureActionCallDataModel.Builder()
                .channel(OmnitureConstants.REG_CHANNEL)
                .module(mmodule)
                .link(mlink)
                .build()
        }
        /**
         * Differs from createOmnitureActionCall only in skipping channel().
         */
        fun createOmniturDeferredActionCall(mmodule: String, mlink: String): OmnitureActionCallDataModel {
            return OmnitureActionCallDataModel.Builder()
                .module(mmodule)
                .link(mlink)
                .build()
        }
    }
}
