/*
 * Carries one analytics page view: a list of page names, channel, module, link and a map of extra
 * values. Unlike the action-call model, additionalData here is non-null. Builder follows the same
 * chained-setter pattern and feeds the secondary constructor.
 */
package com.welrafen.registration.omniture

/**
 * The empty pageNames default applies only to direct construction. Builder always passes its own
 * list.
 */
class OmniturePageViewDataModel(val pageNames: List<String> = ArrayList(),
                                val channel: String,
                                val mModule: String,
                                val mLink: String,
                                val additionalData: HashMap<String, String>) {

    @Suppress("unused")
    constructor(builder: Builder) : this (builder.pageNames, builder.channel, builder.mModule, builder.mLink,
        builder.additionalData)

    @Suppress("unused")
    data class Builder(
        internal var pageNames: List<String> = ArrayList(),
        internal var channel: String = "",
        internal var mModule: String = "",
        internal var mLink: String = "",
        internal var additionalData: HashMap<String, String> = HashMap()
    ) {

        // The list is stored by reference. If a mutable list is passed, later changes to it show
        // in the built model.
        fun pageNames(pageNames: List<String>) = apply { this.pageNames = pageNames }
        fun channel(channel: String) = apply { this.channel = channel }
        fun mModule(mModule: String) = apply { this.mModule = mModule }
        fun mLink(mLink: String) = apply { this.mLink = mLink }
        fun additionalData(additionalData: HashMap<String, String>) = apply { this.additionalData = additionalData }

        // Each call makes a new model from the Builder's current fields, so one Builder can
        // produce several models.
        fun build() = OmniturePageViewDataModel(this)
    }

}
