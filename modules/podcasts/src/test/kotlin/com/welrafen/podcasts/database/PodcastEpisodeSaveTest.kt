/*
 * Tests the episodes repository over Room. The init block clears the static database instance, so
 * each test opens a database tied to its own application. episode() builds rows that differ only
 * by guid. One test checks that a user's saved mark survives deleteAll while unsaved rows go, and
 * that unsaving removes the episode from the saved list. The other checks that adding an
 * already-stored guid replaces its row.
 */
package com.welrafen.podcasts.database

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Saving an episode for a user, through the repository the screens use, over the Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastEpisodeSaveTest {
    init { resetPodcastDatabase() }

    private fun episode(guid: String) = PodcastEpisodeRow(
        guid, "show-1", "Episode $guid", null, null, "Cardiology Rounds", null, null, null, null, 1_700_000_000L, "12:00"
    )

    @Test
    fun aSavedEpisodeLandsInRoomForThatUserAndOutlivesTheCacheClear() = runBlocking(Dispatchers.IO) {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val repository = PodcastRoomDatabase.getEpisodesRepository(context)
        repository.addAll(listOf(episode("e1"), episode("e2")))

        repository.updateEpisodeSaveStatus("e1", "user-a", true)
        // deleteAll runs after e1 is saved, and the asserts below show it keeps e1 for user-a but
        // removes e2, which nobody saved.
        repository.deleteAll()

        assertEquals(listOf("e1"), repository.getSavedEpisodes("user-a").map { it.guid })
        assertTrue(repository.isEpisodeSavedByUser("e1", "user-a"))
        assertEquals(null, repository.getEpisode("e2"))

        repository.updateEpisodeSaveStatus("e1", "user-a", false)
        assertFalse(repository.isEpisodeSavedByUser("e1", "user-a"))
        assertEquals(emptyList<String>(), repository.getSavedEpisodes("user-a").map { it.guid })
    }

    /** The hub's featured load, after its latest-episodes load stored the same episode: the stored row is replaced, now featured. */
    @Test
    fun aStoredEpisodeIsReplacedByItsFeaturedRow() = runBlocking(Dispatchers.IO) {
        val repository = PodcastRoomDatabase.getEpisodesRepository(ApplicationProvider.getApplicationContext<Application>())
        repository.addAll(listOf(episode("e1"), episode("e2")))
        // The second addAll stores e2 again with isFeatured set, and the stored row is replaced.
        // featuredEpisodes then lists e2 alone, since e1 was never featured.
        repository.addAll(listOf(episode("e2").apply { isFeatured = true }))

        assertEquals(listOf("e2"), repository.featuredEpisodes.first().map { it.guid })
    }
}
