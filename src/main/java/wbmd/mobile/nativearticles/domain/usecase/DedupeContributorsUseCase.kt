/*
 * Merges contributors in one pass, comparing each only with entries already kept; a same-group
 * overlap replaces the kept entry in place with the preferred one, so output keeps first-seen
 * order.
 */
package wbmd.mobile.nativearticles.domain.usecase

import wbmd.mobile.nativearticles.data.model.ArticleContributor

/**
 * Shorter names below this length match only on exact equality: "Anne" overlaps "Anne Lee", but
 * "Ann" does not overlap "Anna".
 */
private const val MIN_OVERLAP_LENGTH = 4

/**
 * Collapses contributors of the same group whose names overlap, keeping the richer entry
 * (or the one with the shorter name when both are equally rich).
 */
fun dedupeContributorsUseCase(contributors: List<ArticleContributor>): List<ArticleContributor> {
    val result = ArrayList<ArticleContributor>()

    for (contributor in contributors) {
        val existingIndex = result.indexOfFirst { existing ->
            existing.group == contributor.group
                && namesOverlap(existing.name, contributor.name)
        }
        if (existingIndex == -1) {
            result.add(contributor)
        } else {
            result[existingIndex] = result[existingIndex].preferred(contributor)
        }
    }

    return result
}

private fun ArticleContributor.preferred(other: ArticleContributor): ArticleContributor {
    val thisRichness = getRichness()
    val otherRichness = other.getRichness()

    return when {
        otherRichness > thisRichness -> other
        otherRichness == thisRichness -> {
            // A null name counts as infinitely long, so a named entry wins the tie; equal lengths
            // keep the existing entry.
            val thisNameLen = name?.trim()?.length ?: Int.MAX_VALUE
            val otherNameLen = other.name?.trim()?.length ?: Int.MAX_VALUE
            if (otherNameLen < thisNameLen) other else this
        }
        else -> this
    }
}

/**
 * Counts non-blank biography, disclosures and title, giving 0 to 3.
 */
private fun ArticleContributor.getRichness(): Int = listOfNotNull(
    biography?.takeIf { it.isNotBlank() },
    disclosures?.takeIf { it.isNotBlank() },
    title?.takeIf { it.isNotBlank() },
).size

private fun namesOverlap(a: String?, b: String?): Boolean {
    // Null or blank names never overlap, so each such contributor is kept as its own entry.
    val normA = a?.trim()?.lowercase()?.takeIf { it.isNotBlank() } ?: return false
    val normB = b?.trim()?.lowercase()?.takeIf { it.isNotBlank() } ?: return false

    if (normA == normB) return true

    val shorter: String
    val longer: String
    if (normA.length <= normB.length) {
        shorter = normA
        longer = normB
    } else {
        shorter = normB
        longer = normA
    }

    return shorter.length >= MIN_OVERLAP_LENGTH && longer.contains(shorter)
}
