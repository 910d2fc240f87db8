/*
 * Holds two shared composable lambdas. One renders ArticleComponentView around a fixed
 * ArticleText. The other calls ArticleComponentViewShimmer with no arguments.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import wbmd.mobile.nativearticles.data.model.ArticleText
import wbmd.mobile.nativearticles.domain.qna.FormsSnapshot

internal object `ComposableSingletons$ArticleComponentViewKt` {
    internal val `lambda$814738278`: @Composable ()->Unit = composableLambdaInstance(
        key = 814738278,
        tracked = false,
        block = @Composable {
            // The two middle arguments are null and FormsSnapshot() takes its default arguments.
            // onEvent is an empty lambda, so every event the view reports is dropped.
            ArticleComponentView(
                ArticleText(text = "New data from ACC 2026 highlight significant reductions in cardiovascular mortality among high-risk patients."),
                null,
                null,
                FormsSnapshot(),
                onEvent = {}
            )
        }
    ) as @Composable ()->Unit
    internal val `lambda$-247593280`: @Composable ()->Unit = composableLambdaInstance(
        key = -247593280,
        tracked = false,
        block = @Composable {
            ArticleComponentViewShimmer()
        }
    ) as @Composable ()->Unit
}
