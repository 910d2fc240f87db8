/*
 * Builds every Core service from injected providers and wires them together. The state manager
 * comes first because the event source, screen-view dispatcher and upload orchestrator all take
 * it. The three data store views come from one provider. An upload orchestrator, which is not part
 * of Core, joins the uploader view, the state manager and a network status check.
 */
package com.solraren.core

import android.content.Context

import com.solraren.core.datastore.DataStoreService
import com.solraren.core.datastore.contract.DataStorePrunerOperations
import com.solraren.core.datastore.contract.DataStoreSdkOperations
import com.solraren.core.datastore.contract.DataStoreUploaderOperations
import com.solraren.core.events.EventSource
import com.solraren.core.events.ManualScreenViewDispatcher
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.statemanager.persistence.StateStoreService
import com.solraren.core.uploader.BatchUploaderOrchestrator
import com.solraren.core.uploader.BatchUploaderService
import com.solraren.core.util.ApplicationInfo
import com.solraren.core.util.ApplicationInfoBuilder
import com.solraren.core.util.CsqLogger
import com.solraren.core.util.NetworkStatus

internal class CoreImpl(
    context: Context,
    stateStoreService: StateStoreService.Provider,
    dataStoreServiceProvider: DataStoreService.Provider,
    contextInfoBuilder: ApplicationInfoBuilder.Provider
) : Core {
    override val stateManager: SdkStateManager = SdkStateManager(stateStoreService, contextInfoBuilder)
    override val dataStoreSdkOperations: DataStoreSdkOperations = dataStoreServiceProvider.getDataStoreSdkOperations()
    override val dataStoreUploaderOperations: DataStoreUploaderOperations =
        dataStoreServiceProvider.getDataStoreUploaderOperations()
    override val dataStorePrunerOperations: DataStorePrunerOperations = dataStoreServiceProvider.getDataStorePrunerOperations()
    /**
     * This is the CsqLogger object itself, so every CoreImpl shares one logger.
     */
    override val logger: CsqLogger = CsqLogger
    override val applicationInfo: ApplicationInfo = contextInfoBuilder.infoBuilder.applicationInfo
    /**
     * Property initializers run top to bottom. Moving this above stateManager would hand
     * EventSource a null reference at runtime.
     */
    override val eventSource: EventSource = EventSource(stateManager, context)
    override val screenViewDispatcher = ManualScreenViewDispatcher(stateManager, eventSource)

    /**
     * This property is not on Core, so a caller needs a CoreImpl reference to reach it.
     */
    val uploaderOrchestrator: BatchUploaderOrchestrator = BatchUploaderOrchestrator(
        BatchUploaderService(),
        dataStoreUploaderOperations,
        stateManager,
        NetworkStatus(context)
    )
}
