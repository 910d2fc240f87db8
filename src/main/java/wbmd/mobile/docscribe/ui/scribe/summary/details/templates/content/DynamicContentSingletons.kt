/*
 * Supplies a preview lambda that draws DynamicContent over the theme background with a filled-in
 * sample summary, edit mode off and no-op callbacks, so it renders without any screen state.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.details.templates.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import wbmd.mobile.composetoolkit.theme.Theme

internal val dynamicContentPreview: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .background(Theme.colors.background)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Five lowercase section keys map to sample text, giving the summary a full set of
        // entries, while the empty event and change lambdas drop every interaction.
        DynamicContent(
            patientVisitName = "Jane Smith",
            isEditModeOn = false,
            dynamicSummary = mapOf(
                "subjective" to "Patient reports headache and fatigue",
                "objective" to "BP 120/80, HR 72, RR 16, Temp 98.6\u00b0F",
                "assessment" to "Tension headache, likely stress-related",
                "database" to "No significant findings in lab results",
                "plan" to "Rest, hydration, OTC pain relief as needed",
            ),
            templateName = "SOAP",
            event = {},
            onSummaryDetailsChange = {},
        )
    }
}
