/*
 * Formats a Date as two-digit month, day and four-digit year joined by underscores, in the default
 * locale.
 */
package wbmd.mobile.docscribe.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val Date.toFormatMM_DD_YYYY: String
	get() = run {
		SimpleDateFormat("MM_dd_yyyy", Locale.getDefault())
	}.format(this)

fun Date.currentDate(): String = toFormatMM_DD_YYYY
