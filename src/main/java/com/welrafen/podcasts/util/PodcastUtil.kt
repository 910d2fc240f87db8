/*
 * Handles podcast episodes: formatting durations, flipping saved and downloaded flags in the Room
 * episode repository, downloading audio through the system DownloadManager, finding and deleting
 * the downloaded files, and opening the player screen. A download runs in three stages:
 * downloadPodcast enqueues a request, a polling coroutine reads its status, and
 * updateEpisodeDownloadProgress stores progress as 0 to 100, or -1 on failure or cancel. File
 * names come from the episode guid: it is URL-decoded, stripped to safe characters, lowercased and
 * given ".mp3", then placed under the app's external Download/Podcast folder. The companion object
 * holds process-wide state: session strings, listeners, a guid-keyed analytics metadata map and a
 * shared episode list.
 */
package com.welrafen.podcasts.util

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.preference.PreferenceManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast

import com.welrafen.ads.nativecustomformat.model.SponsoredEpisodeModel
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.listeners.DownloadPodcastItemCallback
import com.welrafen.podcasts.listeners.NetworkGateCampaignServiceListener
import com.welrafen.podcasts.listeners.NetworkGateDataReceiverListener
import com.welrafen.podcasts.modelpojo.ContentMetaData
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import com.welrafen.podcasts.ui.player.PodcastPlayActivity

