// Stand-in for the native Whisper engine (WhisperEngineNative: JNI library + TFLite model), which
// cannot run on a JVM. It loads nothing and transcribes every buffer to empty text.
package wbmd.mobile.docscribe.whisper.engine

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

    override fun transcribeBuffer(samples: FloatArray): String = ""
}
