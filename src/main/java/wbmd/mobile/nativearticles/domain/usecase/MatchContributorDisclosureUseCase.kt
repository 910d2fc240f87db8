package wbmd.mobile.nativearticles.domain.usecase

import wbmd.mobile.nativearticles.data.model.ArticleContributor

/**
 * Returns the disclosure entry whose text best mentions [contributor]'s name, or null if none.
 *
 * Tokenizes the name (lowercased, alphanumeric-only split) and counts how many tokens appear in
 * each disclosure. A disclosure only matches if more than half of the name's non-empty tokens
 * appear in it.
 */
fun matchContributorDisclosureUseCase(
    contributor: ArticleContributor,
    disclosures: List<String>,
): String? {
    val name = contributor.name ?: return null
    val tokens = name.tokenize()
    // More than half the tokens must match. With 3 tokens, 2 are needed; with 2, both are. With no
    // tokens, nothing ever matches.
    val minMatches = tokens.size / 2

    var best: String? = null
    var bestCount = minMatches
    for (disclosure in disclosures) {
        val disclosureTokens = disclosure.stripHtml().tokenize()
        val count = tokens.count { token -> token in disclosureTokens }
        // Strict comparison keeps the earliest disclosure on equal counts.
        if (count > bestCount) {
            best = disclosure
            bestCount = count
        }
    }
    return best
}

private fun String.stripHtml(): String = replace(Regex("<[^>]*>"), " ")

/**
 * Only a-z and 0-9 survive, so accented letters split tokens.
 */
private fun String.tokenize(): Set<String> =
    lowercase().split(Regex("[^a-z0-9]+"))
        .filter { it.isNotBlank() }
        .toSet()
