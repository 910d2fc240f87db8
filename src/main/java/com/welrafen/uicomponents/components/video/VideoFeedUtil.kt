package com.welrafen.uicomponents.components.video

import android.content.Context

import com.welrafen.environment.EnvironmentManager

object VideoFeedUtil {
    private const val PROD_BASE_URL = "https://media.example/delivery/"
    private const val TEST_BASE_URL = "https://media.example/media-test/"
    private const val VIDEO_ITEM_TYPE = "Video"

    /**
     * Build a video URL from input, selecting the highest quality
     * @param inputPath The raw video URL or path
     * @param context Optional context for environment detection
     * @return The processed video URL or empty string
     */
    fun buildVideoUrl(inputPath: String?, context: Context? = null): String {
        // Null or blank input yields an empty string; anything starting with "http" is treated as
        // complete and returned unchanged.
        if (inputPath.isNullOrBlank()) return ""

        // Already a full URL - return as is
        if (inputPath.startsWith("http")) return inputPath

        // Any failure while parsing yields an empty string instead of throwing, so callers only
        // need to check for empty.
        return try {
            // 1. Extract available qualities
            val qualityOptions = extractQualityOptions(inputPath)

            // 2. Select the highest (based on numeric value)
            val bestQuality = selectHighestQuality(qualityOptions)

            // 3. Build final video path
            val fileRoot = inputPath.substringBefore(",")
            val rootWithoutQuality = fileRoot.substringBeforeLast("_")
            // Example: "/videos/clip_1000k,4500k,6000k,.mp4" keeps "/videos/clip", picks 6000k and
            // becomes "/videos/clip_6000k.mp4", then "videos/clip_6000k.mp4".
            val finalPath = if (!inputPath.contains(",")) inputPath
                else rootWithoutQuality + "_" + bestQuality + "." + inputPath.substringAfterLast(".")

            // 4. Clean leading slash
            val cleanFinalPath = finalPath.removePrefix("/")

            // 5. Prefix base URL depending on environment
            val isProduction = isProductionEnvironment(context)
            // Null context and environment lookup failures both resolve to production.
            val baseUrl = if (isProduction) PROD_BASE_URL else TEST_BASE_URL

            "$baseUrl$cleanFinalPath"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Extract quality options from video URL
     * @param videoPath The video path
     * @return List of quality strings (e.g. "4500k", "6000k")
     */
    private fun extractQualityOptions(videoPath: String): List<String> {
        // Takes the text between the first comma and the next dot. A trailing comma leaves an
        // empty entry, which the blank filter drops.
        val qualitiesPart = videoPath.substringAfter(",", "").substringBefore(".")
        return if (qualitiesPart.isNotEmpty()) {
            qualitiesPart.split(",")
                .filter { it.isNotBlank() }
        } else {
            emptyList()
        }
    }

    /**
     * Select the highest quality from a list of quality strings
     * @param qualityOptions List of quality strings
     * @return The highest quality string
     */
    private fun selectHighestQuality(qualityOptions: List<String>): String {
        return if (qualityOptions.isNotEmpty()) {
            // Only "k" is stripped before parsing, so entries that still aren't integers rank as
            // 0. On a tie the first listed entry wins. The non-null assertion holds because the
            // list is non-empty here.
            qualityOptions.maxByOrNull { it.replace("k", "").toIntOrNull() ?: 0 }!!
        } else {
            "4500k" // fallback
        }
    }

    /**
     * Check if a feed item is video content
     * @param feedItem The feed item
     * @param cardTypeSelector Function to extract item type from feed item
     * @param videoItemType The expected video type
     * @return True if the feed item is video content
     */
    fun <T> isVideoContent(
        feedItem: T,
        cardTypeSelector: (T) -> String?,
        videoItemType: String = VIDEO_ITEM_TYPE
    ): Boolean {
        val itemType = cardTypeSelector(feedItem)
        // The type match ignores case, and a null type is never video.
        return itemType?.equals(videoItemType, ignoreCase = true) == true
    }

    /**
     * Get processed video URL from feed item
     * @param feedItem The feed item
     * @param cardTypeSelector Function to extract item type
     * @param videoUrlSelector Function to extract video URL
     * @param videoItemType The expected video type
     * @param context Optional context for environment detection
     * @return The processed video URL or null
     */
    fun <T> getProcessedVideoUrl(
        feedItem: T,
        cardTypeSelector: (T) -> String?,
        videoUrlSelector: (T) -> String?,
        videoItemType: String = VIDEO_ITEM_TYPE,
        context: Context? = null
    ): String? {
        val videoUrl = videoUrlSelector(feedItem)
        return if (isVideoContent(feedItem, cardTypeSelector, videoItemType) &&
            !videoUrl.isNullOrBlank()) {
            // Maps the empty-string failure result of buildVideoUrl to null, so null covers
            // non-video items, missing URLs and unparseable paths.
            buildVideoUrl(videoUrl, context).takeIf { it.isNotEmpty() }
        } else {
            null
        }
    }

    /**
     * Determine if the current environment is production
     * @param context The context to check environment
     * @return True if production environment
     */
    private fun isProductionEnvironment(context: Context?): Boolean {
        return context?.let {
            try {
                val manager = EnvironmentManager()
                val envName = manager.getEnvironmentWithDefault(it, "module_feed")
                envName == "environment_production"
            } catch (e: Exception) {
                true // Default to production
            }
        } ?: true // No context means production
    }
}
