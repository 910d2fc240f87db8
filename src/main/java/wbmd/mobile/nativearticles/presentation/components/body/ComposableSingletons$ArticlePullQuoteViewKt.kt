/*
 * Holds one composable lambda that renders ArticlePullQuoteView with a fixed quote and
 * attribution.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$ArticlePullQuoteViewKt` {
    internal val `lambda$42613913`: @Composable ()->Unit = composableLambdaInstance(
        key = 42613913,
        tracked = false,
        block = @Composable {
            // Both values are passed by name, so this call does not depend on the parameter order
            // of ArticlePullQuoteView.
            ArticlePullQuoteView(
                text = "These results challenge decades of conventional wisdom in cardiology.",
                attributed = "Dr. Jordan Example, ACC 2026"
            )
        }
    ) as @Composable ()->Unit
}
