/*
 * Holds the text masking rule chosen for one rule-list hash and compiles regex patterns on demand,
 * keeping each result in a map keyed by the pattern string.
 */
package com.solraren.android.internal.features.sessionreplay.config

import com.solraren.android.internal.features.sessionreplay.SessionReplayLog
import com.solraren.proto.state.v1.RemoteConfig
import java.util.regex.PatternSyntaxException

internal class TextMaskingRegexCache(
    val textMasking: RemoteConfig.MaskingRulesTextMasking?,
    val hash: Int
) {

    // pattern-to-regex map, invalid patterns are stored as null
    private val regexCache = mutableMapOf<String, Regex?>()
    /**
     * The logger is created lazily, only when a pattern first fails to compile.
     */
    private val logger = lazy(::createTextMaskingLogger)

    fun getRegex(pattern: String?): Regex? {
        if (pattern == null) {
            return null
        }
        return regexCache.getOrPut(pattern) {
            try {
                val regex = Regex(pattern)
                regex
            } catch (ex: PatternSyntaxException) {
                // A pattern that does not compile is logged and yields null instead of throwing to
                // the caller.
                SessionReplayLog.logError(logger.value, "Error while parsing remote text masking regex pattern", ex)
                null
            }
        }
    }
}
