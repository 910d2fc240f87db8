/*
 * Forwards each tone call unchanged to a wrapped Android ToneGenerator behind IToneGenerator, so
 * callers depend on the interface instead of the platform class.
 */
package wbmd.mobile.docscribe.utils

import android.media.ToneGenerator

class ToneGeneratorWrapper(private val toneGenerator: ToneGenerator) : IToneGenerator {
    override fun startTone(toneType: Int, durationMs: Int) {
        toneGenerator.startTone(toneType, durationMs)
    }

    override fun stopTone() {
        toneGenerator.stopTone()
    }

    override fun release() {
        toneGenerator.release()
    }
}
