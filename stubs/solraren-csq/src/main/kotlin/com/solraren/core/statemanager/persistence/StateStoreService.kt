// Stand-in for the analytics SDK's state store (absent): saves the persisted part of the SDK state to a
// file in the app's files folder, off the caller's thread, and loads it back at start.
package com.solraren.core.statemanager.persistence

import android.content.Context
import com.solraren.core.statemanager.model.SdkState
import com.solraren.core.util.CsqLogger
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

interface StateStoreService {
    fun saveSdkState(state: SdkState)

    fun loadSdkState(): Stored?

    class Stored(val persistedState: SdkState.PersistedState)

    interface Provider {
        val stateStoreService: StateStoreService
    }
}

class FileStateStoreService(private val file: File, private val scope: CoroutineScope) : StateStoreService {
    private val lock = Any()

    override fun saveSdkState(state: SdkState) {
        val persisted = state.persistedState
        scope.launch {
            synchronized(lock) {
                runCatching { ObjectOutputStream(file.outputStream()).use { it.writeObject(persisted) } }
                    .onFailure { CsqLogger.e("Could not save the SDK state", it) }
            }
        }
    }

    override fun loadSdkState(): StateStoreService.Stored? = synchronized(lock) {
        if (!file.exists()) return null
        runCatching {
            ObjectInputStream(file.inputStream()).use { StateStoreService.Stored(it.readObject() as SdkState.PersistedState) }
        }.getOrNull()
    }

    class Provider(context: Context, scope: CoroutineScope) : StateStoreService.Provider {
        override val stateStoreService: StateStoreService =
            FileStateStoreService(File(context.filesDir, "csq_sdk_state"), scope)
    }
}
