package wbmd.mobile.docscribe.ui.summary.template

import androidx.compose.runtime.Composable

import wbmd.mobile.docscribe.model.SummaryTemplate

/**
 * The preview shows every entry in SummaryTemplate.values and passes networkAvailable as true.
 */
object ComposableSingletonsSummaryTemplatePageKt {
    // Preview of the template list with the default template selected
    internal var `lambda-1`: @Composable () -> Unit = {
        val summaryState = SummaryState(SummaryTemplate.defaultTemplate, true)
        SummaryTemplateView(SummaryTemplate.values, summaryState, {})
    }
}
