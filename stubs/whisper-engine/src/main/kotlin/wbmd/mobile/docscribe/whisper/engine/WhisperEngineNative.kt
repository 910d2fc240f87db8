// Stand-in for the native Whisper engine (WhisperEngineNative: JNI library + TFLite model), which
// cannot run on a JVM. It loads nothing; a buffer holding sound is "transcribed" to a plain marker
// naming its length, a silent buffer to empty text.
package wbmd.mobile.docscribe.whisper.engine

import java.util.Locale
import kotlin.math.sqrt

class WhisperEngineNative : IWhisperEngine {
    private var listener: Any? = null
    var isInitialized: Boolean = false
        private set

    override fun setUpdateListener(listener: Any?) {
        this.listener = listener
    }

    override fun initialize(modelPath: String, vocabPath: String, multilingual: Boolean): Boolean {
        isInitialized = true
        return true
    }

    /** Samples are 16 kHz mono in [-1, 1). */
    override fun transcribeBuffer(samples: FloatArray): String {
        if (samples.isEmpty()) return ""
        var sum = 0.0
        for (s in samples) sum += s.toDouble() * s
        if (sqrt(sum / samples.size) < 0.01) return ""
        return String.format(Locale.ROOT, "[speech %.1f s] ", samples.size / 16000.0)
    }
}
