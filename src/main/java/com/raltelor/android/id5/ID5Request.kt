/*
 * Holds the parameters of one ID5 request, with Gson serialized names matching the query keys, and
 * flattens them into a query map. The Builder collects values over chained calls and build()
 * copies them into an immutable request. toQueryMap() always emits seven keys and adds the
 * optional ones only when they hold a value.
 */
package com.raltelor.android.id5

import com.google.gson.annotations.SerializedName

/**
 * Request model for ID5 API
 * Optional: app_md, hem, ev_id and id5_sign are only sent when non-empty
 */
data class ID5Request(
    @SerializedName("app") val app: String = "1",
    @SerializedName("app_bndle") val appBundle: String,
    @SerializedName("app_v") val appVersion: String,
    @SerializedName("app_ua") val appUserAgent: String,
    @SerializedName("app_dmn") val appDomain: String = "raltelor.com",
    @SerializedName("app_md") val maid: String? = null,
    @SerializedName("app_mdt") val maidType: String = "gaid",
    @SerializedName("hem") val hashedEmail: String? = null,
    @SerializedName("app_dnt") val doNotTrack: String,
    @SerializedName("ev_id") val globalUserId: String? = null,
    @SerializedName("id5_sign") val id5Signature: String = ""
) {
    /**
     * Convert to query parameters map
     */
    fun toQueryMap(): Map<String, String> = buildMap {
        // These seven keys are written unconditionally, so a value left at a Builder default still
        // produces its key.
        put("app", app)
        put("app_bndle", appBundle)
        put("app_v", appVersion)
        put("app_ua", appUserAgent)
        put("app_dmn", appDomain)
        put("app_mdt", maidType)
        put("app_dnt", doNotTrack)

        // Add signature if available
        id5Signature.takeIf { it.isNotEmpty() }?.let { put("id5_sign", it) }

        // Optional parameters; an all-zero advertising id is treated as absent
        maid?.takeIf { it.isNotEmpty() && it != "00000000-0000-0000-0000-000000000000" }
            ?.let { put("app_md", it) }
        // A null hashedEmail leaves "hem" out; a set value is passed through unchanged, with no
        // hashing done here.
        hashedEmail?.takeIf { it.isNotEmpty() }?.let { put("hem", it) }
        globalUserId?.takeIf { it.isNotEmpty() }?.let { put("ev_id", it) }
    }

    /**
     * Each setter returns this same Builder via apply, so calls chain and a repeated setter
     * overwrites the earlier value.
     */
    class Builder {
        private var app: String = "1"
        /**
         * Unlike the constructor, which requires these three, the Builder starts them empty, so
         * build() succeeds without them.
         */
        private var appBundle: String = ""
        private var appVersion: String = ""
        private var appUserAgent: String = ""
        private var appDomain: String = "raltelor.com"
        private var maid: String? = null
        private var maidType: String = "gaid"
        private var hashedEmail: String? = null
        /**
         * The constructor has no default for doNotTrack; through the Builder it is "1" unless
         * doNotTrack() is called.
         */
        private var doNotTrack: String = "1"
        private var globalUserId: String? = null
        private var id5Signature: String = ""

        fun appBundle(value: String) = apply { this.appBundle = value }
        fun appVersion(value: String) = apply { this.appVersion = value }
        fun appUserAgent(value: String) = apply { this.appUserAgent = value }
        fun appDomain(value: String) = apply { this.appDomain = value }
        fun maid(value: String?) = apply { this.maid = value }
        fun maidType(value: String) = apply { this.maidType = value }
        fun hashedEmail(value: String?) = apply { this.hashedEmail = value }
        fun doNotTrack(value: String) = apply { this.doNotTrack = value }
        fun globalUserId(value: String?) = apply { this.globalUserId = value }
        fun id5Signature(value: String) = apply { this.id5Signature = value }

        /**
         * Copies the current fields into a new request, so setters called afterwards do not change
         * requests already built.
         */
        fun build() = ID5Request(
            app = app,
            appBundle = appBundle,
            appVersion = appVersion,
            appUserAgent = appUserAgent,
            appDomain = appDomain,
            maid = maid,
            maidType = maidType,
            hashedEmail = hashedEmail,
            doNotTrack = doNotTrack,
            globalUserId = globalUserId,
            id5Signature = id5Signature
        )
    }

    companion object {
        /**
         * Returns a fresh Builder on each call, so no state is shared between builders.
         */
        fun builder() = Builder()
    }
}
