/*
 * Shared no-op slot for composables that need empty RowScope content.
 */
package wbmd.mobile.docscribe.ui.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@JvmField
val emptyRowContent: @Composable RowScope.() -> Unit = { }
