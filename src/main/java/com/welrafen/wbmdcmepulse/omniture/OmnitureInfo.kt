/*
 * Bundles the analytics values passed to IOmnitureListener as read-only properties. An instance
 * can be built directly or through the nested Builder, whose setters return the builder itself so
 * calls chain before build(). The strings default to empty, the page list to an empty list, and
 * the extra map to an empty HashMap, though that map may be null.
 */
package com.welrafen.wbmdcmepulse.omniture

class OmnitureInfo(
    val pageNames: List<String> = ArrayList(),
    val channel: String,
    val mModule: String,
    val mLink: String,
    val userSeg: String,
    val exitUrl: String,
    val additionalData: Map<String, Any>? = HashMap()
) {

    /**
     * Reads the builder's fields when called, so reassigning a builder field later does not change
     * an object already built.
     */
    constructor(builder: Builder) : this(
        builder.pageNames,
        builder.channel,
        builder.mModule,
        builder.mLink,
        builder.userSeg,
        builder.exitUrl,
        builder.additionalData
    )

    /**
     * As a data class, builders with equal field values compare as equal, and copy() can fork a
     * partly filled builder.
     */
    data class Builder(
        internal var pageNames: List<String> = ArrayList(),
        internal var channel: String = "",
        internal var mModule: String = "",
        internal var mLink: String = "",
        internal var userSeg: String = "",
        internal var exitUrl: String = "",
        internal var additionalData: Map<String, Any>? = HashMap()
    ) {
        fun pageNames(pageNames: List<String>) = apply { this.pageNames = pageNames }
        fun channel(channel: String) = apply { this.channel = channel }
        fun module(mModule: String) = apply { this.mModule = mModule }
        fun link(mLink: String) = apply { this.mLink = mLink }
        fun userSeg(userSeg: String) = apply { this.userSeg = userSeg }
        fun exitUrl(exitUrl: String) = apply { this.exitUrl = exitUrl }
        // Passing null stores null rather than an empty map.
        fun additionalData(additionalData: Map<String, Any>?) = apply { this.additionalData = additionalData }
        fun build() = OmnitureInfo(this)
    }
}
