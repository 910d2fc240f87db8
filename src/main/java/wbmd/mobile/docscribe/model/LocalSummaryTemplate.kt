/*
 * Lists three built-in summary templates, each with a short string value, a numeric code, title
 * and description resources and a list of section ids. The companion helpers compare a free-text
 * name with each entry's resolved title, ignoring case.
 */
package wbmd.mobile.docscribe.model

import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.docscribe.R

enum class LocalSummaryTemplate(
	val stringValue: String
) {
	SOAP("SOAP"),
	HISTORY_AND_PHYSICAL("HP"),
	PROBLEM_ORIENTED_MEDICAL_RECORD("POMR");

	/**
	 * Codes run from 1 to 3 in declaration order, and fromIntCodeOrNull below relies on this
	 * mapping.
	 */
	val toIntCode: Int
		get() = when(this) {
			SOAP -> 1
			HISTORY_AND_PHYSICAL -> 2
			PROBLEM_ORIENTED_MEDICAL_RECORD -> 3
		}

	val toUITextTitle: UIText
		get() = when(this) {
			SOAP -> UIText.StringResource(R.string.docs_summary_soap_title)
			HISTORY_AND_PHYSICAL -> UIText.StringResource(R.string.docs_summary_hp_title)
			PROBLEM_ORIENTED_MEDICAL_RECORD -> UIText.StringResource(R.string.docs_summary_pomr_title)
		}

	val toUITextDescription: UIText
		get() = when(this) {
			SOAP -> UIText.StringResource(R.string.docs_summary_soap_description)
			HISTORY_AND_PHYSICAL -> UIText.StringResource(R.string.docs_summary_hp_description)
			PROBLEM_ORIENTED_MEDICAL_RECORD -> UIText.StringResource(R.string.docs_summary_pomr_description)
		}

	/**
	 * The three templates use consecutive section ids that do not overlap: 1–4, 5–10 and 11–14.
	 */
	val toSectionsId: List<Int>
		get() = when(this) {
			SOAP -> listOf(
				1,
				2,
				3,
				4
			)
			HISTORY_AND_PHYSICAL -> listOf(
				5,
				6,
				7,
				8,
				9,
				10
			)
			PROBLEM_ORIENTED_MEDICAL_RECORD -> listOf(
				11,
				12,
				13,
				14
			)
		}

	/**
	 * This is always built from SOAP, whichever entry it is read from, and passes an empty list
	 * and false as its last two arguments.
	 */
	val defaultTemplate: SummaryTemplate
		get() = SummaryTemplate(
			SOAP.toIntCode,
			SOAP.toUITextTitle.getAsString(),
			SOAP.toUITextDescription.getAsString(),
			emptyList(),
			false
		)

	companion object {
		// Returns true at the first entry whose resolved title equals the name, ignoring case, so
		// a name that matches no built-in title gives false.
		fun isCustomTemplate(templateName: String) : Boolean {
			entries.forEach { style ->
				if (style.toUITextTitle.getAsString().equals(templateName, true)) return true
			}
			return false
		}

		fun returnTemplateTypeString(
			templateName: String
		) : String {
			// For example, a name equal to the HISTORY_AND_PHYSICAL title, ignoring case, yields
			// "HP", and a name that matches no title yields "CUSTOM".
			return entries.firstOrNull { it.toUITextTitle.getAsString().equals(templateName, true) }?.stringValue ?: "CUSTOM"
		}

		// Null for a known template code, otherwise the code as text
		fun fromIntCodeOrNull(intCode: Int): String? = if (entries.any { it.toIntCode == intCode }) null else intCode.toString()
	}

}
