/*
 * Extension helpers that classify a DataError for callers, plus an icon mapping. The checks take a
 * nullable receiver, so a null error simply yields false.
 */
@file:JvmName("DataErrorKt")

package wbmd.mobile.docscribe.data

import wbmd.mobile.docscribe.ui.commons.ScribeIcons

/**
 * Equality works here because NoInternet is a data object singleton.
 */
fun DataError?.isNotInternet(): Boolean =
    this == DataError.Network.NoInternet

fun DataError?.isNonMedical(): Boolean =
    this is DataError.Network.NonMedicalTranscript

fun DataError?.isAuthenticationError(): Boolean =
    this is DataError.Network.Unauthorized
fun DataError?.isNotFoundSummary(): Boolean =
    this is DataError.Network.NotFound
fun DataError?.isBadRequest(): Boolean =
    this is DataError.Network.BadRequest

/**
 * Matches the server message text exactly. A different wording, a null errorResponse or a
 * non-BadRequest error all give false.
 */
fun DataError?.isSummaryExist(): Boolean =
    (this as? DataError.Network.BadRequest)?.errorResponse?.message == "Summary already generated"

fun DataError?.isTranscriptExist(): Boolean =
    (this as? DataError.Network.BadRequest)?.errorResponse?.message == "Error occurred while saving transcript"

/**
 * For example, GenerationError(isNoNetwork = true) maps to NO_WIFI, while Forbidden falls through
 * to WARNING.
 */
val DataError.toIcon: ScribeIcons
    get() {
        return when (this) {
            DataError.Network.NoInternet -> ScribeIcons.NO_WIFI

            is DataError.Network.GenerationError ->
                if (isNoNetwork) ScribeIcons.NO_WIFI else ScribeIcons.WARNING

            DataError.Network.Inactivity -> ScribeIcons.INACTIVITY
            else -> ScribeIcons.WARNING
        }
    }
