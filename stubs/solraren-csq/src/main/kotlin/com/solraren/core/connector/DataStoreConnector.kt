// Stand-in for the analytics SDK's event-to-store connector (absent). The stand-in keeps no events:
// turning one into the ingest messages needs the SDK's absent schemas.
package com.solraren.core.connector

import com.solraren.core.datastore.contract.DataStoreSdkOperations
import com.solraren.core.events.EventConsumer
import com.solraren.core.events.UncommittedEvent

class DataStoreConnector(private val persistance: DataStoreSdkOperations) : EventConsumer {
    override fun consume(event: UncommittedEvent) = Unit
}
