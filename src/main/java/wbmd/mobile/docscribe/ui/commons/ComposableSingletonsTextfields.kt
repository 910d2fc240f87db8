/*
 * Stores a composable lambda with a RowScope receiver, so it only runs inside a Row-like scope,
 * showing the fixed label "Move Cursor to End".
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val TextfieldsLambdaMinus470847503: @Composable RowScope.() -> Unit = @Composable {
                Text(text = "Move Cursor to End")
              }
