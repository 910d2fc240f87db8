/*
 * Acts as a function that sets an envelope event's user identifier from the identifier given at
 * construction. Every call writes that same value onto whichever builder it is passed.
 */
package com.solraren.android.internal.runtime

import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos
import com.solraren.proto.unifiedanalytics.ingest.v1.userIdentifierEvent

internal class UserIdentifierEventBuilder(private val hashedIdentifier: String) :
    (UnifiedAnalyticsEnvelopeProtos.Event.Builder) -> Unit {
    override fun invoke(builder: UnifiedAnalyticsEnvelopeProtos.Event.Builder) {
        builder.setUserIdentifier(
            userIdentifierEvent {
                // The string is stored exactly as given, and no hashing happens here.
                customHashedIdentifier = hashedIdentifier
            },
        )
    }
}
