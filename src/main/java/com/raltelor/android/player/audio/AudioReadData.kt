package com.raltelor.android.player.audio

/**
 * The content being read aloud: its id, its text split into parts (one audio file each), and the
 * index of the next part to play.
 */
class AudioReadData(val id: String, val contentText: List<String>) {

    var fileIndex: Int = 0
        private set

    private var count: Int = contentText.size

    val fileCount: Int get() = count

    fun setFileCount(size: Int) {
        count = size
    }

    fun hasMoreFiles(): Boolean = fileIndex < fileCount

    fun incrementFileIndex() {
        fileIndex += 1
    }

    fun resetFileIndex() {
        fileIndex = 0
    }
}
