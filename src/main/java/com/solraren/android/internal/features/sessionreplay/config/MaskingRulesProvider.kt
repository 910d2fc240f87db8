/*
 * Chooses the text and image masking rules that apply to the running app version from the
 * project's session replay configuration. Each getter reads the current rule list and returns null
 * when the list is missing or empty. Otherwise it reuses a cached result while the list's hashCode
 * is unchanged. On a hash change it runs findMatchingRule with the getter pair for that rule type
 * and stores the outcome as a new cache object.
 */
package com.solraren.android.internal.features.sessionreplay.config

import com.solraren.android.core.communication.error.LogMonitor
import com.solraren.android.core.features.config.Configuration
import com.solraren.android.core.features.preferences.PreferencesStore
import com.solraren.android.core.utils.BuildInformation
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.util.VersionMatcher

internal class MaskingRulesProvider(
    private val preferenceStore: PreferencesStore,
    private val configuration: Configuration,
    private val buildInformation: BuildInformation,
    private val logMonitor: LogMonitor,
    private val stateManager: SdkStateManager
) {

    private var textMaskingCache: TextMaskingRegexCache? = null
    private var imageMaskingCache: RemoteImageMaskingCache? = null
    private var forceMaskingCache: RemoteForceMaskingCache? = null

    fun getTextMasking(): TextMaskingRegexCache? {
        val textMaskingList = configuration.getProjectConfig()
            .sessionReplay.maskingRules.textMaskingList

        // A missing or empty list returns null before the cache is read, so the stored cache stays
        // in place for when rules come back.
        if (textMaskingList.isNullOrEmpty()) {
            return null
        }

        val currentVersion = buildInformation.getApplicationVersion()
        val currentHash = textMaskingList.hashCode()

        // The cache key is only the list's hashCode; a mismatch, or no cache at all, sends control
        // into the search below.
        val cache = textMaskingCache?.takeIf { it.hash == currentHash } ?: run {
            val optimalTextMasking = textMaskingList.findMatchingRule(
                currentVersion,
                TextMaskingEnabledGetter.instance,
                TextMaskingAppListGetter.instance
            )
            // This is stored even when no rule matched, so a null textMasking is cached and later
            // calls with the same list skip the search.
            TextMaskingRegexCache(optimalTextMasking, currentHash).also {
                textMaskingCache = it
            }
        }
        return cache
    }

    fun isAllImagesMasked(): Boolean? {
        val imageMaskingList = configuration.getProjectConfig()
            .sessionReplay.maskingRules.imageMaskingList

        if (imageMaskingList.isNullOrEmpty()) {
            return null
        }

        val currentVersion = buildInformation.getApplicationVersion()
        val currentHash = imageMaskingList.hashCode()

        val cache = imageMaskingCache?.takeIf { it.hash == currentHash } ?: run {
            val imageMasking = imageMaskingList.findMatchingRule(
                currentVersion,
                ImageMaskingEnabledGetter.instance,
                ImageMaskingAppListGetter.instance
            )
            // Unlike the text path, nothing is cached when no rule matches, so every call repeats
            // the search and returns null.
            imageMasking?.let {
                RemoteImageMaskingCache(it.maskAllImages, currentHash).also {
                    imageMaskingCache = it
                }
            }
        }
        return cache?.isRemoteAllImagesMasked
    }

    companion object {

        /**
         * Find the rule matching current application version among the enabled rules:
         * 1. the first rule listing a version that matches [VersionMatcher.match] is returned
         * 2. otherwise the last rule with the wildcard '**' is returned
         * Rules with an empty app list never match.
         */
        private fun <T> List<T>.findMatchingRule(
            currentVersion: String?,
            enableGetter: (T) -> Boolean,
            appListGetter: (T) -> List<String>
        ): T? {
            // Each enabled wildcard rule overwrites this, so the last one wins; it is returned
            // only if no rule matches the version directly.
            var wildcardMatched: T? = null
            forEach { maskingRule ->
                if (!enableGetter(maskingRule)) {
                    return@forEach
                }
                val appList = appListGetter(maskingRule)

                // This is checked before the version entries, so a list like ["**", "1.2"] acts
                // only as a wildcard and its "1.2" entry is never compared.
                if (appList.contains("**")) {
                    // wildcard rule matched
                    wildcardMatched = maskingRule
                    return@forEach
                }

                if (appList.isEmpty()) {
                    // empty list never matches
                    return@forEach
                }

                appList.forEach { version ->
                    if (VersionMatcher.match(version, currentVersion)) {
                        // This is a non-local return out of findMatchingRule, allowed because
                        // forEach is inline. For example, with enabled rules [["**"], ["1.2"]] and
                        // a current version that VersionMatcher matches to "1.2", the second rule
                        // is returned instead of the wildcard.
                        return maskingRule
                    }
                }
            }
            return wildcardMatched
        }
    }

    data class RemoteForceMaskingCache(val isRemoteForceMaskEnabled: Boolean, val hash: Int)

    data class RemoteImageMaskingCache(val isRemoteAllImagesMasked: Boolean, val hash: Int)
}
