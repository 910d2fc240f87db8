/*
 * Declares the shared services that an initialized SDK exposes: state manager, data store access,
 * logger, application info, event source and manual screen-view dispatcher. CoreImpl builds them
 * and CoreSdk publishes one instance.
 */
package com.solraren.core

import com.solraren.core.datastore.contract.DataStorePrunerOperations
import com.solraren.core.datastore.contract.DataStoreSdkOperations
import com.solraren.core.datastore.contract.DataStoreUploaderOperations
import com.solraren.core.events.EventSource
import com.solraren.core.events.ManualScreenViewDispatcher
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.util.ApplicationInfo
import com.solraren.core.util.CsqLogger

interface Core {
    val stateManager: SdkStateManager
    /**
     * The three data store properties are separate views from one provider, one each for the SDK,
     * uploader and pruner sides.
     */
    val dataStoreSdkOperations: DataStoreSdkOperations
    val dataStoreUploaderOperations: DataStoreUploaderOperations
    val dataStorePrunerOperations: DataStorePrunerOperations
    val logger: CsqLogger
    val applicationInfo: ApplicationInfo
    val eventSource: EventSource
    val screenViewDispatcher: ManualScreenViewDispatcher
}
