/*
 * Marks an event builder as an app-show event by setting its app show field to the empty protobuf
 * message; ScreenShowAction passes it when tracking.
 */
package com.solraren.android.analytics.internal.listeners

import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos
import com.google.protobuf.Empty
import kotlin.jvm.internal.Lambda

/** Sets the app show payload on an event builder */
internal object AppShowEventBuilder : Lambda<Unit>(1),
    Function1<UnifiedAnalyticsEnvelopeProtos.Event.Builder, Unit> {
    override fun invoke(builder: UnifiedAnalyticsEnvelopeProtos.Event.Builder) {
        builder.setAppShow(Empty.getDefaultInstance())
    }
}
