/*
 * Carries the Compose node chosen for a tap, read back by ComposeTargetPositionResolver through a
 * safe cast.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy

import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget.GestureTargetPayload
import com.solraren.android.core.communication.compose.ViewNode

data class ComposeGestureTargetPayload(val node: ViewNode) : GestureTargetPayload
