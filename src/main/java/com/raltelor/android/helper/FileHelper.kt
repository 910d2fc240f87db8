package com.raltelor.android.helper

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.InputStream

/** Reads and writes the installed content's files. Written from its callers. */
object FileHelper {

    /** The directory that holds the content directory "Raltelor" (`Constants.DIRECTORY_MAIN`). */
    @JvmStatic
    fun getDataDirectory(context: Context): String = context.filesDir.absolutePath

    /** The text of [file], or null when it cannot be read. */
    @JvmStatic
    fun readFileAsString(file: File): String? = try {
        file.readText()
    } catch (e: Exception) {
        null
    }

    /** Writes [input] to [fileName] in [directory] (made when missing), replacing the file. */
    @JvmStatic
    @Throws(IOException::class)
    fun saveToFile(input: InputStream, directory: File, fileName: String) {
        directory.mkdirs()
        File(directory, fileName).outputStream().use { input.copyTo(it) }
    }
}
