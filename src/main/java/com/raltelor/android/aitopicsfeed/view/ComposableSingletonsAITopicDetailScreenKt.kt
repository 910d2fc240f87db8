package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Provides a cached instance of the lambda.
 * This avoids re-creating the lambda during recompositions.
 */
object ComposableSingletonsAITopicDetailScreenKt {

    /** A composable that renders nothing. */
    val emptyComposable: @Composable () -> Unit = {}

    /** A list item that adds a 40dp vertical spacer. */
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(40.dp))
    }
}
