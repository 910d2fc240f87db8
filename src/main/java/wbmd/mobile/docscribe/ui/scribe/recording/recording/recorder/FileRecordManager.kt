/*
 * Declares an audio file, its path, and calls to rename or delete it. FileRecord implements it.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

import java.io.File

interface FileRecordManager {
    var audioFile: File
    var audioPath: String

    fun setAudioFileName(
        name: String,
        extension: String,
    )

    fun deleteAudioFile()
}
