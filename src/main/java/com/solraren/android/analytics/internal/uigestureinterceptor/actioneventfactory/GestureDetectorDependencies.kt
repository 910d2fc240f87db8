/*
 * Holds the same ten values that GestureDetector takes as constructor arguments, with the same
 * names and types, as read-only properties.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory

import android.app.Application
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedGestureTargetResolver
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedTouchTargetDetector
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.TargetPathDescriptorCreator
import com.solraren.android.analytics.internal.uigestureinterceptor.view.position.ViewPositionResolver
import com.solraren.android.analytics.internal.uigestureinterceptor.view.touchtarget.TouchTargetDetector
import com.solraren.android.core.utils.SystemInstantiable
import com.solraren.core.statemanager.SdkStateManager

/**
 * Both position resolvers may be null. GestureDetector then leaves the gesture position unset.
 */
internal class GestureDetectorDependencies(
    val application: Application,
    val systemInstantiable: SystemInstantiable,
    val touchTargetDetector: TouchTargetDetector,
    val unifiedTouchTargetDetector: UnifiedTouchTargetDetector,
    val viewPositionResolver: ViewPositionResolver?,
    val unifiedPositionResolver: ViewPositionResolver?,
    val gestureTargetResolver: GestureTargetResolver,
    val unifiedGestureTargetResolver: UnifiedGestureTargetResolver,
    val targetPathDescriptorCreator: TargetPathDescriptorCreator,
    val stateManager: SdkStateManager
)
