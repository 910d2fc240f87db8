package com.raltelor.android.helper

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.InputStream
import com.raltelor.android.parser.model.Article
import org.json.JSONObject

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

    /** The folder of the downloaded feeds (ends with "/"). */
    @JvmStatic
    fun getRssFilepath(): String =
        getDataDirectory(com.raltelor.android.RaltelorApplication.get()) + "/Raltelor/rss/"

    /** The file name of the feed of [type] (7: the home carousel) for the specialty [specialtyId]. */
    @JvmStatic
    fun getFileName(type: Int, specialtyId: String?): String = "feed_${type}_${specialtyId.orEmpty()}.json"

    /** Writes [input] (downloaded from [url]) to [fileName] in the feeds' folder. */
    @JvmStatic
    @Throws(IOException::class)
    fun saveToFile(input: InputStream, url: String, fileName: String) {
        saveToFile(input, File(getRssFilepath()), fileName)
    }

    /** Renames [from] to [to], replacing it; false when that fails. */
    @JvmStatic
    fun moveFile(from: String, to: String): Boolean {
        val target = File(to)
        target.delete()
        return File(from).renameTo(target)
    }

    /** All the articles of the JSON feed [fileName] in the feeds' folder; null when it cannot be read. */
    @JvmStatic
    fun getAllArticlesFromFileUsingJSON(fileName: String, type: Int): List<Article>? =
        getAllArticlesFromFileUsingJSON(getRssFilepath() + fileName, type, -1)

    /**
     * The first [max] (-1: all) articles of the JSON feed at [path] (its "articles" array); null when the file
     * cannot be read. [type] is the feed's kind (7: the home carousel).
     */
    @JvmStatic
    fun getAllArticlesFromFileUsingJSON(path: String, type: Int, max: Int): List<Article>? = try {
        val items = JSONObject(File(path).readText()).getJSONArray("articles")
        (0 until if (max < 0) items.length() else minOf(items.length(), max)).map { index ->
            val item = items.getJSONObject(index)
            Article(
                mTitle = item.optString("title"),
                mLink = item.optString("link"),
                mArticleImage = item.optString("image").ifEmpty { null },
                mCellType = item.optInt("cellType"),
                mIsEditorial = item.optBoolean("editorial"),
                mJobCode = item.optString("jobCode").ifEmpty { null },
                mPublication = item.optString("publication").ifEmpty { null },
                mConfTag = item.optString("confTag"),
                mCarouselHeaderTitle = item.optString("headerTitle"),
                mCarouselHeaderType = item.optString("headerType"),
                mCarouselHeaderColor = item.optString("headerColor").ifEmpty { null }
            )
        }
    } catch (e: Exception) {
        null
    }
}
