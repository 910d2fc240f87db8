package dev.ixnovia.retrostash.internal

import dev.ixnovia.retrostash.core.RetrostashEngine

/** Fires all mutation-invalidation cascades for a single request: URL-pattern invalidations
 *  first, then tag invalidations. Templates that cannot be resolved are skipped. */
@RetrostashInternalApi
public suspend fun RetrostashEngine.runMutationInvalidations(
    invalidateTemplates: List<String>,
    invalidateTagTemplates: List<String>,
    bindings: Map<String, String>,
    bodyBytes: ByteArray?,
) {
    if (invalidateTemplates.isNotEmpty()) {
        val urlPatterns = invalidateTemplates.mapNotNull { TemplateResolver.resolve(it, bindings, bodyBytes) }
        // An empty list is never forwarded. When no URL template resolves, no URL invalidation
        // runs.
        if (urlPatterns.isNotEmpty()) invalidateTemplates(urlPatterns)
    }
    // Returning here skips only the tags, because URL invalidations have already fired.
    if (invalidateTagTemplates.isEmpty()) return
    val resolvedTags = invalidateTagTemplates.mapNotNull { TemplateResolver.resolve(it, bindings, bodyBytes) }
    if (resolvedTags.isNotEmpty()) invalidateTags(resolvedTags)
}
