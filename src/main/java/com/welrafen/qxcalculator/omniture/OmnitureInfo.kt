/*
 * Holds the values of one Omniture analytics call: page names, channel, module, link, user
 * segment, exit URL and extra key-value data. Instances are made directly or through Builder,
 * whose chained setters fill fields that build() hands over by reference.
 */
package com.welrafen.qxcalculator.omniture

/**
 * Container class to hold and populate Omniture analytics properties.
 * This class uses the standard Builder pattern for construction.
 */
class OmnitureInfo {

    val pageNames: List<String>
    val channel: String
    val mModule: String
    val mLink: String
    val userSeg: String
    val exitUrl: String
    val additionalData: HashMap<String, Any>

    /**
     * All five strings are required here, and only pageNames and additionalData default to empty.
     * Builder, by contrast, starts every string empty.
     */
    constructor(
        pageNames: List<String> = mutableListOf(),
        channel: String,
        mModule: String,
        mLink: String,
        userSeg: String,
        exitUrl: String,
        additionalData: HashMap<String, Any> = hashMapOf()
    ) {
        this.pageNames = pageNames
        this.channel = channel
        this.mModule = mModule
        this.mLink = mLink
        this.userSeg = userSeg
        this.exitUrl = exitUrl
        this.additionalData = additionalData
    }

    /**
     * Fields are taken from the builder as they stand, not copied. So two build() calls give
     * instances that share one list and one map, and changing that map later changes every
     * instance built from it.
     */
    constructor(builder: Builder) {
        pageNames = builder.pageNames
        channel = builder.channel
        mModule = builder.mModule
        mLink = builder.mLink
        userSeg = builder.userSeg
        exitUrl = builder.exitUrl
        additionalData = builder.additionalData
    }

    /**
     * Builder class for constructing OmnitureInfo instances.
     */
    data class Builder(
        internal var pageNames: List<String> = mutableListOf(),
        internal var channel: String = "",
        internal var mModule: String = "",
        internal var mLink: String = "",
        internal var userSeg: String = "",
        internal var exitUrl: String = "",
        internal var additionalData: HashMap<String, Any> = hashMapOf()
    ) {
        /**
         * Each setter replaces one field and returns this same builder, so calls chain, and a
         * repeated setter call overwrites the earlier value.
         */
        fun pageNames(pageNames: List<String>) = apply { this.pageNames = pageNames }
        fun channel(channel: String) = apply { this.channel = channel }
        fun module(mModule: String) = apply { this.mModule = mModule }
        fun link(mLink: String) = apply { this.mLink = mLink }
        fun userSeg(userSeg: String) = apply { this.userSeg = userSeg }
        fun exitUrl(exitUrl: String) = apply { this.exitUrl = exitUrl }
        fun additionalData(additionalData: HashMap<String, Any>) = apply { this.additionalData = additionalData }

        /**
         * Constructs an [OmnitureInfo] instance from this builder's properties.
         */
        fun build() = OmnitureInfo(this)
    }
}
