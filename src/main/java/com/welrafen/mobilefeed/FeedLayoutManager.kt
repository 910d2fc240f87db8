/*
 * Builds one ordered feed from several providers' row lists. combine returns nothing while any
 * blocking provider is still empty, then walks providers by ascending layoutPriority. Rows with no
 * placement of their own are merged into a running list by insert. Rows that carry a placement,
 * and empty providers that can generate rows, are set aside.
 * interleavePlacedContentAndInsertionOnlyProviders then threads those between the merged rows by
 * position, and combine finally writes each row's position into its index field.
 */
package com.welrafen.mobilefeed

class FeedLayoutManager<T : FeedItemType> {
    suspend fun combine(
        feedItems: Map<T, List<FeedRowItem>>,
        makeInsertedItem: (suspend (T, Int) -> FeedRowItem?)? = null
    ): List<FeedRowItem> {
        // A blocking provider without content yet holds back the whole feed; once every blocker has
        // content, the feed is combined.
        val anyBlockers = feedItems.filterKeys { it.blocker }
        if (anyBlockers.values.any { it.isEmpty() }) {
            return emptyList()
        }

        var combined: List<FeedRowItem> = mutableListOf()
        val providersNeedingDeferredInsert = mutableListOf<T>()
        val placedContentItems = mutableListOf<FeedRowItem>()

        feedItems.entries.sortedBy { it.key.layoutPriority }.forEach { (itemType, items) ->
            if (items.isEmpty()) {
                // An empty provider is kept for later generation only if its type has a
                // firstInsertIndex and a generator was passed; otherwise it adds nothing.
                itemType.firstInsertIndex?.let {
                    if (makeInsertedItem != null) {
                        providersNeedingDeferredInsert.add(itemType)
                    }
                }
                return@forEach
            }

            // The two filters are complementary, so each row lands in exactly one list: a row is
            // placed if its placement sets either field.
            val placedItems = items.filter { item ->
                item.placement?.firstInsertIndex != null || item.placement?.insertFrequency != null
            }
            val regularItems = items.filter { item ->
                item.placement?.firstInsertIndex == null && item.placement?.insertFrequency == null
            }

            placedContentItems.addAll(placedItems)

            if (regularItems.isNotEmpty()) {
                // No generator is passed here, so only the provider's own rows are merged.
                combined = insert(regularItems, itemType, combined, null)
            }
        }

        if (placedContentItems.isNotEmpty() || (makeInsertedItem != null && providersNeedingDeferredInsert.isNotEmpty())) {
            combined = interleavePlacedContentAndInsertionOnlyProviders(
                base = combined,
                placedItems = placedContentItems,
                insertionTypes = providersNeedingDeferredInsert,
                makeInsertedItem = makeInsertedItem
            )
        }

        // This writes into the same row objects, so their index values become their final
        // positions 0..n-1.
        return combined.mapIndexed { index, item ->
            item.index = index
            item
        }
    }

    /**
     * Example: into [a,b,c,d,e], items [x,y,z], firstInsertIndex 1 and frequency 2 insert at 1, 3
     * and 5, giving [a,x,b,y,c,z,d,e].
     */
    private suspend fun insert(
        items: List<FeedRowItem>,
        ofType: T,
        into: List<FeedRowItem>,
        makeInsertedItem: (suspend (T, Int) -> FeedRowItem?)? = null
    ): List<FeedRowItem> {
        val result = into.toMutableList()
        var offset = 0

        // A type with no firstInsertIndex simply has its rows appended after the existing content.
        var index = ofType.firstInsertIndex ?: run {
            result.addAll(items)
            return result
        }
        index = index.coerceIn(0, result.size)
        // A missing or non-positive frequency becomes 1, which places the inserted rows next to
        // each other.
        val stride = ofType.insertFrequency?.takeIf { it > 0 } ?: 1

        // Insert every `stride` positions, never past the end of the original content
        while (index <= result.size &&
            index < into.size + offset
        ) {
            // The bound into.size + offset stops insertion at the end of the original rows.
            // Provided rows are used first; after that, a null generator or a null result ends the
            // loop.
            val newItem = if (offset < items.size) {
                items[offset++]
            } else {
                makeInsertedItem?.invoke(ofType, index)?.also { offset++ } ?: break
            }
            result.add(index, newItem)
            index += stride
        }
        // Rows that did not fit before the end of the original content are appended in order.
        if (offset < items.size) {
            result.addAll(items.subList(offset, items.size))
        }
        return result
    }

