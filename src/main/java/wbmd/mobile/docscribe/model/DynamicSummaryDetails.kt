package wbmd.mobile.docscribe.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class DynamicSummaryDetails(
    val sections: Map<String, String>, // Dynamic key-value pairs for all sections
    val patientName: String = "",     // Default patient name
    val template: String              // The selected template
) : SummaryDetails {

    fun isDifferentFrom(other: DynamicSummaryDetails): Boolean {
        // Only sections are compared, so a change to patientName or template alone is not a
        // difference.
        return this.sections != other.sections
    }

    fun hasEmptyFields(): Boolean {
        // Whitespace-only values count as filled. With no sections, this returns false.
        return sections.values.any { it.isEmpty() }
    }

    // To list representation for displaying in UI
    fun toList(): List<Pair<String, String>> {
        return mutableListOf<Pair<String, String>>().apply {
            // PatientName comes first, and only when it is non-empty.
            if (patientName.isNotEmpty()) { // Include patientName in the list
                add("PatientName" to patientName)
            }
            sections.forEach { (key, value) ->
                add(key to value) // Add all other sections dynamically
            }
        }
    }

    // Helper methods
    fun getSectionValue(key: String): String {
        // A missing key reads as empty, so isSectionEmpty is true for absent sections.
        return sections[key] ?: ""
    }

    fun isSectionEmpty(key: String): Boolean {
        return getSectionValue(key).isEmpty()
    }
}
