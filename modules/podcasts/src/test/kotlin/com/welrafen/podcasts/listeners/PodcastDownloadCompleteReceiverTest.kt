/*
 * Tests PodcastDownloadCompleteReceiver by calling onReceive directly with an
 * ACTION_DOWNLOAD_COMPLETE intent. The intent carries the id of a request enqueued in
 * Robolectric's DownloadManager, whose status the test sets beforehand. The receiver writes to
 * Room asynchronously, so the asserts wait with awaitUntil. A successful download whose file
 * exists ends up marked downloaded at progress 100. A failed download ends up not downloaded at
 * progress -1.
 */
package com.welrafen.podcasts.listeners

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.resetPodcastDatabase
import com.welrafen.podcasts.ui.awaitUntil
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** DownloadManager's "download complete" broadcast, handled by the part's receiver, updates the episode in Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastDownloadCompleteReceiverTest {
    /**
     * Init blocks and property initializers run in the order they are declared, so the reset
     * happens before the repository below opens the database.
     */
    init { resetPodcastDatabase() }

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val repository = PodcastRoomDatabase.getEpisodesRepository(context)

    private fun episode(guid: String, link: String) = PodcastEpisodeRow(
        guid, "show-1", null, null, null, "Cardiology Rounds", link, null, null, null, 1_700_000_000L, "60"
    )

    /** Sends the broadcast for a download of [link] that ended with [status]. */
    private fun downloadEnded(link: String, status: Int) {
        val downloadManager = context.getSystemService(DownloadManager::class.java)!!
        val request = DownloadManager.Request(Uri.parse(link))
        val id = downloadManager.enqueue(request)
        // The status is set on the request's shadow after enqueueing; the receiver reads it when
        // it queries the download by id.
        shadowOf(request).setStatus(status)
        PodcastDownloadCompleteReceiver().onReceive(
            context,
            Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
        )
    }

    @Test
    fun aCompletedDownloadWithItsFileMarksTheEpisodeDownloaded() {
        val link = "https://podcasts.example/api/v2/audio/e1.mp3"
        val row = episode("e1", link)
        runBlocking(Dispatchers.IO) { repository.addAll(listOf(row)) }
        // Writes a 16-byte file at the path PodcastUtil derives for this row, so that the receiver
        // finds the downloaded file there.
        PodcastUtil().getPodcastFile(context, row).apply { parentFile?.mkdirs(); writeBytes(ByteArray(16)) }

        downloadEnded(link, DownloadManager.STATUS_SUCCESSFUL)

        // The receiver marks the episode downloaded, then writes its progress
        assertTrue(awaitUntil { repository.getEpisodeDownloadStatus("e1") && repository.getEpisode("e1")?.downloadProgress == 100 })
        // Reads the row once more, after the wait, so the progress of exactly 100 is asserted
        // outright.
        assertEquals(100, runBlocking(Dispatchers.IO) { repository.getEpisode("e1")?.downloadProgress })
    }

    @Test
    fun aFailedDownloadLeavesTheEpisodeNotDownloadedAndResetsItsProgress() {
        val link = "https://podcasts.example/api/v2/audio/e2.mp3"
        runBlocking(Dispatchers.IO) {
            repository.addAll(listOf(episode("e2", link)))
            // Progress is set to 40 first, so the receiver's reset to -1 shows as a change.
            repository.updateEpisodeDownloadProgress("e2", 40)
        }

        downloadEnded(link, DownloadManager.STATUS_FAILED)

        assertTrue(awaitUntil { repository.getEpisode("e2")?.downloadProgress == -1 })
        // The failed download must also leave the downloaded flag false.
        assertEquals(false, runBlocking(Dispatchers.IO) { repository.getEpisodeDownloadStatus("e2") })
    }
}
