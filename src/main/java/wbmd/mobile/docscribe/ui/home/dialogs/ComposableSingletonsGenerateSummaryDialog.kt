/*
 * Provides the labels and preview for the generate-summary dialog. The first two bodies are
 * RowScope slot contents for the generate and delete-visit buttons. The third draws
 * GenerateSummaryDialog with a sample Transcript and SummaryTemplate.defaultTemplate as its
 * template argument. It also passes an anonymous GenerateSummaryDialogListener that does nothing
 * for any callback.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.home.GenerateSummaryDialogListener

object `ComposableSingletons$GenerateSummaryDialogKt` {
    /**
     * The onPrimary color is meant for content drawn over the primary color, so this label fits a
     * button filled with primary.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.docs_generate_summary),
            color = Theme.colors.onPrimary,
        )
    }

    /**
     * This label uses the error color, matching the delete label in the delete-visit dialog.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.docs_delete_visit),
            color = Theme.colors.error,
        )
    }

    // Preview with placeholder data and a listener that ignores all callbacks
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_3: @Composable () -> Unit = {
        GenerateSummaryDialog(
            Transcript(1, "", "Jon Snow", "123", SummaryStatus.NOT_SUMMARIZED, "123"),
            SummaryTemplate.defaultTemplate,
            object : GenerateSummaryDialogListener {
                // All four overrides have empty bodies. In the preview, delete, dismiss, generate
                // and template choice have no effect.
                override fun onDeleteTranscript(patientVisit: Transcript) {}

                override fun onDismiss() {}

                override fun onGenerateSummary(patientVisit: Transcript) {}

                override fun onTemplateSelection(template: SummaryTemplate) {}
            },
        )
    }
}
