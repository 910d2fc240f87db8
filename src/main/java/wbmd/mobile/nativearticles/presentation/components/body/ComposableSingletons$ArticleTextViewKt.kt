/*
 * Holds two composable lambdas that render ArticleTextView. One renders body text with inline <b>
 * markup and no style, and the other renders a short heading styled with headingLevel = 2.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import wbmd.mobile.nativearticles.data.model.ArticleText

internal object `ComposableSingletons$ArticleTextViewKt` {
    internal val `lambda$1103993383`: @Composable ()->Unit = composableLambdaInstance(
        key = 1103993383,
        tracked = false,
        block = @Composable {
            // Passing null for style leaves the choice of styling to ArticleTextView itself.
            ArticleTextView(
                text = "New data from the ACC 2026 annual scientific sessions highlight <b>significant reductions</b> in cardiovascular mortality.",
                style = null
            )
        }
    ) as @Composable ()->Unit
    internal val `lambda$1466312115`: @Composable ()->Unit = composableLambdaInstance(
        key = 1466312115,
        tracked = false,
        block = @Composable {
            // The Style is built inline with only headingLevel set, so its other fields keep their
            // defaults.
            ArticleTextView(
                text = "Key Clinical Findings",
                style = ArticleText.Style(headingLevel = 2)
            )
        }
    ) as @Composable ()->Unit
}
