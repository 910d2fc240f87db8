package wbmd.mobile.docscribe.managers

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle

import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomeForm
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.isFemale
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.isMale

object DiagnosticToolManager {

    fun toPatientInformationTextFieldValue(
        summarization: Map<String, String>,
        patientName: String
    ): TextFieldValue {
        return TextFieldValue(
            annotatedString = toPatientInformation(summarization, patientName),
            selection = TextRange.Zero
        )
    }

    /**
     * Blank parts such as unknown gender or blank age are dropped, and the rest are joined by
     * three spaces, e.g. "A   male   40 years old   fever".
     */
    fun toPatientInformation(patientName: String, form: DxHomeForm): String {
        val gender = when {
            form.gender.isMale() -> "male"
            form.gender.isFemale() -> "female"
            else -> ""
        }
        val age = if (form.age.isNotBlank()) "${form.age} years old" else ""

        val info = form.patientInformation.text

        return listOf(patientName.trim(), gender, age, info.trim())
            .filter { it.isNotBlank() }
            .joinToString("   ")
    }

    fun toPatientInformation(
        summarization: Map<String, String>,
        patientName: String
    ): AnnotatedString {

        // Output starts with two newlines. Each non-blank entry becomes a bold header, one
        // indented bullet per sentence and a trailing blank line. Blank values are skipped
        // entirely.
        return buildAnnotatedString {
            append("\n\n")
            for ((key, value) in summarization) {
                if (value.isNotBlank()) {
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(formatKeyAsHeader(key))
                        append(":")
                    }
                    append("\n")
                    // Split the value into sentences
                    splitIntoSentencesAdvanced(value).forEach { sentence ->
                        if (sentence.isNotBlank()) {
                            append("    - ")
                            append(sentence.trim())
                            append("\n")  // Each sentence on a new line
                        }
                    }
                    append("\n")
                }
            }
        }
    }

    /**
     * For example "chiefComplaint" becomes "Chief Complaint", "past_history" becomes "Past
     * History", and "HPI" becomes "Hpi".
     */
    private fun formatKeyAsHeader(key: String): String {
        return key
            .replace(Regex("([a-z])([A-Z])"), "$1 $2")  // Insert space between lowercase and uppercase
            .replace("_", " ")  // Replace underscores with spaces
            .split(" ")  // Split into words
            .joinToString(" ") { it.lowercase().replaceFirstChar { char -> char.uppercase() } }  // Capitalize the first letter of each word
    }

    /**
     * Only a period followed by whitespace and an uppercase letter splits, so "?" and "!" never
     * end a sentence.
     */
    private fun splitIntoSentences(text: String): List<String> {
        // Use a regex to split sentences based on a period followed by whitespace and an uppercase letter
        val sentenceRegex = "(?<=\\.)\\s+(?=[A-Z])".toRegex()
        return text.split(sentenceRegex).map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * Words are split on single spaces only. "Fever noted. Dr. A reviewed it." gives "Fever
     * noted." and "Dr. A reviewed it.", because "Dr." is a listed abbreviation.
     */
    private fun splitIntoSentencesAdvanced(text: String): List<String> {
        val sentences = mutableListOf<String>()
        var currentSentence = ""

        val words = text.split(" ")
        for (i in words.indices) {
            currentSentence += words[i]

            // If the word ends with a period and it is likely the end of a sentence
            if (words[i].endsWith(".") && // Ensure it's the end of a word
                i < words.size - 1 && // Ensure there is a next word
                words[i + 1].firstOrNull()?.isUpperCase() == true && // The next word starts with a capital letter
                !isAbbreviation(words[i]) // Avoid abbreviations
            ) {
                // This is the end of a sentence
                sentences.add(currentSentence.trim())
                currentSentence = "" // Reset for the next sentence
            } else {
                if (i < words.size - 1) {
                    currentSentence += " " // Add a space between words
                }
            }
        }

        if (currentSentence.isNotBlank()) {
            sentences.add(currentSentence.trim()) // Add any remaining text as a sentence
        }

        return sentences
    }

    private fun isAbbreviation(word: String): Boolean {
        // Add a simple check for common abbreviations (Dr., Mr., Mrs., etc.)
        val commonAbbreviations = setOf("Dr.", "Mr.", "Mrs.", "Ms.", "etc.", "i.e.", "e.g.")
        // The match is exact and case-sensitive, so "dr." or "Dr.," is not treated as an
        // abbreviation.
        return commonAbbreviations.contains(word)
    }
}
