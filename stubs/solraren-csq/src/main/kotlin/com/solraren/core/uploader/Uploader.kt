// Stand-in for the analytics SDK's batch uploader (absent): it uploads nothing.
package com.solraren.core.uploader

import com.solraren.core.datastore.contract.DataStoreUploaderOperations
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.util.NetworkStatus

class BatchUploaderService

class BatchUploaderOrchestrator internal constructor(
    private val service: BatchUploaderService,
    private val dataStore: DataStoreUploaderOperations,
    private val stateManager: SdkStateManager,
    private val networkStatus: NetworkStatus,
)
