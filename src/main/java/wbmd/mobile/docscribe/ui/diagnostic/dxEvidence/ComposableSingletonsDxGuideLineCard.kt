/*
 * Provides a preview body that stacks two GuidelineCard instances in a Column that fills the
 * available size on the theme background, with a 16dp Spacer between them. The first card gets
 * isSelected = false and the second gets isSelected = true, so both visual states appear together.
 * Each card gets an onToggleSelection that does nothing, so taps change nothing and the cards
 * share no state.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.model.Guideline

// Preview content showing an unselected and a selected guideline card.
object `ComposableSingletons$DxGuideLineCardKt` {

    /**
     * The background modifier comes before fillMaxSize in the chain, and its color is read from
     * Theme.colors.
     */
    internal val `lambda$1222854137`: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(color = Theme.colors.background)
                .fillMaxSize()
        ) {
            // The index values count from one here, 1 for this card and 2 for the next, and each
            // Guideline is built inline as a literal.
            GuidelineCard(
                index = 1,
                guideline = Guideline(
                    title = "Clinical practice guideline for group A streptococcal pharyngitis",
                    citation = "Clin Infect Dis 2012",
                    summary = "This guideline provides evidence-based recommendations for the diagnosis and treatment of group A streptococcal pharyngitis in children and adults."
                ),
                isSelected = false,
                onToggleSelection = {}
            )
            Spacer(modifier = Modifier.height(16.dp))
            // This summary is several sentences long, against one sentence for the first card, so
            // the two cards also differ in summary length.
            GuidelineCard(
                index = 2,
                guideline = Guideline(
                    title = "Does this patient have strep throat?",
                    citation = "JAMA 2000",
                    summary = "A systematic review examining clinical prediction rules and diagnostic tests for streptococcal pharyngitis. The study evaluates the accuracy of various clinical signs and symptoms in diagnosing strep throat and provides evidence-based recommendations for clinicians."
                ),
                isSelected = true,
                onToggleSelection = {}
            )
        }
    }
}
