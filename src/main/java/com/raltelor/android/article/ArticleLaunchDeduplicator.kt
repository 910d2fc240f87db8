/*
 * Drops repeat launches of the same trimmed URL within a time window, keeping the last accepted
 * launch as synchronized state.
 */
package com.raltelor.android.article

class ArticleLaunchDeduplicator(
    private val duplicateLaunchWindowMs: Long = 1_000L
) {
    private var lastLaunchedUrl: String? = null
    private var lastLaunchTimeMs: Long = 0L

    @Synchronized
    fun shouldLaunch(url: String, nowMs: Long): Boolean {
        val normalizedUrl = url.trim()
        val isDuplicate = normalizedUrl == lastLaunchedUrl &&
            nowMs - lastLaunchTimeMs < duplicateLaunchWindowMs
        // Only accepted launches move the window: with 1000 ms, calls at 0, 600 and 1200 ms accept
        // 0 and 1200, because 1200 - 0 is not under 1000.
        if (!isDuplicate) {
            lastLaunchedUrl = normalizedUrl
            lastLaunchTimeMs = nowMs
        }
        return !isDuplicate
    }
}
