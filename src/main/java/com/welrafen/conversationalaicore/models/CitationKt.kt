/*
 * Rewrites bare citation tokens and existing citation links in text into links labelled from the
 * citations that share each anchor.
 */
@file:JvmName("CitationKt")

package com.welrafen.conversationalaicore.models

// Matches either a bare "[cit_N]" token or an existing "[label](citation://cit_N)" link.
private val citationTokenOrLinkRegex =
    "\\[(cit_\\d+)]|\\[[^\\]]*]\\(${Citation.CITATION_LINK_SCHEME}(cit_\\d+)\\)".toRegex()

fun List<Citation>.forAnchor(anchor: String): List<Citation> {
    return this.filter { citation -> citation.anchor == anchor }
}

fun resolveCitationTokens(text: String, citations: List<Citation>): String {
    return citationTokenOrLinkRegex.replace(text) { match ->
        val content = match.groupValues[1].ifEmpty { match.groupValues[2] }
        val matchedCitations = citations.forAnchor(anchor = content)
        // If no citation matches, the matched text is left unchanged.
        if (matchedCitations.isEmpty()) {
            match.value
        } else {
            val first = matchedCitations.first()
            // The label is the first citation's shortJournal plus a count of the others: three
            // matches whose first has shortJournal "J" give "J +2".
            val label = buildString {
                append(first.shortJournal)
                if (matchedCitations.size > 1) append(" +${matchedCitations.size - 1}")
            }
            "[${label}](${Citation.CITATION_LINK_SCHEME}${content})"
        }
    }
}

@JvmName("resolveCitationTokensIn")
fun String.resolveCitationTokens(citations: List<Citation>): String = resolveCitationTokens(this, citations)
