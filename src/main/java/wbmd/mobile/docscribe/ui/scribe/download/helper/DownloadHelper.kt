package wbmd.mobile.docscribe.ui.scribe.download.helper

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import org.koin.java.KoinJavaComponent.inject

/**
 * This object is responsible for managing the download operation
 *
 * It contains all the logic required to trigger and monitor the download operation
 *
 */
object DownloadHelper {

    private const val URL =
        "https://assets.example/pi/iphone/docscribe/whisper-tiny-en.tflite"
    /**
     * Stays 0 until the first enqueue. Each startDownload overwrites it, so polling follows only
     * the latest request.
     */
    var downloadID: Long = 0
        get() = field
        set(value) {
            field = value
        }
    /**
     * The last URL path segment, so the URL's file name and the saved file name match.
     */
    val fileName: String = FileHelper.getFileNameFromURL(URL)

    private val context: Context by inject(Context::class.java)


    /**
     * Checks if the file exists in the filesystem
     * If the file exists then we can assume that the download is complete
     * And hence can return true
     *
     * @return true if the file already exists else returns false
     */
    fun isDownloadComplete(): Boolean {
        // Uses the fixed WHISPER_TFLITE name, while startDownload checks fileName; both are the
        // same file only while the URL ends in that name.
        val cFile = FileHelper.getFile(context, FileHelper.WHISPER_TFLITE)
        return cFile.exists()
    }

    /**
     * This function is reponsible to start the Download of the specified [fileName]
     * We use the native android [DownloadManager] to start the Download.
     *
     * It checks to see if a Temp version and a non temp version already exists.
     * If the non temp file exists, then we can assume the the download was already done.
     *
     * We use a temp file to store the file while it's being downloaded, and once it's complete
     * we rename it.
     *
     * We can use the [DownloadHelper.getDownloadStatus] to query and monitor the download status of the started
     * Download. The function stores the [downloadID] which is used to query the status.
     */
    fun startDownload() {
        Log.d("Download ->", "fileName-> $fileName")
        // Temp name is fileName plus ".temp", e.g. "model.tflite" becomes "model.tflite.temp".
        val tempFile = FileHelper.getFile(context, FileHelper.TEMP_FILE.let { tempExt ->
            "$fileName$tempExt"
        })
        Log.d("Download ->", "tempFile-> ${tempFile.absoluteFile}")
        Log.d("Download ->", "tempFile.exists()-> ${tempFile.exists()}")

        val newFile = FileHelper.getFile(context, fileName)
        Log.d("Download ->", "newFile.exists()-> ${newFile.exists()}")
        // Only the final file stops a new request; an existing temp file does not.
        if (newFile.exists()) {
            Log.d("Download ->", "newFile.exists()-> ${newFile.exists()}")
            return
        }

        val dlRequest: DownloadManager.Request =
            DownloadManager.Request(Uri.parse(URL)).apply {
                // Hidden notification, and no charging, Wi-Fi or home-network requirement, so the
                // download can start on any connection.
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                setDestinationUri(Uri.fromFile(tempFile))
                setTitle(fileName)
                setDescription("Downloading")
                setRequiresCharging(false)
                setAllowedOverMetered(true)
                setAllowedOverRoaming(true)
            }

        val dlManager: DownloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadID = dlManager.enqueue(dlRequest)
    }

    /**
     * This function is responsbile to monitor the status of a Download with the specified [downloadID].
     *
     * It repeatedly queries the native [DownloadManager] to get the status of a particular Download using the
     * [downloadID] and reports every status to the [downloadCallback]. It keeps polling until the status
     * becomes [DownloadManager.STATUS_SUCCESSFUL] or [DownloadManager.STATUS_FAILED].
     *
     * This function require a context to work. This can be an activity or application context.
     * Generally it would be the context of the Activty/Application that started the download
     *
     * @param context Activity|Application Context
     * @param downloadCallback receives each queried status
     */
    fun getDownloadStatus(context: Context,downloadCallback: DownloadCallback) {
        var isFinishing = false
        // Set once a row is found, so a download removed while it is watched ends the loop.
        var wasFound = false
        val dlManager: DownloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        do {
            // Queried again on every pass; a fresh cursor is needed to see the status change.
            val cursor: Cursor =
                dlManager.query(DownloadManager.Query().setFilterById(downloadID))
            // With no row for downloadID nothing is reported. The loop ends if the watched
            // download was removed or the model is already in place (nothing will be enqueued);
            // otherwise it waits for the page to enqueue the download.
            if (cursor.moveToFirst()) {
                wasFound = true

                val statusColumnIndex: Int = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val fileSizeIndex: Int = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                val bytesDLIndex: Int = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val status: Int = cursor.getInt(statusColumnIndex)
                downloadCallback.handleState(status)
                // Only FAILED and SUCCESSFUL end the loop; PENDING, RUNNING and PAUSED keep
                // polling.
                when(status){
                    DownloadManager.STATUS_FAILED->{
                        Log.d("Download ->","DownloadManager.STATUS_FAILED")
                        isFinishing=true
                    }
                    DownloadManager.STATUS_PAUSED->{
                        Log.d("Download ->","DownloadManager.STATUS_PAUSED")
                    }
                    DownloadManager.STATUS_RUNNING->{
                        Log.d("Download ->","DownloadManager.STATUS_RUNNING")
                    }
                    DownloadManager.STATUS_SUCCESSFUL->{
                        Log.d("Download ->","DownloadManager.STATUS_SUCCESSFUL")
                        isFinishing=true
                    }
                    DownloadManager.STATUS_PENDING->{
                        Log.d("Download ->","DownloadManager.STATUS_PENDING")
                    }
                }
            } else if (wasFound || isDownloadComplete()) {
                isFinishing = true
            }
            cursor.close()
        } while (!isFinishing)
    }
}
