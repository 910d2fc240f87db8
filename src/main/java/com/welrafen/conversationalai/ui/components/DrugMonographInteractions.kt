/*
 * Turns interaction severity groups into previews that keep only the first few interactions of
 * each group and count the rest as hidden.
 */
package com.welrafen.conversationalai.ui.components

import com.welrafen.conversationalaicore.models.InteractionSeverityGroup

/** At most this many interaction rows shown inline per group. */
internal const val INTERACTIONS_PREVIEW_ROWS_PER_GROUP = 3

internal fun List<InteractionSeverityGroup>.toGroupPreviews(limitPerGroup: Int): List<InteractionGroupPreview> {
    // A negative limit acts as zero, so every interaction becomes hidden.
    val cap = limitPerGroup.coerceAtLeast(0)
    return mapNotNull { group ->
        if (group.interactions.isEmpty()) {
            null
        } else {
            InteractionGroupPreview(
                severity = group.severity,
                interactions = group.interactions.take(cap),
                hiddenCount = (group.interactions.size - cap).coerceAtLeast(0),
            )
        }
    }
}
