/*
 * Parcelable error body; omitted fields default to empty strings and zero.
 */
package wbmd.mobile.composetoolkit.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorResponse(
    val error: String = "",
    val message: String = "",
    val code: Int = 0
) : Parcelable
