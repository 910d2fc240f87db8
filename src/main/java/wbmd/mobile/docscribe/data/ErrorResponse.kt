/*
 * Parcelable error payload whose fields default to empty strings and zero.
 */
package wbmd.mobile.docscribe.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorResponse (
    val error: String = "",
    val message: String = "",
    val code: Int = 0
) : Parcelable
