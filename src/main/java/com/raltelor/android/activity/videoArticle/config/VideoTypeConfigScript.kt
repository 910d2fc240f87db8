package com.raltelor.android.activity.videoArticle.config

import com.google.gson.annotations.SerializedName

/**
 * Data class for video type-specific save and check JavaScript configurations
 * Contains both the save action script and the check-saved state script
 */
data class VideoTypeConfigScript(
    @SerializedName("js_save_action")
    val saveActionScript: String,
    @SerializedName("js_check_saved")
    val alreadySavedScript: String
)
