/*
 * Holds two composable lambdas. The first renders ArticleTableView from a fixed three-column
 * ArticleTable.Data whose first row is a header. The second lays out a localized show-more label
 * followed by a down-arrow icon. It needs a RowScope receiver.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.ArticleTable

internal object `ComposableSingletons$ArticleTableViewKt` {
    internal val `lambda$-542531591`: @Composable ()->Unit = composableLambdaInstance(
        key = -542531591,
        tracked = false,
        block = @Composable {
            // Each row has three cells, matching the header's three columns. Only the first row
            // sets isHeader = true, and the other two take Row's default. The trailing true and
            // the title are passed to ArticleTable.Data by position.
            ArticleTableView(
                table = ArticleTable.Data(
                    listOf(
                        ArticleTable.Row(
                            cells = listOf(
                                ArticleTable.Cell(text = "Metric"),
                                ArticleTable.Cell(text = "Treatment A"),
                                ArticleTable.Cell(text = "Treatment B")
                            ),
                            isHeader = true
                        ),
                        ArticleTable.Row(
                            cells = listOf(
                                ArticleTable.Cell(text = "30-day mortality"),
                                ArticleTable.Cell(text = "3.2%"),
                                ArticleTable.Cell(text = "5.1%")
                            )
                        ),
                        ArticleTable.Row(
                            cells = listOf(
                                ArticleTable.Cell(text = "Readmission rate"),
                                ArticleTable.Cell(text = "12%"),
                                ArticleTable.Cell(text = "18%")
                            )
                        )
                    ),
                    true,
                    "Comparison of Treatment Outcomes"
                )
            )
        }
    ) as @Composable ()->Unit
    /**
     * This block has a RowScope receiver, so it can only be invoked where a RowScope is available,
     * such as a Row's content.
     */
    internal val `lambda$438749654`: @Composable RowScope.()->Unit = composableLambdaInstance(
        key = 438749654,
        tracked = false,
        block = @Composable fun RowScope.() {
            // Text comes before Icon, so the label sits at the start of the arrow. stringResource
            // resolves the label during composition, so it follows the current locale.
            Text(
                text = stringResource(R.string.article_show_more),
                style = MaterialTheme.typography.bodyLarge
            )
            // A null contentDescription leaves the icon unlabeled for accessibility, so the text
            // carries the meaning. The icon is fixed at 20.dp.
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_keyboard_arrow_down_24),
                contentDescription = null,
                modifier = Modifier.size(size = 20.dp)
            )
        }
    ) as @Composable RowScope.()->Unit
}
