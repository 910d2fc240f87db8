/*
 * Reformats API date strings for display and splits text into sentences. On a parse failure,
 * formattedDate returns the receiver unchanged. splitTextIntoSentences drops the punctuation,
 * while splitTextIntoSentencesText keeps each punctuation run on its sentence.
 */
package wbmd.mobile.eed.extensions

import java.text.SimpleDateFormat
import java.util.Locale

const val DATE_FORMAT_ddMMMyyyy_API = "yyyy-MM-dd'T'hh:mm:ss" // API date format
const val DATE_FORMAT_MMMddyyyy = "MMM dd, yyyy"

val String.formattedDate: String
    get() {
        val apiDateFormat = SimpleDateFormat(DATE_FORMAT_ddMMMyyyy_API, Locale.getDefault())
        val displayDateFormat = SimpleDateFormat(DATE_FORMAT_MMMddyyyy, Locale.getDefault())

        return try {
            // The formatters use Locale.getDefault(), so month names follow the device locale.
            displayDateFormat.format(apiDateFormat.parse(this))
        } catch (e: Exception) {
            e.printStackTrace()
            this
        }
    }

val String.splitTextIntoSentences: List<String>
    get() {
        val regex = "([.!?]+)[\\s]*".toRegex()
        // Each run of . ! ? and the whitespace after it is a separator, so "Hi! Bye." gives ["Hi",
        // "Bye"].
        return this.splitToSequence(regex).filter { it.isNotEmpty() }.toList()
    }

val String.splitTextIntoSentencesText: List<String>
    get() {
        val regex = "([.!?]+[\\s]*)".toRegex()
        val matches = regex.findAll(this)
        // Pieces and matches pair up by index: "Hi! Bye." splits to ["Hi", "Bye", ""] with matches
        // ["! ", "."], giving ["Hi! ", "Bye.", ""].
        val result = this.split(regex).mapIndexed { index, eachPart ->
            val eachPunctuation = matches.elementAtOrNull(index)?.value
            if (eachPunctuation != null) {
                eachPart + eachPunctuation
            } else {
                eachPart
            }
        }
        // Empty pieces are dropped, so the result above is ["Hi! ", "Bye."].
        return result.filter { it.isNotEmpty() }
    }
