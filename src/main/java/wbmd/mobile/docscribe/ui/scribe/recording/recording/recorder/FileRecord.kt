/*
 * Manages one audio file in the app's cache directory through FileRecordManager. The path is
 * rebuilt from the current name and extension on every read, so a call to setAudioFileName
 * redirects later reads of audioFile and audioPath, and later calls to deleteAudioFile.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

import android.content.Context
import android.os.Environment
import java.io.File

class FileRecord(
    private val context: Context,
) : FileRecordManager {
    /**
     * Until setAudioFileName is called, the file is file.wav in the cache directory.
     */
    private var fileName = "file"
    private var fileExtension = "wav"

    override var audioFile: File
        get() = File(context.cacheDir, "$fileName.$fileExtension")
        set(value) {}

    override var audioPath: String
        get() = audioFile.absolutePath
        set(value) {}

    override fun setAudioFileName(
        name: String,
        extension: String,
    ) {
        fileName = name
        fileExtension = extension
    }

    private fun getDownloadsDirectory(): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    override fun deleteAudioFile() {
        audioFile.let {
            if (it.exists()) {
                it.delete()
            }
        }
    }
}
