/*
 * Downloads the model file through the system DownloadManager into a temp file, polls that
 * download's status, and renames the temp file to its final name once the completion broadcast
 * arrives. The singleton's fileName and downloadID are shared state: startDownload sets them, and
 * both the poll loop and the receiver read them, so startDownload must run first. If the final
 * file already exists, nothing is enqueued, and the poll loop ends by finding that file instead of
 * a download row.
 */
package wbmd.mobile.docscribe.ui.download.helper

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

object DownloadHelper {

    val URL = "https://img.medscapestatic.com/pi/iphone/docscribe/whisper-tiny-en.tflite"
    /**
     * Set by startDownload and null until then.
     */
    var fileName: String? = null

    /**
     * ID of the last enqueued download, 0 until something is enqueued; status queries and
     * completion broadcasts are matched against it.
     */
    var downloadID: Long = 0

    /*
    * A fun to start the download into a temp file with the downloadManager, unless the file already exists.
    * The BroadcastReceiver moves the temp file into place once the download completes.
    */
    fun startDownload(context: Context) {
        // Keeps everything after the last slash of the URL, and that text also serves as the final
        // file name.
        fileName = FileHelper.getFileNameFromURL(URL)
        Log.d("Download ->", "fileName-> $fileName")
        // The download writes to the final name plus the temp suffix, so a partly downloaded file
        // never sits at the final path.
        val tempFile = FileHelper.getFile(context, fileName + FileHelper.TEMP_FILE)
        Log.d("Download ->", "tempFile-> ${tempFile.absoluteFile}")
        Log.d("Download ->", "tempFile.exists()-> ${tempFile.exists()}")
        val newFile = FileHelper.getFile(context, fileName)
        Log.d("Download ->", "newFile.exists()-> ${newFile.exists()}")
        // An existing final file skips the download entirely and leaves downloadID unchanged.
        if (newFile.exists()) {
            Log.d("Download ->", "newFile.exists()-> ${newFile.exists()}")
        } else {
            // Hidden notification and no charging, metered or roaming limits, so the download can
            // start on any connection.
            val request = DownloadManager.Request(Uri.parse(URL))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                .setDestinationUri(Uri.fromFile(tempFile))
                .setTitle(fileName)
                .setDescription("Downloading")
                .setRequiresCharging(false)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Recorded so that the poll loop and onDownloadComplete can pick out this download.
            downloadID = downloadManager.enqueue(request)
        }
    }

    /**
     * Blocks the calling thread until the loop ends and reports every status it reads to
     * downloadCallback; it returns nothing itself.
     */
    fun getDownloadStatus(context: Context, downloadCallback: DownloadCallback) {
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // Polls until the status is FAILED or SUCCESSFUL. Paused, pending and running keep
        // looping, and so does a query that returns no row until the watched download is removed
        // or the model is already in place (nothing will be enqueued).
        var isFinish = false
        var wasFound = false
        while (!isFinish) {
            // query status of download
            val q = DownloadManager.Query().setFilterById(downloadID)
            // Filters on downloadID, so a call made before any enqueue queries ID 0.
            val cursor = downloadManager.query(q)
            if (cursor.moveToFirst()) {
                wasFound = true
                val columnIndex: Int = cursor.getColumnIndex(
                    DownloadManager.COLUMN_STATUS
                )
                val bytes_total: Int = cursor.getColumnIndex(
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES
                )
                val bytes_downloaded: Int = cursor.getColumnIndex(
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                )
                // The status is sent before the switch, so the final FAILED or SUCCESSFUL value
                // also reaches the callback.
                val status = cursor.getInt(columnIndex)
                downloadCallback.handleState(status)
                when (status) {
                    DownloadManager.STATUS_FAILED -> {
                        isFinish = true
                        Log.d("Download ->", "DownloadManager.STATUS_FAILED")
                    }

                    DownloadManager.STATUS_PAUSED -> {
                        Log.d("Download ->", "DownloadManager.STATUS_PAUSED")
                    }

                    DownloadManager.STATUS_PENDING -> {
                        Log.d("Download ->", "DownloadManager.STATUS_PENDING")
                    }

                    DownloadManager.STATUS_RUNNING -> {
                        Log.d("Download ->", "DownloadManager.STATUS_RUNNING")
                    }

                    DownloadManager.STATUS_SUCCESSFUL -> {
                        isFinish = true
                        Log.d("Download ->", "DownloadManager.STATUS_SUCCESSFUL")
                    }
                }
            } else if (wasFound || FileHelper.getFile(context, FileHelper.WHISPER_TFLITE).exists()) {
                // The existence check uses the fixed model name rather than fileName, and the two
                // agree only because the URL ends with that name.
                isFinish = true
            }
            // Closed on every pass, including the last, before the loop condition is checked
            // again.
            cursor.close()
        }
    }

    /*
     * BroadcastReceiver that moves the temp file into place when the download completes.
     */
    val onDownloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Log.d("Download ->", "onReceive id -> $id")
            // Broadcasts for other downloads, and the -1 default used when the extra is missing,
            // are ignored.
            if (downloadID == id) {
                // Renames the temp file to fileName, the name that startDownload set.
                FileHelper.handleDownloadFinish(context, fileName)
            }
        }
    }
}
