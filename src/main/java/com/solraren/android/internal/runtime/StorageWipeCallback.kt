/*
 * Responds to a storage wipe event by recursively deleting the directory named in the local
 * storage's file configuration, then logging the wipe.
 */
package com.solraren.android.internal.runtime

import com.solraren.android.analytics.internal.features.events.storage.StorageEvents
import java.io.File

internal class StorageWipeCallback(private val localStorage: LocalStorage) : StorageEvents.WipeListener {
    override fun wipe() {
        // The configuration is read on each call, so the directory deleted is whichever one is
        // configured when the event fires.
        val fileStorageConfig = localStorage.fileStorageConfig
        fileStorageConfig.fileStorageUtil.deleteRecursive(File(fileStorageConfig.storageDirectory))
        LocalStorage.LOGGER.i("Wiped storage.")
    }
}
