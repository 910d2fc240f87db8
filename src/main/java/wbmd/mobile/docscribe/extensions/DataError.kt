/*
 * Maps each DataError case to the title and body text shown when an operation fails, and lets a
 * DataResult.Failure be turned into body text directly. Title and body pick the same case for each
 * error, so they stay consistent when shown together.
 */
package wbmd.mobile.docscribe.extensions

import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult

/**
 * Body text for an error. Pair it with toUITextTitle on the same error for the heading.
 */
val DataError.toUIText: UIText get() {
    // The cases are checked in order, and any error not listed falls through to the generic
    // two-part message.
    return if (this is DataError.Local.TranscriptTooShort) {
        UIText.StringResource(R.string.docs_local_transcript_too_short)
    } else if (this is DataError.Network.NonMedicalTranscript) {
        UIText.MultipleStringResources(listOf(R.string.non_medical_part_one,R.string.non_medical_part_two))
    } else if (this is DataError.Network.GenerationError){
        // GenerationError picks its wording from isNoNetwork: connectivity wording when it is set,
        // the generic message otherwise.
        if(this.isNoNetwork){
            UIText.MultipleStringResources(listOf(R.string.generating_error_part_one,R.string.generating_error_part_two))
        }else {
            UIText.MultipleStringResources(listOf(R.string.general_error_part_one,R.string.general_error_part_two))

        }
    } else if (this is DataError.Network.NoInternet) {
        // NoInternet gets an empty body, so only its title carries the message.
        UIText.MultipleStringResources(listOf())
    }else if (this is DataError.Network.Inactivity) {
        UIText.MultipleStringResources(listOf(R.string.docs_inactivity_description_part_one,R.string.docs_inactivity_description_part_two))
    } else {
        UIText.MultipleStringResources(listOf(R.string.general_error_part_one,R.string.general_error_part_two))
    }
}

/**
 * Title counterpart of toUIText. TranscriptTooShort uses the same string for title and body, and
 * unlisted errors get the generic went-wrong title.
 */
val DataError.toUITextTitle: UIText get() {
    return if (this is DataError.Local.TranscriptTooShort) {
        UIText.StringResource(R.string.docs_local_transcript_too_short)
    } else if (this is DataError.Network.NoInternet) {
        UIText.StringResource(R.string.docs_network_no_internet)
    } else if (this is DataError.Network.NonMedicalTranscript) {
        UIText.StringResource(R.string.non_medical_title)
    }else if (this is DataError.Network.GenerationError){
        if(this.isNoNetwork){
            UIText.StringResource(R.string.docs_network_no_internet)
        }else {
            UIText.StringResource(R.string.docs_err_went_wrong)
        }
    }else if (this is DataError.Network.Inactivity) {
        UIText.StringResource(R.string.docs_inactivity_title)
    } else {
        UIText.StringResource(R.string.docs_err_went_wrong)
    }
}

/**
 * Reads the Failure's error and returns its body text, not its title.
 */
fun DataResult.Failure<*, out DataError>.asErrorUIText(): UIText =
    error.toUIText
