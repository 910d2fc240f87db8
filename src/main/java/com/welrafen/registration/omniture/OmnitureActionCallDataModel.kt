/*
 * Carries one analytics action call: channel, module, link and an optional map of extra values.
 * Instances are made directly or through Builder, whose setters chain and whose build() passes its
 * fields to the secondary constructor.
 */
package com.welrafen.registration.omniture

class OmnitureActionCallDataModel(val channel: String,
                                  val mmodule: String,
                                  val mlink: String,
                                  val additionalData: HashMap<String,String>?) {

    @Suppress("unused")
    constructor(builder: Builder) : this (builder.channel, builder.mmodule, builder.mlink,
        builder.additionalData)

    /**
     * Defaults are empty strings and a new empty map, so a built model never has null
     * additionalData, though the primary constructor allows it. Setters store the given map
     * itself, not a copy.
     */
    @Suppress("unused")
    data class Builder(
        internal var channel: String = "",
        internal var mmodule: String = "",
        internal var mlink : String = "",
        internal var additionalData: HashMap<String, String> = HashMap()
    ) {

        fun channel(channel: String) = apply { this.channel = channel }
        fun module(mModule: String) = apply { this.mmodule = mModule }
        fun link(mLink: String) = apply { this.mlink = mLink }
        fun additionalData(additionalData: HashMap<String, String>) = apply { this.additionalData = additionalData }

        fun build() = OmnitureActionCallDataModel(this)
    }

}
