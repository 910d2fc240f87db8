/*
 * Holds one composable lambda that renders ThreadsHeaderUiComponent with the label This month.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ThreadsHeaderUiComponentKt` {
    internal val `lambda$_831204494`: @Composable () -> Unit = {
        ThreadsHeaderUiComponent("This month")
    }
}
