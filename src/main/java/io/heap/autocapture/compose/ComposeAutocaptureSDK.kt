package io.heap.autocapture.compose

import io.heap.core.Heap
import io.heap.core.logs.HeapLogger

object ComposeAutocaptureSDK {
    /**
     * Register the SDK with Heap to allow Autocapture for Compose View events to be sent.
     *
     * Defaults to `false` for `enableSemanticsCapture`, preventing Compose Semantics from being captured
     *  in heapSemantics, the value can be changed to `true` to allow the Semantics data to be sent
     *
     */
    @JvmStatic
    fun register(enableSemanticsCapture: Boolean = false) {
        HeapLogger.debug("Attempting to register " + ComposeAutocaptureSource.INSTANCE.name + ".")
        // The flag lives on the shared INSTANCE, so a later register call overwrites it and
        // deregister leaves it as last set.
        ComposeAutocaptureSource.INSTANCE.semanticsCaptureDisabled = !enableSemanticsCapture
        Heap.addSource(ComposeAutocaptureSource.INSTANCE, false)
    }

    /** Deregister the Compose Autocapture SDK source from Heap. */
    @JvmStatic
    fun deregister() {
        HeapLogger.debug("Attempting to deregister " + ComposeAutocaptureSource.INSTANCE.name + ".")
        // Removal is by name, so it matches the source added above because both use the same
        // INSTANCE.
        Heap.removeSource(ComposeAutocaptureSource.INSTANCE.name)
    }
}
