package dev.ixnovia.retrostash.internal

import dev.ixnovia.retrostash.core.Utf8JsonLookup

/**
 * Resolves "{placeholder}" tokens in a URL template against a bindings map and optionally a JSON
 * body.
 *
 * Lookup order per placeholder:
 * 1. Use `bindings[name]` if present.
 * 2. If not found and [bodyBytes] is non-null, use the first primitive value stored under that key
 *    in the JSON body.
 *
 * Returns the template with every placeholder substituted. If any placeholder cannot be resolved,
 * `null` is returned; the caller should skip the invalidation rather than fire a blank pattern.
 */
@RetrostashInternalApi
public object TemplateResolver {
    /**
     * At least one character must sit between the braces, so "{}" stays as literal text.
     */
    private val PLACEHOLDER_REGEX = Regex("\\{([^}]+)\\}")

    public fun resolve(template: String, bindings: Map<String, String>, bodyBytes: ByteArray?): String? {
        if (!template.contains('{')) return template

        // Build enriched bindings: start from request bindings, fill missing keys from body JSON.
        val enriched = bindings.toMutableMap()
        val placeholders = PLACEHOLDER_REGEX.findAll(template).map { it.groupValues[1] }.distinct().toList()
        for (name in placeholders) {
            // A request binding wins over a body value for the same key.
            if (name in enriched) continue
            if (bodyBytes != null) {
                Utf8JsonLookup.findFirstPrimitiveByKey(bodyBytes, name)?.let { enriched[name] = it }
            }
        }

        // All placeholders must resolve before we attempt substitution.
        if (PLACEHOLDER_REGEX.findAll(template).any { it.groupValues[1] !in enriched }) return null

        // Example: "/users/{id}" with id="7" gives "/users/7". The "" fallback is never reached,
        // because the check above has already confirmed every name is present.
        return PLACEHOLDER_REGEX.replace(template) { enriched[it.groupValues[1]] ?: "" }
    }
}
