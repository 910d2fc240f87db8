@file:Suppress("VariableNaming")

package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/**
 * These two properties hold identical indicator content but are separate values. Each is
 * initialized once with the object and reused on every use.
 */
@Suppress("ktlint:standard:property-naming", "ClassName", "ObjectPropertyName")
object `ComposableSingletons$FilterSelectionScreenKt` {
    // Loading indicator content for a centered box.
    internal val `lambda$1985708088`: @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator()
    }

    // Loading indicator content for a centered box.
    internal val `lambda$1196075366`: @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator()
    }
}
