/*
 * Builds file paths in a Docscribe folder under the app's external Downloads directory, and
 * resolves or deletes files there. A download is written to its name with TEMP_FILE appended.
 * handleDownloadFinish then renames that file to the plain name.
 */
package wbmd.mobile.docscribe.ui.scribe.download.helper

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File

object FileHelper {
    const val DIRECTORY_ASSETS = "assets"
    const val WHISPER_TFLITE = "whisper-tiny-en.tflite"
    const val TEMP_FILE = ".temp"

    fun resolvePodcastFilePath(context: Context, fileName: String): String {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            .toString() + "/Docscribe/" + fileName
    }

    fun getFileNameFromURL(url: String): String {
        try {
            // Takes the text after the last slash, so ".../whisper-tiny-en.tflite" gives
            // "whisper-tiny-en.tflite". With no slash, lastIndexOf returns -1 and the whole string
            // is kept.
            return url.substring(url.lastIndexOf('/') + 1)
        } catch (_: Exception) {

        }

        return WHISPER_TFLITE
    }

    fun getFile(context: Context, fileName: String?): File {
        // A null name falls back to WHISPER_TFLITE.
        return File(resolvePodcastFilePath(context, fileName ?: WHISPER_TFLITE))
    }

    fun delFile(context: Context, fileName: String?): Boolean {
        val podFile = getFile(context, fileName)
        try {
            return podFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Download", Unit.toString())
        }
        return false
    }

    fun handleDownloadFinish(context: Context, fileName: String?) {
        val tempFile = getFile(context, fileName.let { file ->
            "$file$TEMP_FILE"
        })
        val newFile = getFile(context, fileName ?: WHISPER_TFLITE)
        tempFile.renameTo(newFile)
    }
}
