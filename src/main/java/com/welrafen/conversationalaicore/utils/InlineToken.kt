package com.welrafen.conversationalaicore.utils

/**
 * Prefixes of inline tokens that are kept in plain text.
 *
 * All other `[name_N]` patterns (`[img_0]`, `[chart_2]`, `[latex_1]`, etc.) are
 * stripped from plain text by [stripUnhandledInlineTokens].
 */
private val handledInlineTokenPrefixes = listOf("cit_", "fwq_", "g_area_")

/**
 * Matches any `[name_N]` token, optionally followed by a single
 * trailing space/tab. Used by [stripUnhandledInlineTokens] to remove non-handled markers
 * (`[img_0]`, `[chart_2]`, `[latex_1]`, etc.) from plain-text content.
 */
private val anyInlineTokenRegex = Regex("""\[([A-Za-z][A-Za-z0-9_]*_\d+)]([ \t]?)""")

/**
 * Partial-token guard: matches an opening `[` and any (possibly empty) `[A-Za-z][A-Za-z0-9_]*` prefix that
 * runs to the END of the text - i.e. a token that is not yet complete.
 * E.g. `[c` / `[cit_1` / `[img_0` / `[chart_2`.
 *
 * Tolerant to ANY `[identifier` shape (not just `[prefix_number`).
 */
private val trailingPartialTokenRegex = Regex("""\[(?:[A-Za-z][A-Za-z0-9_]*)?$""")

/**
 * Strips every `[name_N]` token from [text] EXCEPT tokens whose prefix
 * is in [handledInlineTokenPrefixes] - those stay in place.
 *
 * Removes markers such as `[img_0]` / `[chart_2]` / `[latex_1]` so users don't see them.
 *
 * Replaced tokens consume one trailing space/tab to avoid leaving double spaces.
 */
fun stripUnhandledInlineTokens(text: String): String =
    text.replace(anyInlineTokenRegex) { match ->
        val inner = match.groupValues[1]
        // Prefix match, so "g_area_2" is kept and "img_0" is not.
        val isHandled = handledInlineTokenPrefixes.any { inner.startsWith(it) }
        // If the next character after the full match is `(`, this is treated as a
        // markdown link's title and preserved. Otherwise it's a stray internal marker -> remove.
        val isMarkdownLinkTitle = text.getOrNull(match.range.last + 1) == '('
        // A kept token returns match.value with its trailing space, so only removed tokens consume
        // it. For example, "a [img_0] b" becomes "a b".
        if (isHandled || isMarkdownLinkTitle) match.value else ""
    }

/**
 * If [text] ends with a partial token like `[img_` / `[cha`, splits at the open
 * bracket so the partial isn't emitted early. Returns (beforeHeld, heldBack).
 *
 * When `(text, "")` is returned (no partial found), all of [text] is safe to flush.
 * Otherwise callers should hold heldBack in their buffer until more chars arrive.
 */
fun splitAtTrailingPartialToken(text: String): Pair<String, String> {
    // The pattern is anchored at the end of the text. A finished token ends in "]", so it never
    // matches here.
    val match = trailingPartialTokenRegex.find(text) ?: return text to ""
    // For "see [img_", this returns ("see ", "[img_"). The held part starts at the bracket.
    return text.substring(0, match.range.first) to text.substring(match.range.first)
}

@JvmName("stripUnhandledInlineTokensIn")
fun String.stripUnhandledInlineTokens(): String = stripUnhandledInlineTokens(this)
