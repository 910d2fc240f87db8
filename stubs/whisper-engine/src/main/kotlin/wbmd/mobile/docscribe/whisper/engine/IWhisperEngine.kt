// Stand-in: the interface of the native Whisper engine (JNI + TFLite), written from ALT_Whisper's calls.
package wbmd.mobile.docscribe.whisper.engine

import java.io.IOException

interface IWhisperEngine {
    /** Progress listener of the engine; the app passes its IWhisperListener. */
    fun setUpdateListener(listener: Any?)

    @Throws(IOException::class)
    fun initialize(modelPath: String, vocabPath: String, multilingual: Boolean): Boolean

    fun transcribeBuffer(samples: FloatArray): String
}
