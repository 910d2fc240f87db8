/*
 * Provides string helpers for counting words and characters, copying to the clipboard,
 * capitalizing, and turning ISO-8601 instant strings into display dates and expiry labels.
 * toFormattedExpiryDate measures the time left against the current UTC time and gets its wording
 * from getExpirationString. Both date helpers return empty output instead of throwing on blank or
 * unparseable input.
 */
package wbmd.mobile.docscribe.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Counts runs of word characters, so punctuation splits words: "it's ok" counts as 3.
 */
val String.wordCount: Int
    get() = "\\b\\w+\\b".toRegex().findAll(this).count()

/**
 * Counts every character that is not whitespace, including punctuation.
 */
val String.characterCount: Int
    get() = this.filter { !it.isWhitespace() }.length

@Suppress("INLINE_FROM_HIGHER_PLATFORM")
fun <T : Any> Pair<String, Comparable<T>>.convertToJson(): String {
    var s = this.first
    if (s.isNotEmpty()) {
        s = s.substring(0, 1).uppercase() + s.substring(1)
    }
    return "$s:\n${this.second}"
}

fun String.copyToClipboard(context: Context): Boolean {
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    val clipData = ClipData.newPlainText("Copied Text", this)
    clipboardManager?.setPrimaryClip(clipData)
    // Returns false when no clipboard service was available, in which case nothing was copied.
    return clipboardManager != null
}

/**
 * Expects an ISO-8601 instant such as one ending in Z, and shows it in the device time zone.
 */
fun String.toFormattedDate(): String {
    if (this.isBlank()) return ""
    return try {
        return Instant.parse(this)
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()
            .format(DateTimeFormatter.ofPattern("MMM dd,yyyy | hh.mm a"))
    } catch (e: Exception) {
        ""
    }
}

fun String.toFormattedExpiryDate(txtColor: Color): AnnotatedString {

    if (this.isBlank()) return buildAnnotatedString { append("") }

    return try {
        // Both the parsed instant and now use UTC, so the duration does not depend on the device
        // time zone.
        val parsedDate = Instant.parse(this).atZone(ZoneOffset.UTC).toLocalDateTime()
        val now = LocalDateTime.now(ZoneOffset.UTC)
        val duration = Duration.between(now, parsedDate)
        // Under 24 hours remaining, including already-expired values with a negative duration, the
        // text is drawn in txtColor.
        val isShowInAmber = duration.toHours() < 24
        // A negative duration shows "Expired"; otherwise the remaining time is put into words by
        // getExpirationString.
        val text = if(duration.toMillis() < 0) "Expired" else "Expires in ${getExpirationString(duration)}"
        return when {
            isShowInAmber && text.isNotBlank() -> buildAnnotatedString {
                withStyle(style = SpanStyle(color = txtColor)) {
                    append(text)
                }
            }

            else -> buildAnnotatedString { append(text) }
        }
    } catch (e: Exception) {
        return buildAnnotatedString { append("") }
    }
}

/**
 * Branches go from smallest to largest unit. Anything under a minute rounds up to "1 minute", and
 * lower units are truncated, so 119 minutes reads "1 hour".
 */
fun getExpirationString(duration: Duration): String {
    return when {
        // 1. Less than 1 minute
        duration.toMinutes() < 1 -> "1 minute"

        // 2. 1 - 59 minutes (1 minute, 23 minutes, 2 minutes, etc.)
        duration.toMinutes() < 60 ->
            "${duration.toMinutes()} minute${if (duration.toMinutes() > 1) "s" else ""}"

        // 3. 1 - 23 hours
        duration.toHours() < 24 ->
            "${duration.toHours()} hour${if (duration.toHours() > 1) "s" else ""}"

        // 4. Days with optional hours
        else -> {
            val days = duration.toDays()
            // Days are shown with leftover hours: 50 hours gives "2 d 2 hrs", and 48 hours gives
            // "2 d" after trim removes the trailing space.
            val remainingHours = duration.toHours() % 24
            val hoursPart = when {
                remainingHours == 0L -> ""       // no hours → just days
                remainingHours == 1L -> "1 hr"   // 1 hour
                else -> "$remainingHours hrs"    // multiple hours
            }
            "$days d ${hoursPart}".trim()
        }
    }
}

val String.capitalizeFirstChar: String
    get() = if (this.isNotEmpty()) {
        // Only the first character is title-cased; the rest of the string is left unchanged.
        this.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase() else it.toString()
        }
    } else this