import java.io.File
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlin.text.Regex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PodcastUtil {

    /**
     * Subpath passed to setDestinationInExternalFilesDir with an empty directory type. Because
     * Environment.DIRECTORY_DOWNLOADS is "Download", this targets the same folder that
     * resolvePodcastFilePath builds, which lets getPodcastFile find the finished file.
     */
    private val DOWNLOAD_PODCAST_FOLDER = "/Download/Podcast/"
    /**
     * Shared-preferences key read by getUserID.
     */
    private val KEY_USER_ID = "registeredIDtxt"

    /**
     * Builds MM:SS from whole minutes and leftover seconds, and minutes are not capped at 59. For
     * example, 3,725,000 ms gives 62 minutes and 3725 - 3720 = 5 seconds, so "62:05". Null, zero
     * and negative input give "00:00".
     */
    fun convertMillisecondsOfDuration(podcastDuration: Long?): String {
        var mDuration = "00:00"
        if (podcastDuration != null && podcastDuration > 0) {
            mDuration = String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(podcastDuration),
                TimeUnit.MILLISECONDS.toSeconds(podcastDuration) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(
                        podcastDuration
                    )
                )
            )
        }
        return mDuration
    }

    /**
     * Returns a path only when the file chosen by getPodcastFile exists on disk, and null
     * otherwise. launchPodcastPlayerActivity uses a null or empty result to decide whether it must
     * stream instead.
     */
    fun getPodcastFilePath(context: Context, episode: PodcastEpisodeRow): String? {
        val podcastFile = getPodcastFile(context, episode)
        if (podcastFile.exists()) {
            return podcastFile.path
        }
        return null
    }

    /**
     * Shows a filled bookmark when saved and an outlined one otherwise.
     */
    fun changeSavedIcon(isSaved: Boolean, context: Context, imageView: ImageView) {
        val resourceId: Int = if (isSaved) {
            R.drawable.ic_baseline_bookmark_24
        } else {
            R.drawable.ic_outline_bookmark_border_24
        }
        imageView.setImageResource(resourceId)
    }

    /**
     * Shows a check mark when downloaded and the download circle otherwise.
     */
    fun changeDownloadIcon(isDownloaded: Boolean, imageView: ImageView) {
        imageView.setImageResource(
            if (isDownloaded) R.drawable.ic_baseline_check_circle_24
            else R.drawable.circle_download
        )
    }

    /**
     * Toggles the saved state on an IO coroutine, then switches to the main thread for the UI
     * work. The key is the guid together with the companion's encryptedUserId, so that value must
     * be set before saving. Analytics for either state and a toast for a save run only after the
     * repository write.
     */
    fun saveEpisode(context: Context, podcastItem: PodcastEpisodeRow, position: Int, mediaSave:ImageView) {
        GlobalScope.launch(Dispatchers.IO) {
            val repository = PodcastRoomDatabase.getEpisodesRepository(context)
            val guid = podcastItem.guid
            // isSaved holds the new state, the negation of what the repository reports now.
            val isSaved = !repository.isEpisodeSavedByUser(guid, encryptedUserId)
            repository.updateEpisodeSaveStatus(guid, encryptedUserId, isSaved)
            withContext(Dispatchers.Main) {
                changeSavedIcon(isSaved, context, mediaSave)
                if (isSaved) {
                    PodcastOmnitureHelper().sendOmnitureActionCall(
                        "save", "save_${podcastItem.rssIndex}",
                        getTrackingMetaData(podcastItem.guid)
                    )

                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.toast_podcast_saved),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    PodcastOmnitureHelper().sendOmnitureActionCall(
                        "podcast-episode-remove", "tap",
                        getTrackingMetaData(podcastItem.guid)
                    )
                }
            }
        }
    }

    /**
     * Fire-and-forget: the method returns before the repository write has happened.
     */
    fun updateDownloadStatus(
        context: Context, podcastItem: PodcastEpisodeRow, isDownloaded: Boolean
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val episodesRepository = PodcastRoomDatabase.getEpisodesRepository(context)
            val guid = podcastItem.guid
            episodesRepository.updateEpisodeDownloadStatus(guid, isDownloaded)
        }
    }

    /**
     * Does nothing for an episode already marked downloaded. Otherwise it resets progress to 0.
     * When online, it enqueues a DownloadManager request and starts a polling coroutine. When
     * offline, it stores -1 after a short delay and shows a toast.
     */
    fun downloadPodcast(
        context: Context, podcastItem: PodcastEpisodeRow, callback: DownloadPodcastItemCallback
    ) {
        if (!podcastItem.isDownloaded) {
            // Written before the online check. Each progress write runs in its own coroutine with
            // no ordering, so the offline branch waits 333 ms before writing -1, which makes it
            // likely to land after this 0.
            updateEpisodeDownloadProgress(context, podcastItem.guid, 0)
            if (Util.isOnline(context)) {
                PodcastOmnitureHelper().sendOmnitureActionCall(
                    "dwnld", "dwnld_${podcastItem.rssIndex}",
                    getTrackingMetaData(podcastItem.guid)
                )
                val downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val uri = Uri.parse(podcastItem.link)
                val request = DownloadManager.Request(uri)
                request.setTitle(context.resources.getString(R.string.download_podcast))
                    .setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())))
                    .setDescription("Downloading..")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                // Example: guid "Ep%2042%3A%20Intro" decodes to "Ep 42: Intro", is stripped to
                // "Ep42Intro" and becomes "ep42intro.mp3". The same derivation in
                // resolvePodcastFilePath lets checkAndUpdateDownloadSuccessStatus and
                // getPodcastFile locate this file.
                var resolvedName = resolvePodcastFilename(normalizeGUID(podcastItem.guid))
                request.setDestinationInExternalFilesDir(
                    context, "", "$DOWNLOAD_PODCAST_FOLDER$resolvedName"
                )
                // The id is the only link between this request and the polling loop, and the loop
                // also uses it to remove the entry on failure.
                val downloadId = downloadManager.enqueue(request)
                // Poll the download every 333 ms until it succeeds, fails or disappears
                GlobalScope.launch(Dispatchers.IO) {
                    var progress = 0
                    var downloading = true
                    while (downloading) {
                        val cursor = downloadManager.query(
                            DownloadManager.Query().setFilterById(downloadId)
                        )
                        if (cursor.moveToFirst()) {
                            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                                DownloadManager.STATUS_SUCCESSFUL -> {

                                    // Marks the episode downloaded before renaming. The rename
                                    // runs only if the file on disk differs from resolvedName, so
                                    // later lookups by the guid-derived name still succeed.
                                    updateDownloadStatus(context, podcastItem, true)
                                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                        ?.let { updateFileNameIfNeeded(it, resolvedName) }
                                    updateEpisodeDownloadProgress(context, podcastItem.guid, 100)
                                    callback.updateIconOnDownloadComplete(context, podcastItem)
                                    downloading = false
                                }

                                // Removing the entry clears it from DownloadManager, so
                                // isPodcastDownloadInProgress and getDownloadId no longer match
                                // this link.
                                DownloadManager.STATUS_FAILED -> {
                                    downloadManager.remove(downloadId)
                                    updateDownloadStatus(context, podcastItem, false)
                                    updateEpisodeDownloadProgress(context, podcastItem.guid, -1)
                                    downloading = false
                                }

                                // No action: the loop simply polls again.
                                DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PENDING -> {

                                }

                                // Percent is integer division, so 3,500,000 of 10,000,000 bytes
                                // gives 35. Progress is written only when it rises above the last
                                // reported value, which caps database writes at about 100. An
                                // unknown total (0 or less) skips the update.
                                DownloadManager.STATUS_RUNNING -> {
                                    val totalBytes = cursor.getLong(
                                        cursor.getColumnIndex(
                                            DownloadManager.COLUMN_TOTAL_SIZE_BYTES
                                        )
                                    )
                                    if (totalBytes > 0) {
                                        val downloadedBytes = cursor.getLong(
                                            cursor.getColumnIndex(
                                                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                                            )
                                        )
                                        if ((downloadedBytes * 100 / totalBytes).toInt() > progress) {
                                            progress = (downloadedBytes * 100 / totalBytes).toInt()
                                            updateEpisodeDownloadProgress(context, podcastItem.guid,
                                                progress)
                                        }
                                    }
                                }

                            }
                        } else {
                            // No row means the download was removed elsewhere, so it is handled
                            // like a failure.
                            downloadManager.remove(downloadId)
                            updateDownloadStatus(context, podcastItem, false)
                            updateEpisodeDownloadProgress(context, podcastItem.guid, -1)
                            downloading = false
                        }
                        cursor?.close()
                        kotlinx.coroutines.delay(333)
                    }
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    kotlinx.coroutines.delay(333)
                    updateEpisodeDownloadProgress(context, podcastItem.guid, -1)
                }
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.internet_required),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun updateFileNameIfNeeded(downloadUri: String, resolvedName: String) {
        val file = File(Uri.parse(downloadUri).path)
        if (downloadUri != null && file.exists() && file.isFile && file.name != resolvedName) renameFile(
            file, resolvedName
        )
    }

    /**
     * Renames in place: the target sits in the same parent directory as the source.
     */
    private fun renameFile(file: File, newName: String) {
        val to = File(file.parentFile.absolutePath + "/" + newName) //File (or directory) to be moved
        file.renameTo(to)
    }

    /**
     * Keeps only ASCII letters, digits, '.' and '-', so spaces, slashes and colons disappear after
     * decoding. A malformed escape, such as a lone '%', makes URLDecoder.decode throw
     * IllegalArgumentException.
     */
    private fun normalizeGUID(guid: String): String {
        val decodedLink = URLDecoder.decode(guid, "UTF-8")
        return decodedLink.replace(Regex("[^a-zA-Z0-9.-]"), "")
    }

    /**
     * Each call launches a new coroutine, so several calls made close together are not guaranteed
     * to reach the repository in call order. Values used here are 0 to 100 for progress and -1 for
     * failed or cancelled.
     */
    fun updateEpisodeDownloadProgress(context: Context, guid: String, progress: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val episodesRepository = PodcastRoomDatabase.getEpisodesRepository(context)
            episodesRepository.updateEpisodeDownloadProgress(guid, progress)
        }

    }

    /**
     * Checks only the guid-derived path, not the title-based fallback in getPodcastFile. If the
     * file exists, the episode is marked complete at 100 with a success toast. If not, it is
     * marked failed at -1 with a failure toast.
     */
    fun checkAndUpdateDownloadSuccessStatus(context: Context, episode: PodcastEpisodeRow) {
        val msg: String?

        if (File(resolvePodcastFilePath(context, normalizeGUID(episode.guid))).exists()) {
            updateEpisodeDownloadProgress(context, episode.guid, 100)
            updateDownloadStatus(context, episode, true)
            msg = context?.resources?.getString(R.string.download_complete)
        } else {
            updateDownloadStatus(context, episode, false)
            updateEpisodeDownloadProgress(context, episode.guid, -1)
            msg = context?.resources?.getString(R.string.download_failed)
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Sets progress to -1 before removal. Once the entry is removed, a polling loop for this id
     * finds no row and also marks the episode not downloaded.
     */
    fun cancelDownload(context: Context, downloadId: Long, episodeId: String) {
        updateEpisodeDownloadProgress(context, episodeId, -1)
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.remove(downloadId)
    }

    /**
     * Sends the removal analytics event, then deletes the file. The repository's downloaded flag
     * is not changed here.
     */
    fun deleteDownloadedPodcast(
        context: Context, podcastEpisode: PodcastEpisodeRow
    ): DeleteDownloadedPodcastState {
        PodcastOmnitureHelper().sendOmnitureActionCall(
            "podcast-episode-remove", "tap",
            getTrackingMetaData(podcastEpisode.guid)
        )
        return deletePodcastFile(getPodcastFile(context, podcastEpisode))

    }

    /**
     * Picks between two candidate files. The title-based one lowercases the title, turns spaces
     * into underscores and adds ".mp3" without stripping other characters, so "My Show" gives
     * ".../Podcast/my_show.mp3". The title file is used only when the title is non-empty and the
     * guid-based file is missing. In every other case the guid-based file is returned, even if
     * neither exists.
     */
    fun getPodcastFile(context: Context, podcastEpisode: PodcastEpisodeRow): File {
        val symbolicPath = podcastEpisode.title?.let {
            if (it.isEmpty()) null
            else resolvePodcastFilePath(context, it)
        }.takeIf { !it.isNullOrEmpty() }?.let {
            File(it)
        }

        val normalizedPath = resolvePodcastFilePath(context, normalizeGUID(podcastEpisode.guid))
        val normalizedFile = File(normalizedPath)

        return if ((symbolicPath != null) && !normalizedFile.exists()) {
            symbolicPath
        } else {
            normalizedFile
        }

    }

    /**
     * Three outcomes: the file was deleted, it existed but delete failed, or there was no file.
     */
    fun deletePodcastFile(file: File): DeleteDownloadedPodcastState {
        if (file.exists()) {
            return if (file.delete()) DeleteDownloadedPodcastState.PODCAST_DELETED
            else DeleteDownloadedPodcastState.PODCAST_NOT_DELETED
        }
        return DeleteDownloadedPodcastState.PODCAST_NOT_DOWNLOADED
    }

    /**
     * Matches the link against the source URI of pending, paused, running and failed downloads, so
     * a failed download still left in DownloadManager also counts as in progress.
     */
    fun isPodcastDownloadInProgress(context: Context, link: String?): Boolean {
        if (link == null) {
            return false
        }
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val cursor: Cursor = getUnfinishedDownloads(downloadManager)
        val id = getURIId(link, cursor)
        if (id != null) {
            cursor.close()
            return true
        }
        cursor.close()
        return false
    }

    /**
     * Same search as isPodcastDownloadInProgress, but returns the matching id for use with
     * cancelDownload.
     */
    fun getDownloadId(context: Context, link: String?): Long? {
        if (link == null) {
            return null
        }
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val cursor: Cursor = getUnfinishedDownloads(downloadManager)
        val id = getURIId(link, cursor)
        if (id != null) {
            cursor.close()
            return id
        }
        cursor.close()
        return null
    }

    /**
     * Scans forward from the cursor's current position; a fresh cursor starts before the first
     * row. The link must equal the stored URI exactly, the first match wins, and closing the
     * cursor is left to the caller.
     */
    fun getURIId(link: String, cursor: Cursor): Long? {
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)) == link) {
                return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))
            }
        }
        return null
    }

    /**
     * The lookup runs on the caller's thread and returns the matching episode row, or null.
     */
    fun getGUIDByLink(context: Context, link: String): PodcastEpisodeRow? {
        val repository = PodcastRoomDatabase.getEpisodesRepository(context)
        return repository.getEpisodeByLink(link)
    }

    /**
     * setFilterByStatus takes a bit mask, so the statuses are OR-ed together. Successful downloads
     * are left out.
     */
    fun getUnfinishedDownloads(dm: DownloadManager): Cursor {
        return dm.query(
            DownloadManager.Query()
                .setFilterByStatus(
                    DownloadManager.STATUS_PENDING
                            or DownloadManager.STATUS_PAUSED
                            or DownloadManager.STATUS_RUNNING
                            or DownloadManager.STATUS_FAILED
                )
        )
    }

    /**
     * Builds the player intent, and adds the last item of podcastList when ad info is given and
     * the list is non-empty. A downloaded episode whose file exists plays from that local path
     * even offline. Any other case needs a connection, and offline it shows a toast instead of
     * starting the player.
     */
    fun launchPodcastPlayerActivity(
        context: Context,
        podcastEpisode: PodcastEpisodeRow,
        calledFrom: String?,
        adInfo: SponsoredEpisodeModel? = null
    ) {
        val playerIntent = Intent(context, PodcastPlayActivity::class.java).apply {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the player.
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing player instance and clears the activities
            // above it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("podcast_item", podcastEpisode)
            putExtra("extra_ad_info", adInfo)
            adInfo?.let {
                if(podcastList.isNotEmpty()) {
                    putExtra("extra_ad_podcast_info", podcastList.last())
                }
            }
        }
        if (podcastEpisode.isDownloaded) {
            podcastEpisode.let {
                val podcastFilePath = getPodcastFilePath(context, it)
                if (!podcastFilePath.isNullOrEmpty()) {
                    playerIntent.putExtra("podcast_download_file_path", podcastFilePath)
                    context.startActivity(playerIntent)
                } else {
                    if (!Util.isOnline(context)) {
                        Toast.makeText(
                            context,
                            context.resources.getString(R.string.download_for_offline_play),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        context.startActivity(playerIntent)
                    }
                }
            }
        } else {
            if (!Util.isOnline(context)) {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.download_for_offline_play),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                context.startActivity(playerIntent)
            }
        }
        // The deferred analytics action is recorded whether or not the player was actually
        // started.
        calledFrom?.apply { PodcastOmnitureHelper().markDeferredOmnitureAction(this, "tap") }
    }

    /**
     * Example: fileName "Ep42Intro" gives "<external files>/Download/Podcast/ep42intro.mp3".
     */
    fun resolvePodcastFilePath(context: Context, fileName: String): String {
        val downloadDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val actualFileName = resolvePodcastFilename(fileName)
        return "$downloadDirectory/Podcast/$actualFileName"
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the device language; some locales, such as
     * Turkish, would otherwise map 'I' differently. Guid input has no spaces left after
     * normalizeGUID, so the underscore step only affects titles.
     */
    private fun resolvePodcastFilename(fileName: String): String {
        return fileName.lowercase(Locale.ROOT).replace(" ", "_") + ".mp3"
    }

    /**
     * Returns the directory part of resolvePodcastFilePath, with a trailing slash.
     */
    private fun resolvePodcastDir(context: Context): String {
        val downloadDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        return  "$downloadDirectory/Podcast/"
    }

    fun updateHttpToHttps(urlTobeUpdated: String?): String? {
        var urlAfterConversion = urlTobeUpdated;
        if (urlAfterConversion.isNullOrEmpty()) {
            return urlAfterConversion
        }
        if (urlAfterConversion.contains("http://", ignoreCase = true)) {
            urlAfterConversion = urlAfterConversion.replaceFirst(Regex("^http://", RegexOption.IGNORE_CASE), "https://")
        }
        return urlAfterConversion
    }

    /**
     * Returns null for a null context and "" when the key has never been stored.
     */
    open fun getUserID(context: Context?): String? {
        return context?.let { PreferenceManager.getDefaultSharedPreferences(it).getString(KEY_USER_ID, "") }

    }

    /**
     * Returns epoch milliseconds. Null, empty or unparseable input gives 0, so callers cannot tell
     * a failure apart from the epoch itself.
     */
    fun getUTCTime(dateString: String?): Long {
        var utcTime: Long = 0;
        if (dateString.isNullOrEmpty()) {
            return utcTime;
        }
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // It parses in the English locale and the default time zone.
            val formatter = SimpleDateFormat(DateUtil.DATE_FORMAT_ddMMMyyyy_API, Locale.ENGLISH)
            val date = formatter.parse(dateString)
            utcTime = date.time
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return utcTime;
    }

    /**
     * Null input returns null.
     */
    fun cleanUpImgHtmlTags(input: String?): String?{
        if (input!=null) {
            // This pattern is lazy and "." does not cross line breaks. On one line it removes
            // each "<img" through the nearest following "/>" or "/img>".
            var output: String = input.replace("<img.+?/(img)*>".toRegex(), "")
            // A second pass removes "<img " tags with no self-closing slash, through the nearest
            // ">", so "a<img src=x>b" becomes "ab".
            output = output.replace("<img .*?>".toRegex(), "")
            return output;
        }
        return null;
    }

    /**
     * setPackage restricts delivery to receivers inside this app. The intent carries the
     * subscription id array under EXTRA_PODCAST_SUBSCRIPTION_IDS.
     */
    fun broadcastSubscriptions(context: Context, subscriptionIds: Array<String>){
        val intent = Intent(ACTION_PODCAST_SUBSCRIBED)
        intent.putExtra(EXTRA_PODCAST_SUBSCRIPTION_IDS, subscriptionIds)
        intent.setPackage(context.packageName);
        context.sendBroadcast(intent);
    }

    /**
     * Process-wide state shared by every PodcastUtil instance. Only the tracking map is a
     * concurrent collection; the other fields are plain, unsynchronized vars.
     */
    companion object {
        var encryptedNPI:String = "";
        /**
         * Part of the repository key for saved episodes in saveEpisode.
         */
        var encryptedUserId:String = "";
        var gdprAuthFlag:String = "";

        var hostOmnitureData: HashMap<String, Any>? = null
        var networkGateData: HashMap<String, Any>? = null
        var userProfileData: HashMap<String, Any?>? = null
        var isAdsEnabled: Boolean = false

        var networkGateCampaignServiceListener: NetworkGateCampaignServiceListener? = null
        var networkGateDataReseiverListener: NetworkGateDataReceiverListener? = null

        /**
         * Maps an episode guid to its analytics metadata. Entries are read by the save, download
         * and delete paths from whichever thread calls them.
         */
        private val podcastTrackingMetaDataMap = ConcurrentHashMap<String, ContentMetaData>()
        /**
         * Plain ArrayList; launchPodcastPlayerActivity reads its last element when ad info is
         * present.
         */
        val podcastList: MutableList<EpisodePojoItem> = ArrayList()
        val ACTION_PODCAST_SUBSCRIBED = "ACTION_PODCAST_SUBSCRIBED"
        val EXTRA_PODCAST_SUBSCRIPTION_IDS = "EXTRA_PODCAST_SUBSCRIPTION_IDS"

        /**
         * A second call for the same guid replaces the earlier metadata.
         */
        fun addDataTrackingMetaData(episodeGuid: String, trackingData: ContentMetaData) {
            try {
                podcastTrackingMetaDataMap[episodeGuid] = trackingData
            } catch (t: Throwable) {
            }
        }

        fun clearTrackingMetaData() {
            try {
                podcastTrackingMetaDataMap.clear()
            } catch (t: Throwable) {
            }
        }
        /**
         * Null, blank or unknown guids give null, which is what the analytics calls in this class
         * then receive.
         */
        fun getTrackingMetaData(episodeGuid:String?): ContentMetaData? {
            try {
                if (episodeGuid != null && episodeGuid.isNotBlank() && podcastTrackingMetaDataMap.containsKey(episodeGuid)) {
                    return podcastTrackingMetaDataMap[episodeGuid]
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return null
        }
    }

}
