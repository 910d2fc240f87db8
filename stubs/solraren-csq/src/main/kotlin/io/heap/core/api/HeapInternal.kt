// Stand-in for the Product Analytics core's internal entry (absent): start, pause and text masking.
package io.heap.core.api

import android.content.Context
import io.heap.core.Heap

object HeapInternal {
    private var startRequested = false
    private var paused = false
    private var textsMasked = false

    fun notifyStartRequested(context: Context) {
        startRequested = true
    }

    fun start(context: Context) {
        paused = false
        Heap.startRecording(Heap.getEnvironmentId())
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun maskTexts(masked: Boolean) {
        textsMasked = masked
    }
}
