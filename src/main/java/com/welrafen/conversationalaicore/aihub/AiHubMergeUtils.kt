/*
 * Merges one locally cached hub item into freshly fetched lists, so the cached item comes first
 * and no API entry duplicates it. Feed cards match on card type plus cacheId, PDQ items on pdqId
 * within each category, and threads on threadId. A cached item with a null id is prepended without
 * any dedup.
 */
package com.welrafen.conversationalaicore.aihub

import com.welrafen.conversationalaicore.datasource.provider.models.FeedCardItem
import com.welrafen.conversationalaicore.datasource.provider.models.PdqLatestResponse
import com.welrafen.conversationalaicore.datasource.provider.models.ThreadsResponse

/**
 * Example: cached (type A, id 5) with API [(A,5), (B,5)] yields [cached, (B,5)]; a card is dropped
 * only when both its type and its id match.
 */
fun mergeFeedCards(
    cached: FeedCardItem?,
    apiCards: List<FeedCardItem>
): List<FeedCardItem> {
    if (cached == null) return apiCards
    val cachedCacheId = cached.cacheId
    if (cachedCacheId == null) return listOf(cached) + apiCards
    val deduped = apiCards.filter { !(it.cardType == cached.cardType && it.cacheId == cachedCacheId) }
    return listOf(cached) + deduped
}

/**
 * Keeps at most one item per category; a null or empty category becomes an empty list, not null.
 */
fun PdqLatestResponse.firstOfEachCategory(): PdqLatestResponse = PdqLatestResponse(
    peerDriven = listOfNotNull(peerDriven?.firstOrNull()),
    curated = listOfNotNull(curated?.firstOrNull()),
    eventDriven = listOfNotNull(eventDriven?.firstOrNull())
)

fun mergePdqLists(
    cached: PdqLatestResponse?,
    api: PdqLatestResponse
): PdqLatestResponse {
    if (cached == null) return api
    return PdqLatestResponse(
        peerDriven = mergePdqSubList(cached.peerDriven?.firstOrNull(), api.peerDriven),
        curated = mergePdqSubList(cached.curated?.firstOrNull(), api.curated),
        eventDriven = mergePdqSubList(cached.eventDriven?.firstOrNull(), api.eventDriven)
    )
}

/**
 * A null cachedFirst passes apiList through unchanged, null included; a null or empty apiList
 * yields just the cached item. Null entries in apiList survive the filter, because their null
 * pdqId never equals the non-null cached id.
 */
private fun mergePdqSubList(
    cachedFirst: PdqLatestResponse.PdqItem?,
    apiList: List<PdqLatestResponse.PdqItem?>?
): List<PdqLatestResponse.PdqItem?>? {
    if (cachedFirst == null) return apiList
    if (apiList.isNullOrEmpty()) return listOf(cachedFirst)
    val cachedPdqId = cachedFirst.pdqId
    if (cachedPdqId == null) return listOf(cachedFirst) + apiList
    val deduped = apiList.filter { it?.pdqId != cachedPdqId }
    return listOf(cachedFirst) + deduped
}

fun mergeRecentThreads(
    cached: ThreadsResponse.ThreadItem?,
    apiThreads: List<ThreadsResponse.ThreadItem>
): List<ThreadsResponse.ThreadItem> {
    // An empty API result clears the list even when a cached thread exists, unlike the other
    // merges, which keep the cached item.
    if (apiThreads.isEmpty()) return emptyList()
    if (cached == null) return apiThreads
    val cachedThreadId = cached.threadId
    if (cachedThreadId == null) return listOf(cached) + apiThreads
    val deduped = apiThreads.filter { it.threadId != cachedThreadId }
    return listOf(cached) + deduped
}
