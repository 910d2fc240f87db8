/*
 * Reacts to a DownloadManager broadcast by reading that download's source URI and status, finding
 * the matching episode row and updating its stored download state. The DownloadManager query runs
 * on the broadcast thread, the episode lookup runs in an IO coroutine, and the status-specific
 * updates switch to the main dispatcher. Pending, paused and running mark the episode not
 * downloaded, success is handed to a separate success check, and failure marks it not downloaded
 * and resets its progress. A missing cursor row or an unmatched episode leads to no update.
 */
package com.welrafen.podcasts.listeners

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PodcastDownloadCompleteReceiver : BroadcastReceiver() {

    /**
     * Kept in the companion so one value is shared by every receiver instance and can be read
     * without an instance.
     */
    companion object {
        var isRegistered = false
    }

    /**
     * Fetching download file path to get GUID value
     * GUID will help to update database value for download
     */
    override fun onReceive(activity: Context?, intent: Intent?) {
        if (intent != null) {
            // -1 is used when the broadcast carries no download id extra.
            val referenceID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (activity != null) {
                val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val filterQuery = DownloadManager.Query().setFilterById(referenceID)
                manager.also { downloadManager ->
                    val cursor = downloadManager.query(filterQuery)
                    // Only the first row is read, since the filter selects a single id. With no
                    // row nothing is launched, but the cursor is still closed below.
                    if (cursor.moveToFirst()) {
                        // This URI is passed as the link to getGUIDByLink to find the episode row.
                        val fileUrl: String? = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
                        // Status is read from the same cursor row, before the cursor is closed.
                        val status: Int =
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        // The launched work is not awaited, so onReceive returns while the lookup
                        // and update may still be running.
                        CoroutineScope(Dispatchers.IO).launch {
                            val item = async {
                                // The lookup can yield null when no episode matches the link, and
                                // every branch below checks for null before updating.
                                PodcastUtil().getGUIDByLink(activity, fileUrl!!)
                            }
                            val podcastRow = item.await()
                            // Database status updates run on the main thread, only after the
                            // lookup has finished.
                            withContext(Dispatchers.Main) {
                                // Statuses outside these five cases match no branch, so nothing is
                                // updated.
                                when (status) {
                                    // A queued download is not yet usable, so the episode stays
                                    // marked as not downloaded.
                                    DownloadManager.STATUS_PENDING -> {
                                        if (podcastRow != null) {
                                            PodcastUtil().updateDownloadStatus(
                                                context = activity,
                                                podcastItem = podcastRow,
                                                isDownloaded = false
                                            )
                                        }
                                    }
                                    // A paused download is treated the same as pending.
                                    DownloadManager.STATUS_PAUSED -> {
                                        if (podcastRow != null) {
                                            PodcastUtil().updateDownloadStatus(
                                                context = activity,
                                                podcastItem = podcastRow,
                                                isDownloaded = false
                                            )
                                        }
                                    }
                                    // Still transferring, so the episode is not yet marked
                                    // downloaded.
                                    DownloadManager.STATUS_RUNNING -> {
                                        if (podcastRow != null) {
                                            PodcastUtil().updateDownloadStatus(
                                                context = activity,
                                                podcastItem = podcastRow,
                                                isDownloaded = false
                                            )
                                        }
                                    }
                                    // Success is not written directly here;
                                    // checkAndUpdateDownloadSuccessStatus receives the episode row
                                    // and makes the update.
                                    DownloadManager.STATUS_SUCCESSFUL -> {
                                        if (podcastRow != null) {
                                            PodcastUtil().checkAndUpdateDownloadSuccessStatus(
                                                context = activity,
                                                episode = podcastRow
                                            )
                                        }
                                    }
                                    // On failure both the downloaded flag and the stored progress
                                    // for this episode are reset.
                                    DownloadManager.STATUS_FAILED -> {
                                        if (podcastRow != null) {
                                            val utilityObj = PodcastUtil()
                                            utilityObj.updateDownloadStatus(
                                                context = activity,
                                                podcastItem = podcastRow,
                                                isDownloaded = false
                                            )
                                            // Progress is keyed by the episode's guid, not by the
                                            // download id.
                                            utilityObj.updateEpisodeDownloadProgress(
                                                activity,
                                                podcastRow.guid,
                                                -1
                                            )
                                        }
                                    }

                                }

                            }


                        }
                    }
                    // Status and URI were already copied into locals, so closing here does not
                    // affect the coroutine.
                    cursor.close()
                }
            }
        }


    }

}
