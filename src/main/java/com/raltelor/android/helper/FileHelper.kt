package com.raltelor.android.helper

import java.io.File

/** Reads the installed content's files. Written from its callers. */
object FileHelper {

    /** The text of [file], or null when it cannot be read. */
    @JvmStatic
    fun readFileAsString(file: File): String? = try {
        file.readText()
    } catch (e: Exception) {
        null
    }
}
