/*
 * Holds two composable lambdas that each render ArticleListView with three fixed items. One passes
 * ArticleList.Type.Ordered and the other passes Unordered. Both pass null as the third argument
 * and paint the theme background behind the list.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import wbmd.mobile.nativearticles.data.model.ArticleList

internal object `ComposableSingletons$ArticleListViewKt` {
    internal val `lambda$2011987464`: @Composable ()->Unit = composableLambdaInstance(
        key = 2011987464,
        tracked = false,
        block = @Composable {
            // MaterialTheme.colorScheme is read inside the composable block. The background color
            // therefore comes from whatever theme wraps the caller when it renders, not from
            // anything fixed when the object is built.
            ArticleListView(
                ArticleList.Type.Ordered,
                listOf(
                    ArticleList(text = "Reduce LDL cholesterol below 70 mg/dL"),
                    ArticleList(text = "Initiate statin therapy within 24 hours"),
                    ArticleList(text = "Schedule follow-up echocardiogram")
                ),
                null,
                modifier = Modifier.background(color = MaterialTheme.colorScheme.background)
            )
        }
    ) as @Composable ()->Unit
    internal val `lambda$893383073`: @Composable ()->Unit = composableLambdaInstance(
        key = 893383073,
        tracked = false,
        block = @Composable {
            // Same argument shape and modifier as the ordered lambda. Only the list type and the
            // item texts differ.
            ArticleListView(
                ArticleList.Type.Unordered,
                listOf(
                    ArticleList(text = "Hypertension"),
                    ArticleList(text = "Type 2 diabetes"),
                    ArticleList(text = "Obesity (BMI > 30)")
                ),
                null,
                modifier = Modifier.background(color = MaterialTheme.colorScheme.background)
            )
        }
    ) as @Composable ()->Unit
}
