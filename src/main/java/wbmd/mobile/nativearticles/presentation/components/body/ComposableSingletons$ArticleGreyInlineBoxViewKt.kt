/*
 * Holds one composable lambda that renders ArticleGreyInlineBoxView with a fixed sample string.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$ArticleGreyInlineBoxViewKt` {
    internal val `lambda$668305305`: @Composable ()->Unit = composableLambdaInstance(
        key = 668305305,
        tracked = false,
        block = @Composable {
            // The string carries inline <b> tags, so the view is handed markup and not only plain
            // characters.
            ArticleGreyInlineBoxView(text = "<b>Clinical Pearl:</b> Consider dual antiplatelet therapy for patients with STEMI undergoing primary PCI.")
        }
    ) as @Composable ()->Unit
}
