/*
 * Extension helpers that serialize, compare and check summary data. Most comparisons and checks
 * act only on DynamicSummaryDetails, and other SummaryDetails fall back to an empty list or false.
 * Each SummaryResponse check parses the response again through SummaryDetailsParser, and a null
 * parse result counts as different or as having empty fields. The expiry checks compare an
 * ISO-8601 instant string with the current UTC time.
 */
package wbmd.mobile.docscribe.extensions

import com.google.gson.Gson

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

import wbmd.mobile.docscribe.model.DynamicSummaryDetails
import wbmd.mobile.docscribe.model.SummaryDetails
import wbmd.mobile.docscribe.model.SummaryDetailsParser
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript

fun SummaryDetails.toJson(): String {
    // Dynamic details serialize only their sections map, while any other details serialize the
    // whole object.
    return if (this is DynamicSummaryDetails) {
        Gson().toJson(this.sections)
    } else {
        Gson().toJson(this)
    }
}

fun SummaryDetails.toList(patientName: String, summaryTemplate: SummaryTemplate): List<Pair<String, String>> {
    // Only dynamic details produce pairs, taken from a copy that carries the given patientName.
    // Any other details give an empty list.
    return if (this is DynamicSummaryDetails) {
        this
            .copy(patientName = patientName)
            .toList()
    } else {
        emptyList()
    }
}

fun DynamicSummaryDetails.isDifferentFrom(other: DynamicSummaryDetails): Boolean {
    return this.sections != other.sections
}

fun DynamicSummaryDetails.hasEmptyFields(): Boolean {
    // This is true if at least one section value is empty, and an empty sections map gives false.
    return this.sections.values.any { it.isEmpty() }
}

fun SummaryResponse.toDynamicSummaryDetails(): DynamicSummaryDetails? {
    return SummaryDetailsParser.parse(this)
}

private fun SummaryDetails.isDifferentFrom(other: SummaryDetails, template: SummaryTemplate): Boolean {
    return if (this is DynamicSummaryDetails) {
        return other is DynamicSummaryDetails && this.isDifferentFrom(other)
    } else {
        false
    }
}

private fun SummaryDetails.hasEmptyFields(template: SummaryTemplate): Boolean {
    return if (this is DynamicSummaryDetails) {
        this.hasEmptyFields()
    } else {
        false
    }
}

fun SummaryResponse.isDifferentFrom(other: SummaryResponse): Boolean {
    // A changed patient name returns true before either response is parsed.
    if (patientName != other.patientName) {
        return true
    }
    val details = SummaryDetailsParser.parse(this)
    val otherDetails = SummaryDetailsParser.parse(other)
    // Both responses must parse. If either gives null, they are treated as different.
    return if (details != null && otherDetails != null) {
        details.isDifferentFrom(otherDetails)
    } else {
        true
    }
}

fun SummaryResponse.hasEmptyFields(): Boolean {
    SummaryDetailsParser.parse(this)?.let {
        return it.hasEmptyFields()
    } ?: run {
        return true
    }
}

fun SummaryResponse.hasPatientNameEmpty(): Boolean {
    return patientName.isEmpty()
}

fun SummaryResponse.isDifferentOrHasEmptyFields(other: SummaryResponse): Boolean {
    // Empty fields are checked first, so when they are found the two parses in isDifferentFrom are
    // skipped.
    return this.hasEmptyFields() || this.isDifferentFrom(other)
}

private fun isExpired(expiryDate: String?): Boolean {
    if (expiryDate.isNullOrEmpty()) {
        return false // If expiryDate is missing, assume it's not expired
    }
    // Instant.parse needs an ISO-8601 instant string, and a malformed value throws
    // DateTimeParseException.
    val expiryDateTime = LocalDateTime.ofInstant(Instant.parse(expiryDate), ZoneOffset.UTC)
    val currentDateTime = LocalDateTime.now(ZoneOffset.UTC)
    // The summary counts as expired at the exact expiry instant too, not only after it.
    return currentDateTime.isAfter(expiryDateTime) || currentDateTime.isEqual(expiryDateTime)
}

fun Transcript.isExpired(): Boolean {
    return isExpired(expiryDate)
}

fun SummaryResponse.isExpired(): Boolean {
    return isExpired(expiryDate)
}
