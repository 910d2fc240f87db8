/*
 * Plain JUnit tests of FeedCoordinator merging several FeedProviders into one list held in items.
 * Each test wraps fake providers in FeedProviderWrapper, runs loadItems once under runBlocking,
 * and checks the resulting domain ids. The cases are insertion-only ads placed at their positions,
 * cached rows kept when the fresh fetch throws, and a row whose first insert index lies past the
 * list being appended at the end.
 */
package com.welrafen.mobilefeed

import androidx.compose.runtime.Composable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FeedCoordinatorTest {

    /**
     * Each constant gives a layout priority, a blocker flag, a first insert index and an insert
     * frequency. AD starts at index 1 and repeats every 3, and FEATURE starts at index 8.
     */
    enum class Type(
        override val layoutPriority: Int,
        override val blocker: Boolean,
        override val firstInsertIndex: Int?,
        override val insertFrequency: Int?
    ) : FeedItemType {
        NEWS(1, false, null, null),
        AD(0, false, 1, 3),
        FEATURE(2, false, 8, null);

        override val itemName: String get() = name
        override val pageLimit: Int get() = Int.MAX_VALUE
    }

    class Row(override val domainId: String, override val itemType: FeedItemType) : FeedRowItem {
        override var index: Int? = null

        @Composable
        override fun Content(onClick: (FeedRowItem) -> Unit) {
        }
    }

    private val news = object : FeedProvider<Type> {
        override val itemType = Type.NEWS
        override suspend fun fetchInitialItems(page: Int) = (1..6).map { Row("n$it", Type.NEWS) }
        override suspend fun fetchMoreItems(page: Int) = (1..2).map { Row("p$page-$it", Type.NEWS) }
    }

    private val ads = object : FeedProvider<Type> {
        override val itemType = Type.AD
        override val isInsertionOnly = true
        // Each ad is named after the position it is made for, so the ids show where the ads
        // landed.
        override suspend fun makeInsertionItem(at: Int): FeedRowItem = Row("ad$at", Type.AD)
    }

    @Test
    fun providersAreMergedIntoOneListWithAdsAtTheirPositions() = runBlocking {
        val coordinator = FeedCoordinator(
            listOf(FeedProviderWrapper(news), FeedProviderWrapper(ads)), FeedLayoutManager(), 1
        )

        coordinator.loadItems()

        val ids = coordinator.items.value.map { it.domainId }
        assertEquals(6, ids.count { it.startsWith("n") })
        assertEquals("n1", ids[0])
        assertEquals("ad1", ids[1])
        // With ads at index 1 and every 3 after that, n1 is at 0, ad1 at 1, n2 and n3 at 2 and 3,
        // and ad4 at 4.
        assertEquals("ad4", ids[4])
    }

    @Test
    fun cachedItemsStayWhenTheFreshFetchFails() = runBlocking {
        val cachedNews = object : FeedProvider<Type> {
            override val itemType = Type.NEWS
            override suspend fun getCachedItems() = (1..3).map { Row("c$it", Type.NEWS) }
            // Always throws, so only the cached rows are available.
            override suspend fun fetchInitialItems(page: Int): List<FeedRowItem> = error("offline")
        }
        val coordinator = FeedCoordinator(listOf(FeedProviderWrapper(cachedNews)), FeedLayoutManager(), 1)

        coordinator.loadItems()

        assertEquals(listOf("c1", "c2", "c3"), coordinator.items.value.map { it.domainId })
    }

    @Test
    fun aRowWhoseInsertIndexIsPastTheFeedIsAppended() = runBlocking {
        val feature = object : FeedProvider<Type> {
            override val itemType = Type.FEATURE
            override suspend fun fetchInitialItems(page: Int) = listOf(Row("f1", Type.FEATURE))
        }
        val coordinator = FeedCoordinator(
            listOf(FeedProviderWrapper(news), FeedProviderWrapper(feature)), FeedLayoutManager(), 1
        )

        coordinator.loadItems()

        // FEATURE's first insert index of 8 is past the six news rows, so f1 ends up last.
        assertEquals("f1", coordinator.items.value.last().domainId)
    }
}
