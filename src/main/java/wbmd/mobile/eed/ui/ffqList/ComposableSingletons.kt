/*
 * Holds one shared composable lambda that renders FFQListView with fixed arguments.
 */
package wbmd.mobile.eed.ui.ffqList

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$FFQListViewKt` {
  internal val `lambda$1251292311`: @Composable () -> Unit = {
    FFQListView(list, true, false, { }, { }, { })
  }
}
