/*
 * Pairs a view filter with a ViewNode.Context so that both travel together as one value.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import android.view.View
import androidx.core.util.Predicate
import com.solraren.android.analytics.internal.model.ViewNode

internal class ViewFilterContext(
    val viewFilter: Predicate<View>,
    val context: ViewNode.Context,
)
