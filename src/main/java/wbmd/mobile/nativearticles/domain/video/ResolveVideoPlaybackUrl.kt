/*
 * Turns a video asset path into a playable MP4 URL: paths starting with http pass through, and
 * other paths have their asset id joined to an environment base URL and a fixed suffix.
 */
package wbmd.mobile.nativearticles.domain.video

import wbmd.mobile.nativearticles.ArticleDebugModule
import wbmd.mobile.nativearticles.api.config.ArticleEnvironment

private const val PLAYBACK_QUALITY_SUFFIX = "_750k.mp4"

/**
 * Video uses [ArticleEnvironment.videoBaseUrl].
 */
internal fun resolveVideoPlaybackUrl(
    assetPath: String?,
    environment: ArticleEnvironment = ArticleDebugModule.activeEnvironment,
): String? = resolvePlaybackUrl(assetPath, environment.videoBaseUrl)

/**
 * Body video uses [ArticleEnvironment.bodyVideoBaseUrl].
 */
internal fun resolveBodyVideoPlaybackUrl(
    assetPath: String?,
    environment: ArticleEnvironment = ArticleDebugModule.activeEnvironment,
): String? = resolvePlaybackUrl(assetPath, environment.bodyVideoBaseUrl)

private fun resolvePlaybackUrl(assetPath: String?, baseUrl: String): String? {
    val path = assetPath?.takeIf { it.isNotBlank() } ?: return null
    // The case-insensitive prefix check also matches https.
    if (path.startsWith("http", ignoreCase = true)) return path
    // Example: "abc_123" with base "B/" gives "B/abc_750k.mp4"; a path with no underscore, or one
    // starting with one, gives null.
    val assetId = path.substringBeforeLast('_', missingDelimiterValue = "")
        .takeIf { it.isNotEmpty() }
        ?: return null
    return "$baseUrl$assetId$PLAYBACK_QUALITY_SUFFIX"
}
