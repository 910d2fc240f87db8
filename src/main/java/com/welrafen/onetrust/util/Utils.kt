package com.welrafen.onetrust.util

import android.content.Context
import java.io.InputStream

object Utils {
    /**
     * Returns the json string by reading the json file from /res/raw directory.
     * @param context is required to access the resources
     * @param jsonFileName it the name of the file which needs to be read.
     * */
    fun readRawJsonFromResources(context: Context,jsonFileName: String): String? {
        // An unknown file name gives identifier 0, so opening fails; any failure is printed and
        // yields null.
        try {
            val iStream: InputStream =context.resources.openRawResource(
                context.resources.getIdentifier(jsonFileName, "raw", context.packageName))
            // use closes the stream even if reading throws.
            return iStream.bufferedReader().use {it.readText()}
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