    private suspend fun interleavePlacedContentAndInsertionOnlyProviders(
        base: List<FeedRowItem>,
        placedItems: List<FeedRowItem>,
        insertionTypes: List<T>,
        makeInsertedItem: (suspend (T, Int) -> FeedRowItem?)?
    ): List<FeedRowItem> {
        // Types without a frequency sort before types with one, then by layoutPriority, then
        // itemName; this order decides which generator wins a position.
        val orderedInsertionTypes = insertionTypes.sortedWith(
            compareBy<T> { it.insertFrequency != null }
                .thenBy { it.layoutPriority }
                .thenBy { it.itemName }
        )

        val result = mutableListOf<FeedRowItem>()
        val remainingPlacedItems = placedItems.toMutableList()
        // resultSize always equals result.size, the position the next row would take.
        var resultSize = 0

        // Example: base [a,b,c] and one placed row P with first 1 and frequency 2 give a,P,b,P,c,
        // with P appended once more at the end.
        base.forEach { baseItem ->
            var placedItemIndex: Int
            var insertionInserted = false
            val placedThisRow = mutableListOf<FeedRowItem>()

            // Before each base item, keep inserting placed items and generated items due at the current position
            do {
                placedItemIndex = remainingPlacedItems.indexOfFirst { candidate ->
                    val first = candidate.placement?.firstInsertIndex ?: return@indexOfFirst false
                    // The identity check allows each row at most once per gap; otherwise frequency
                    // 1 would keep matching as resultSize grows.
                    if (placedThisRow.any { it === candidate }) return@indexOfFirst false
                    val freq = candidate.placement?.insertFrequency
                    when {
                        resultSize < first -> false
                        // Without a frequency, a row is due at any position from first onward, so
                        // a late one lands in the first gap reached.
                        freq == null || freq <= 0 -> true
                        else -> (resultSize - first) % freq == 0
                    }
                }

                if (placedItemIndex >= 0) {
                    val candidate = remainingPlacedItems[placedItemIndex]
                    result.add(candidate)
                    placedThisRow.add(candidate)
                    resultSize++

                    // Items without a repeat frequency are placed only once
                    if ((candidate.placement?.insertFrequency ?: 0) <= 0) {
                        remainingPlacedItems.removeAt(placedItemIndex)
                    }
                    continue
                }

                insertionInserted = false

                if (makeInsertedItem != null) {
                    for (candidateType in orderedInsertionTypes) {
                        val typeFirst = candidateType.firstInsertIndex ?: continue
                        if (resultSize < typeFirst) continue

                        val typeFreq = candidateType.insertFrequency
                        val shouldInsert = when {
                            // A type without a frequency generates only at exactly its
                            // firstInsertIndex.
                            typeFreq == null || typeFreq <= 0 -> resultSize == typeFirst
                            else -> (resultSize - typeFirst) % typeFreq == 0
                        }
                        if (!shouldInsert) continue

                        val inserted = makeInsertedItem(candidateType, resultSize)
                        if (inserted != null) {
                            result.add(inserted)
                            resultSize++
                            insertionInserted = true
                            // At most one generated row is added per pass; the loop then rechecks
                            // placed rows at the new position.
                            break
                        }
                    }
                }
            } while (placedItemIndex >= 0 || insertionInserted)

            // Rows are only interleaved before base rows, so an empty base gets no generated rows
            // and all its placed rows are appended.
            result.add(baseItem)
            resultSize++
        }

        if (remainingPlacedItems.isNotEmpty()) {
            result.addAll(remainingPlacedItems)
        }

        return result
    }
}
