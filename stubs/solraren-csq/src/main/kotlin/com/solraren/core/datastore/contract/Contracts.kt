// Stand-in for the analytics SDK's data-store contracts (absent): what the SDK, the uploader and the
// pruner may do with the pending events that DataStoreService keeps.
package com.solraren.core.datastore.contract

import com.solraren.core.datastore.model.PendingEvent
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos.BatchHeader
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos.Event
import kotlinx.coroutines.flow.Flow

interface DataStoreSdkOperations {
    fun insertPendingEvent(event: Event, batchHeader: BatchHeader)

    interface Provider {
        fun getDataStoreSdkOperations(): DataStoreSdkOperations
    }
}

interface DataStoreUploaderOperations {
    val pendingEvents: Flow<PendingEvent>

    fun deleteSentEvents(identifiers: List<Long>)

    interface Provider {
        fun getDataStoreUploaderOperations(): DataStoreUploaderOperations
    }
}

interface DataStorePrunerOperations {
    fun pruneStaleData(maxSessionAge: Long)

    fun pruneOldestSession()

    interface Provider {
        fun getDataStorePrunerOperations(): DataStorePrunerOperations
    }
}
