/*
 * Adapts an Android ToneGenerator to IToneGenerator, forwarding each call unchanged.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import android.media.ToneGenerator

class ToneGeneratorWrapper(private val toneGenerator: ToneGenerator) : IToneGenerator {
    override fun startTone(toneType: Int, durationMs: Int) {
        toneGenerator.startTone(toneType, durationMs)
    }

    override fun stopTone() {
        toneGenerator.stopTone()
    }

    /**
     * After release, the wrapped ToneGenerator cannot be reused.
     */
    override fun release() {
        toneGenerator.release()
    }
}
