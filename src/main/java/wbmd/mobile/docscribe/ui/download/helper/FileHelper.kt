/*
 * Builds paths in a Docscribe folder under the app's external downloads directory, and finalizes a
 * download by renaming its temp file. getFile is the shared path builder, and a null name falls
 * back to the model file name.
 */
package wbmd.mobile.docscribe.ui.download.helper

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File

object FileHelper {

    const val DIRECTORY_ASSETS = "assets"
    const val WHISPER_TFLITE = "whisper-tiny-en.tflite"
    const val TEMP_FILE = ".temp"

    fun resolvePodcastFilePath(context: Context, fileName: String): String {
        return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/Docscribe/$fileName"
    }

    fun getFileNameFromURL(url: String): String {
        return try {
            // With no slash, lastIndexOf gives -1, so the whole string is kept; for "a/b/c.bin"
            // the result is "c.bin".
            url.substring(url.lastIndexOf('/') + 1)
        } catch (e: Exception) {
            WHISPER_TFLITE
        }
    }

    fun getFile(context: Context, fileName: String?): File {
        val relFileName = fileName ?: WHISPER_TFLITE
        return File(resolvePodcastFilePath(context, relFileName))
    }

    fun handleDownloadFinish(context: Context, fileName: String?) {
        // The temp name is built the same way startDownload built the download destination, so it
        // points at that same file.
        val tempFile = getFile(context, fileName + TEMP_FILE)
        Log.d("Download ->", "tempFile-> ${tempFile.absoluteFile}")
        val newFile = getFile(context, fileName ?: WHISPER_TFLITE)
        Log.d("Download ->", "newFile-> ${newFile.absoluteFile}")
        tempFile.renameTo(newFile)
    }
}
