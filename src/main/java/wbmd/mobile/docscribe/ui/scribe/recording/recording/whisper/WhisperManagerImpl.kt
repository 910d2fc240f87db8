/*
 * Wraps a single speech recognizer instance. Construction copies model asset files into app
 * storage, loads the model and registers this object as the recognizer's callback. Audio samples
 * pass straight through to the recognizer. Its status and text callbacks are forwarded to the
 * listener given to setListener, which must be called before the first callback arrives.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import wbmd.mobile.docscribe.ui.scribe.download.helper.FileHelper
import wbmd.mobile.docscribe.whisper.asr.IWhisperListener
import wbmd.mobile.docscribe.whisper.asr.ALT_Whisper as Whisper
import wbmd.mobile.docscribe.whisper.asr.WhisperStatus
import wbmd.mobile.docscribe.whisper.utils.FileUtil

class WhisperManagerImpl(
    private val context: Context
) : IWhisperListener, WhisperManager {
    companion object {
        val TAG: String = "STT"
    }

    /**
     * Stays uninitialized until setListener runs, so a recognizer callback that arrives earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: WhisperListener

    private val extensionsToCopy = arrayOf("pcm", "bin", "wav", "tflite")

    private var mWhisper: Whisper = Whisper()

    val handler: Handler = Handler(Looper.getMainLooper())

    init {
        FileUtil.copyAssetsWithExtensionsToDataFolder(context, extensionsToCopy)
        mWhisper.loadModel(
            FileHelper.getFile(context, "whisper-tiny-en.tflite").absolutePath,
            FileUtil.getFilePath(context, "filters_vocab_en.bin"), false
        )
        mWhisper.setListener(this)

    }

    override fun onUpdateReceived(status: WhisperStatus) {
        listener.updateTranscribeStatus(status)
    }

    override fun onResultReceived(result: String?) {
        listener.updateTranscribeText(result)
    }


    override fun writeBuffer(samples: FloatArray, isLastSample: Boolean) {
        mWhisper.writeBuffer(samples, isLastSample)
    }

    /**
     * This only logs a message and sends nothing to the recognizer.
     */
    override fun recordIsFinished() {
        Log.d("result", "Recording is finished")
    }

    override fun setListener(listener: WhisperListener) {
        // Replaces any earlier listener, so only the most recently set one receives callbacks.
        this.listener = listener
    }

    override val whisper: Whisper
        get() {
            return mWhisper
        }

}
