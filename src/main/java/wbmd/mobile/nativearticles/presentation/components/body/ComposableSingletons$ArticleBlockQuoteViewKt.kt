/*
 * Holds one composable lambda that renders ArticleBlockQuoteView with a fixed sample sentence.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$ArticleBlockQuoteViewKt` {
    /**
     * Built once when the object is initialized, and its block captures no values, so every caller
     * shares this one instance.
     */
    internal val `lambda$-1689428125`: @Composable ()->Unit = composableLambdaInstance(
        key = -1689428125,
        tracked = false,
        block = @Composable {
            ArticleBlockQuoteView(text = "The findings suggest a paradigm shift in how we approach first-line therapy for hypertension.")
        }
    ) as @Composable ()->Unit
}
