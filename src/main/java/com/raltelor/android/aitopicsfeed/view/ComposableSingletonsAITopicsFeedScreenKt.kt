package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * This file provides an optimized way to handle lambdas in Jetpack Compose,
 * ensuring they are not recreated on every recomposition.
 *
 * This is done by creating "singletons" of the composable lambdas.
 * By caching these lambdas, we provide a stable reference (`that doesn't change`)
 * to lazy list items, preventing them from recomposing unnecessarily.
 */
object ComposableSingletonsAITopicsFeedScreenKt {

    /**
     * A cached lambda for the skeleton loading item.
     * The returned Composable function always emits the same skeleton view.
     */
    val skeletonItem: @Composable LazyItemScope.() -> Unit = {
        AITopicsFeedSkeletonView()
    }

    /**
     * A cached lambda for the end-of-list indicator.
     * The returned Composable function always emits the same end view.
     */
    val endItem: @Composable LazyItemScope.() -> Unit = {
        AITopicsFeedEndView()
    }
}
