/*
 * Turns a feed item's video path into a playable URL. Absolute http paths pass through; relative
 * ones get an environment-specific base, and when they list bitrates after commas the highest one
 * is picked to form a single file name. Any failure yields an empty string, which
 * getProcessedVideoUrl maps to null.
 */
package com.raltelor.android.video

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.environment.EnvironmentManager

object VideoFeedUtil {
    
    fun buildVideoUrl(inputPath: String?): String {
        if (inputPath.isNullOrBlank()) return ""
        
        return try {
            if (inputPath.startsWith("http")) {
                inputPath
            } else {
                val baseUrl = if (isProductionEnvironment()) {
                    "https://video-cdn.example/delivery/"
                } else {
                    "https://video-cdn.example/test/"
                }
                val bitrateOptions = extractQualityOptions(inputPath)
                val selectedRate = selectHighestQuality(bitrateOptions)
                // Example: "/videos/clip_,400k,1200k,.mp4" gives options 400k and 1200k, base
                // "/videos/clip", and final path "videos/clip_1200k.mp4" once the leading slash is
                // removed.
                val basePath = inputPath.substringBefore(",").substringBeforeLast("_")
                val finalPath = if (!inputPath.contains(",")) inputPath else "${basePath}_${selectedRate}.${inputPath.substringAfterLast(".")}"
                "${baseUrl}${finalPath.removePrefix("/")}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    
    private fun extractQualityOptions(inputPath: String): List<String> {
        val qualitySection = inputPath
            .substringAfter(",", "")
            .substringBefore(".")
        
        return if (qualitySection.isNotEmpty()) {
            // Blank pieces from leading or trailing commas are dropped.
            qualitySection.split(",").filter { it.isNotBlank() }
        } else {
            emptyList()
        }
    }
    
    private fun selectHighestQuality(qualities: List<String>): String {
        // Compares the number left after dropping "k"; non-numeric entries count as 0, and an
        // empty list falls back to DEFAULT_HIGH_QUALITY.
        return qualities.maxByOrNull { it.replace("k", "").toIntOrNull() ?: 0 }
            ?: DEFAULT_HIGH_QUALITY
    }
    
    fun isVideoContent(feedItem: FeedDataItem): Boolean {
        return feedItem.mobileAppCardType?.equals("video", ignoreCase = true) == true
    }
    
    fun getProcessedVideoUrl(feedItem: FeedDataItem): String? {
        if (!isVideoContent(feedItem)) return null
        
        return feedItem.videoUrl?.let { url ->
            if (url.isNotBlank()) {
                val cleanUrl = buildVideoUrl(feedItem.videoUrl)
                if (cleanUrl.isNotEmpty()) cleanUrl else null
            } else null
        }
    }
    
    private fun isProductionEnvironment(): Boolean {
        return try {
            val context = RaltelorApplication.get()
            val environmentManager = EnvironmentManager()
            val currentEnv = environmentManager.getEnvironmentWithDefault(context!!, "module_feed")
            currentEnv == "environment_production"
        } catch (e: Exception) {
            // Any failure, including a null application context, selects the production base URL.
            true
        }
    }
    
    private const val DEFAULT_HIGH_QUALITY = "4500k"
}
