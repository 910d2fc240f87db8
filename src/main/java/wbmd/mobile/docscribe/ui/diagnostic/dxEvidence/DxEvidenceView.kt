/*
 * Renders the diagnosis evidence screen as one scrolling list built from a DxEvidenceState, and
 * reports taps through onEvent instead of holding state itself. The list shows a matched-symptoms
 * card, a Guidelines heading, then one GuidelineCard per guideline. Each guideline's expanded flag
 * is read from the state by position, and a tap sends that position back, so the view changes only
 * after the caller updates the state.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import wbmd.mobile.docscribe.model.DiagnosisResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun EvidenceContent(
    state: DxEvidenceState,
    onEvent: (DxEvidenceEvent) -> Unit,
) {
    // Padding comes after background, so the background fills the whole screen and only the items
    // are inset by 16dp; spacedBy puts 8dp between list items.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            MatchedSymptomsSection(
                symptoms = state.matchedSymptoms,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        item {
            Text(
                text = "Guidelines",
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // The zero-based index is used for the expansion lookup and the toggle event, while
        // GuidelineCard gets index + 1, so the first guideline is shown as number 1.
        itemsIndexed(state.guidelines) { index, guideline ->
            val guidelineExpanded = state.isGuidelineExpanded(index)
            GuidelineCard(
                index = index + 1,
                guideline = guideline,
                isExpanded = guidelineExpanded,
                onToggle = { onEvent(DxEvidenceEvent.OnGuidelineToggle(index)) },
            )
        }
    }
}

// ─── Matched Symptoms ────────────────────────────────────────────────────────

@Composable
private fun MatchedSymptomsSection(
    symptoms: List<String>,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = Theme.colors.primaryContainer,
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            val symptomsText =
                buildAnnotatedString {
                    // With ["Fever", "Cough"] this reads "Matched Symptoms: Fever, Cough"; an
                    // empty list joins to an empty string, leaving only the label.
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append("Matched Symptoms: ")
                    }
                    withStyle(SpanStyle(fontWeight = FontWeight.Normal)) {
                        append(symptoms.joinToString(", "))
                    }
                }
            Text(
                text = symptomsText,
                style = TextStyle(color = Theme.colors.secondary, fontSize = 14.sp),
            )
        }
    }
}

@PhonePreview
@Composable
private fun EvidencePagePreview() {
    // Only condition is passed, so every other DxEvidenceState parameter uses its default; the
    // no-op onEvent means toggles change nothing here.
    ScribeTheme {
        EvidenceContent(
            state = DxEvidenceState(condition = DiagnosisResult(1, 1, "Condition", "Description", 0.5, true)),
            onEvent = {},
        )
    }
}
