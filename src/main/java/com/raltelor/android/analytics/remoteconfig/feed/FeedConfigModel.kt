/*
 * Gson-mapped feed slot rule. nextRepeatPosition has no SerializedName, so Gson matches it by its
 * field name.
 */
package com.raltelor.android.analytics.remoteconfig.feed

import com.google.gson.annotations.SerializedName

data class FeedConfigModel(

    @SerializedName("feedType")
    var feedType: String = "",

    @SerializedName("position")
    var position: Int = 0,

    @SerializedName("repeatEvery")
    var repeatEvery: Int = 0,

    var nextRepeatPosition: Int = 0
)
