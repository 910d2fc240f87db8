/*
 * Wraps one Whisper instance for the recorder. Construction copies bundled model assets into app
 * storage, loads the model from those files, and registers itself as that instance's listener.
 * Status and result callbacks are relayed to a WhisperListener, which setListener must supply
 * before any callback arrives. Sample writes pass straight through to the same instance that
 * getWhisper returns.
 */
package wbmd.mobile.docscribe.ui.recording.recording.whisper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import wbmd.mobile.docscribe.ui.download.helper.FileHelper
import wbmd.mobile.docscribe.whisper.asr.IWhisperListener
import wbmd.mobile.docscribe.whisper.asr.Whisper
import wbmd.mobile.docscribe.whisper.asr.WhisperStatus
import wbmd.mobile.docscribe.whisper.utils.FileUtil

class WhisperManagerImpl(private val context: Context) : IWhisperListener, WhisperManager {

    private var mWhisper = Whisper()
    /**
     * lateinit, so a callback arriving before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: WhisperListener

    companion object {
        val TAG = "STT"
    }

    private val extensionsToCopy = arrayOf("pcm", "bin", "wav", "tflite")

    val handler: Handler = Handler(Looper.getMainLooper())

    init {
        // Copying runs before loadModel, which is handed file paths rather than assets.
        FileUtil.copyAssetsWithExtensionsToDataFolder(context, extensionsToCopy)
        mWhisper.loadModel(
            FileHelper.getFile(context, "whisper-tiny-en.tflite").absolutePath,
            FileUtil.getFilePath(context, "filters_vocab_en.bin"),
            false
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
        // A true isLastSample ends the stream; NewRecorder sends an empty array flagged this way.
        mWhisper.writeBuffer(samples, isLastSample)
    }

    override fun recordIsFinished() {
        Log.d("result", "Recording is finished")
    }

    override fun setListener(listener: WhisperListener) {
        this.listener = listener
    }

    override fun getWhisper(): Whisper {
        return mWhisper
    }

}
