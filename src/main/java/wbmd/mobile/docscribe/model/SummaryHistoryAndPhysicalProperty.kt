/*
 * Gives each History and Physical section the label string that toList pairs with its value.
 */
package wbmd.mobile.docscribe.model

enum class SummaryHistoryAndPhysicalProperty(val stringValue: String) {
    CHIEF_COMPLAINT("ChiefComplaint"),
    HISTORY_OF_PRESENT_ILLNESS("HistoryOfPresentIllness"),
    PAST_MEDICAL_HISTORY("PastMedicalHistory"),
    SOCIAL_HISTORY("SocialHistory"),
    FAMILY_HISTORY("FamilyHistory"),
    REVIEW_OF_SYSTEMS("ReviewOfSystems")
}
