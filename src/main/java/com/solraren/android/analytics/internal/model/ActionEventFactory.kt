/*
 * Creates ActionEvent builders for a numeric event type and prefills the fields shared by all
 * events. createBuilder picks a builder class from the type code and falls back to a default
 * builder for codes it doesn't map. It then copies network, connection, orientation and version
 * data from DeviceInfo and the session id and screen number from the state manager. When
 * gestureState holds a non-empty last target id, that id becomes the URL. gestureState is set from
 * outside and read on every call, so the URL follows whichever gesture was stored last. The
 * factory never clears it.
 */
package com.solraren.android.analytics.internal.model

import com.solraren.android.analytics.internal.model.data.ActionEventBuilderDefault
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType0
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType1
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType10
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType16
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType18
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType19
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType2
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType21
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType22
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType23
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType24
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType25
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType26
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType28
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType29
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType30
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType4
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType5
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType6
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType8
import com.solraren.android.analytics.internal.model.data.ActionEventBuilderType9
import com.solraren.android.core.communication.analytics.model.ActionEvent
import com.solraren.android.core.features.config.Configuration
import com.solraren.android.core.system.DeviceInfo
import com.solraren.android.analytics.internal.uigestureinterceptor.gestures.GesturesInterceptor
import com.solraren.core.statemanager.SdkStateManager

internal class ActionEventFactory(
    private val deviceInfo: DeviceInfo,
    private val stateManager: SdkStateManager,
    private val configuration: Configuration,
) {
    /**
     * Buffer the last gesture intercepted
     */
    var gestureState: GesturesInterceptor? = null

    companion object {
        /**
         * Creates a builder depending on the type and sets the device and session fields on it.
         */
        @JvmStatic
        fun createBuilder(
            factory: ActionEventFactory,
            type: Int,
        ): ActionEvent.Builder {

            /**
             * Buffer the last targetId from the last gesture
             */
            val lastTargetId = factory.gestureState?.lastTargetId

            // Codes not listed, such as 3, 7, 11 to 15, 17, 20, 27 and any negative value, get the
            // default builder.
            val builder: ActionEvent.Builder =
                when (type) {
                    0 -> ActionEventBuilderType0.Builder()
                    1 -> ActionEventBuilderType1.Builder()
                    2 -> ActionEventBuilderType2.Builder()
                    4 -> ActionEventBuilderType4.Builder()
                    5 -> ActionEventBuilderType5.Builder()
                    6 -> ActionEventBuilderType6.Builder()
                    8 -> ActionEventBuilderType8.Builder()
                    9 -> ActionEventBuilderType9.Builder()
                    10 -> ActionEventBuilderType10.Builder()
                    16 -> ActionEventBuilderType16.Builder()
                    18 -> ActionEventBuilderType18.Builder()
                    19 -> ActionEventBuilderType19.Builder()
                    21 -> ActionEventBuilderType21.Builder()
                    22 -> ActionEventBuilderType22.Builder()
                    23 -> ActionEventBuilderType23.Builder()
                    24 -> ActionEventBuilderType24.Builder()
                    25 -> ActionEventBuilderType25.Builder()
                    26 -> ActionEventBuilderType26.Builder()
                    28 -> ActionEventBuilderType28.Builder()
                    29 -> ActionEventBuilderType29.Builder()
                    // Type 30 uses ActivityAppearedEvent instead of a nested Builder class.
                    30 -> ActionEventBuilderType30.ActivityAppearedEvent()
                    else -> ActionEventBuilderDefault.Builder()
                }

            // The chain depends on each setter returning the builder. Session and screen values
            // are read now, at creation, not when the event is built.
            val eventBuilder =
                builder
                    .setCarrierId(factory.deviceInfo.networkOperator)
                    .setConnectionType(factory.deviceInfo.activeConnectionType)
                    .setOrientation(factory.deviceInfo.screenOrientation)
                    .setOriginVersion(factory.deviceInfo.getVersionOrigin(factory.deviceInfo.buildInformation))
                    .setSessionNumber(factory.stateManager.getDxaSessionId())
                    .setScreenCount(factory.stateManager.getDxaScreenNumber())

            // A null or empty target id leaves the URL unset, so events without a prior gesture
            // carry no URL from here.
            if (!lastTargetId.isNullOrEmpty()) {
                eventBuilder.setUrl(lastTargetId)
            }

            // Callers add the type-specific fields to this builder before building.
            return eventBuilder
        }
    }
}
