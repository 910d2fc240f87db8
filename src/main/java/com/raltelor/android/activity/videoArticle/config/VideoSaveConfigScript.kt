package com.raltelor.android.activity.videoArticle.config

import com.google.gson.annotations.SerializedName

/**
 * Container data class for all video save/check config JS scripts for each video type
 */
data class VideoSaveConfigScript(
    @SerializedName("mtv")
    val mtv: VideoTypeConfigScript?,
    @SerializedName("case_review")
    val caseReview: VideoTypeConfigScript?,
    @SerializedName("etumor")
    val etumor: VideoTypeConfigScript?,
    @SerializedName("recap")
    val recap: VideoTypeConfigScript?,
    @SerializedName("crecap")
    val crecap: VideoTypeConfigScript?,
    @SerializedName("mdangle")
    val mdangle: VideoTypeConfigScript?,
    @SerializedName("ccues")
    val ccues: VideoTypeConfigScript?,
    @SerializedName("dpoint")
    val dpoint: VideoTypeConfigScript?,
    @SerializedName("unknown")
    val unknown: VideoTypeConfigScript?
)
