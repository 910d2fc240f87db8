/*
 * Wraps the chosen node so that a GestureTarget carries it to UnifiedTargetPositionResolver, which
 * reads it back by type.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.core.communication.analytics.model.UiNode

internal data class UnifiedGestureTargetPayload(val node: UiNode) : GestureTarget.Payload
