/*
 * Streams audio sample buffers through one background worker into a native speech engine and
 * reports status and text to a listener. Callers load the model, call start to launch the worker,
 * then push samples with writeBuffer. The worker blocks on the queue, transcribes each buffer
 * while holding a lock on the engine, and forwards each result. The loop ends on an empty buffer
 * marked last, on an interrupt, or once stop has cleared the flag and the next buffer arrives.
 * Leftover buffers are then dropped, the executor is shut down and COMPLETED is sent.
 */
package wbmd.mobile.docscribe.whisper.asr

import android.util.Log
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.RecorderStatus
import wbmd.mobile.docscribe.whisper.engine.IWhisperEngine
import wbmd.mobile.docscribe.whisper.engine.WhisperEngineNative
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

class ALT_Whisper {
    companion object {
        const val TAG: String = "Whisper"
    }

    private var mUpdateListener: IWhisperListener? = null

    // boolean flag to indicate execution status
    private val mInProgress = AtomicBoolean(false)

    // buffer for audio samples
    private val audioBufferQueue = LinkedBlockingQueue<WhisperBuffer>();

    // thread to process audio samples
    @Volatile
    private var executorService: ExecutorService = Executors.newSingleThreadExecutor()

    // whisper engine to do transcription
    private val mWhisperEngine: IWhisperEngine = WhisperEngineNative()

    // current status of the recorder
    private var recorderStatus: RecorderStatus = RecorderStatus.STOPPED

    fun setListener(listener: IWhisperListener?) {
        mUpdateListener = listener;
        mWhisperEngine.setUpdateListener(listener)
    }


    /**
     * An IOException from initialize is only logged, so loadModel returns normally whether or not
     * the model loaded.
     */
    fun loadModel(
        modelPath: String,
        vocabPath: String,
        isMultilingual: Boolean
    ) {
        try {
            this.mWhisperEngine.initialize(
                modelPath,
                vocabPath,
                isMultilingual
            )
        } catch (e: IOException) {
            Log.e(TAG, "Error...", e)
        }
    }

    /**
     * A call made while the flag is set is ignored. The executor is recreated because a finishing
     * worker shuts it down, and a new run needs a fresh one.
     */
    fun start() {
        if (mInProgress.get()) {
            Log.d(TAG, "Execution is already in progress...")
            return
        }
        mInProgress.set(true)
        if (executorService.isShutdown) {
            executorService = Executors.newSingleThreadExecutor()
        }
        startMicTranscriptionThread();
        sendUpdate(WhisperStatus.STARTED);
    }

    /**
     * Only clears the flag. A worker blocked in take keeps waiting until another buffer arrives,
     * then exits and sends COMPLETED after this STOPPED.
     */
    fun stop() {
        mInProgress.set(false)
        sendUpdate(WhisperStatus.STOPPED);
    }

    private fun sendUpdate(status: WhisperStatus) {
        mUpdateListener?.let{ e ->
            e.onUpdateReceived(status)
        }
    }

    private fun sendResult(message: String) {
        mUpdateListener?.let{ e ->
            e.onResultReceived(message)
        }
    }

    /**
     * The queue is unbounded, so put returns at once instead of blocking the audio producer.
     */
    fun writeBuffer(samples: FloatArray, isLastSample:Boolean = false) {
        audioBufferQueue.put(WhisperBuffer(samples, isLastSample))
    }

    private fun startMicTranscriptionThread() {
        executorService.submit {
            try {
                while (mInProgress.get()) {
                    val audioData = audioBufferQueue.take()
                    // an empty last buffer marks the end of the stream; COMPLETED is sent once, below
                    if (audioData.isLastSample && audioData.samples.isEmpty()) {
                        break
                    }

                    // A buffer marked last that still holds samples is transcribed, and the loop
                    // keeps going.
                    synchronized(mWhisperEngine) {
                        val result: String = mWhisperEngine.transcribeBuffer(audioData.samples)
                        sendResult(result)
                    }
                }
            }
            catch (ex: InterruptedException) {

                // Restores the interrupt status that take cleared, for example when shutdownNow
                // interrupts the worker.
                Thread.currentThread().interrupt()
            }
            finally {
                // Runs on every exit path, so COMPLETED is sent once per worker even after an
                // interrupt or an exception from the engine.
                if(!audioBufferQueue.isEmpty()) audioBufferQueue.clear()
                executorService.shutdownNow()
                mInProgress.set(false)
                sendUpdate(WhisperStatus.COMPLETED);
            }
        }
    }

    fun setStatus(status: RecorderStatus) {
        this.recorderStatus = status
    }


}
