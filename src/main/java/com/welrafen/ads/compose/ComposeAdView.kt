/*
 * Wraps a ComposeView in a FrameLayout so that view-based layouts can host Compose content. Both
 * constructors build and attach the ComposeView, and content is supplied later through setContent.
 */
package com.welrafen.ads.compose

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

class ComposeAdView : FrameLayout {
    /**
     * Set by initViews from either constructor, so it is ready before setContent or
     * setOnClickListener can run.
     */
    private lateinit var composeView: ComposeView

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context, attrs)
    }

    private fun initViews(
        context: Context,
        attrs: AttributeSet?
    ) {
        composeView = ComposeView(context)
        // The composition is disposed when the view tree's lifecycle is destroyed, not on detach,
        // so the content survives being detached and reattached.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        addView(composeView)
    }

    fun setContent(composable: @Composable () -> Unit) {
        composeView.setContent {
            composable()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Clicks on the inner ComposeView reach this listener, not the frame itself.
        composeView.setOnClickListener(l)
    }
}
