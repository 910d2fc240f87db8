/*
 * Holds preview composables as lambda values in a private object, so each is created once instead
 * of on every use. The two BottomMenuBar previews share the same sample SummaryPageState: visible
 * bar, FINISHED status, one summary with one Summarization of two sections, and isSummaryGenerated
 * set. Their onEvent handler ignores every event and is wrapped in remember, so recomposition
 * keeps the same lambda instance. placeholderPreview is a third lambda.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryResponse

/**
 * Composable lambdas without captured state, held as singletons.
 */
private object ComposableSingletons2Kt {

    /**
     * Has an empty body, so it emits no UI.
     */
    internal val placeholderPreview: @Composable () -> Unit = {
    }

    /**
     * Baseline case: isAlternateSummaryFetched is left at its default.
     */
    internal val bottomMenuBarPreview: @Composable () -> Unit = {
        val summaryStatus = SummaryStatus.FINISHED
        BottomMenuBar(
            state = SummaryPageState(
                bottomBarVisibility = true,
                userId = 1,
                userName = "Sample User",
                summary = SummaryResponse(
                    123,
                    transcript = "Sample transcript text",
                    patientName = "John Doe",
                    createdAt = "2023-10-17",
                    userId = 1,
                    summarization = listOf(
                        Summarization(
                            456,
                            123,
                            specialty = "General",
                            summaries = mapOf(
                                "HPI" to "Sample content",
                                "Assessment" to "Sample assessment"
                            )
                        )
                    )
                ),
                status = summaryStatus,
                isSummaryGenerated = true,
            ),
            onEvent = remember {
                { _: SummaryEvent -> }
            },
        )
    }

    /**
     * Same data as bottomMenuBarPreview except that isAlternateSummaryFetched is true, so any
     * difference on screen comes from that flag alone.
     */
    internal val bottomMenuBarAltPreview: @Composable () -> Unit = {
        val summaryStatus = SummaryStatus.FINISHED
        BottomMenuBar(
            state = SummaryPageState(
                bottomBarVisibility = true,
                userId = 1,
                userName = "Sample User",
                summary = SummaryResponse(
                    123,
                    transcript = "Sample transcript text",
                    patientName = "John Doe",
                    createdAt = "2023-10-17",
                    userId = 1,
                    summarization = listOf(
                        Summarization(
                            456,
                            123,
                            specialty = "General",
                            summaries = mapOf(
                                "HPI" to "Sample content",
                                "Assessment" to "Sample assessment"
                            )
                        )
                    )
                ),
                status = summaryStatus,
                isSummaryGenerated = true,
                isAlternateSummaryFetched = true
            ),
            onEvent = remember {
                { _: SummaryEvent -> }
            },
        )
    }
}
