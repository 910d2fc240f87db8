package wbmd.mobile.docscribe.ui.recording.recording.recorder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import wbmd.mobile.docscribe.ui.recording.recording.whisper.WhisperManager

/**
 * Recorder responsible for recording audio and processing.
 */
class NewRecorder(
    val listener: RecorderListener, val fileRecordManager: FileRecordManager,
    val whisperManager: WhisperManager
) : AudioRecorder {

    companion object {
        const val TAG = "Recorder"

        private const val SPEAKING_THRESHOLD_LOW = 1000
        private const val SPEAKING_THRESHOLD_MEDIUM = 5000
        private const val SPEAKING_THRESHOLD_LOUD = 9000
    }

    private var timer = Timer()
    private val inProgress = AtomicBoolean(false)
    private val isFinishing = AtomicBoolean(false)
    private val recordLock = Mutex()
    private val recordSession = AtomicInteger(0)


    /**
     * Ignored while recording is in progress or finishing. Recording loops take turns on a
     * lock, so two loops never read the microphone at once.
     */
    override fun start() {
        if (!isFinishing() && inProgress.compareAndSet(false, true)) {
            val session = recordSession.incrementAndGet()
            startTimer()
            whisperManager.getWhisper().start()
            sendUpdate(RecorderStatus.RECORDING)
            CoroutineScope(Dispatchers.Default).launch {
                recordLock.withLock { record() }
                // A later start owns the flag, so only the latest session clears it.
                if (recordSession.get() == session) inProgress.set(false)
            }
        }
    }

    /**
     * Start timer to update the time.
     */
    private fun startTimer() {
        // Make sure a previously started timer does not keep running
        timer.cancel()
        // A cancelled Timer cannot schedule again, so a fresh one is needed. It fires immediately,
        // then every 1000 ms on the timer's own thread.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                listener.timeUpdate()
            }
        }, Date(), 1000)
    }

    private fun readSpeakingBuffer(audioData: ByteArray, bytesRead: Int) {
        val volume = calculateVolume(audioData, bytesRead)
        val level = detectSpeakingLevel(volume)
        listener.voiceVolumeUpdate(level)
    }

    /**
     * Stop the timer.
     */
    private fun stopTimer() {
        timer.cancel()
    }

    override fun resume() {
        startTimer()
        sendUpdate(RecorderStatus.RECORDING)
        start()
    }

    override fun pause() {
        stopTimer()
        sendUpdate(RecorderStatus.PAUSED)
        inProgress.set(false)
    }

    override fun stop() {
        stopTimer()
        sendUpdate(RecorderStatus.STOPPED)
        inProgress.set(false)
    }

    override fun finish() {
        stopTimer()
        isFinishing.set(true)
        inProgress.set(false)
        // The running loop passes on its last audio first; the stream ends after it.
        CoroutineScope(Dispatchers.Default).launch {
            recordLock.withLock { if (isFinishing()) setFinish() }
        }
    }

    private fun isInProgress(): Boolean {
        return inProgress.get()
    }

    private fun isFinishing(): Boolean {
        return isFinishing.get()
    }

    private fun sendData(samples: FloatArray, isLastSample: Boolean = false) {
        whisperManager.writeBuffer(samples, isLastSample)
    }

    private fun sendUpdate(status: RecorderStatus) {
        whisperManager.getWhisper().setStatus(status)
    }

    private fun record() {
        try {
            val channelConfig = AudioFormat.CHANNEL_IN_MONO
            val sampleRate = 16000
            val audioFormat = AudioFormat.ENCODING_PCM_16BIT
            val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

            val audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate, channelConfig, audioFormat, bufferSize
            )
            try {
                audioRecord.startRecording()

                // 16000 samples per second of mono 16-bit audio is 2 bytes each: 32000 bytes per
                // second.
                val logChunkSize = 32000 // 1 second in bytes
                // 160000 bytes is 5 seconds of audio. It is drained every 3 seconds (96000 bytes), so
                // it does not fill between drains.
                val bufferRealtime = ByteBuffer.allocateDirect(16000 * 10) // 5 seconds buffer

                val buffer = ByteArray(bufferSize)
                var totalBytesRead = 0
                var lastLoggedChunk = 0


                // The loop ends once recording stops; what is left in the buffer is passed on after it.
                while (isInProgress()) {
                    val bytesRead = audioRecord.read(buffer, 0, bufferSize)
                    if (bytesRead > 0) {
                        bufferRealtime.put(buffer, 0, bytesRead)

                        readSpeakingBuffer(buffer, bytesRead)
                        totalBytesRead += bytesRead


                        val currentChunk = totalBytesRead / logChunkSize

                        // Acts once per second boundary. For example, 96000 total bytes gives chunk 3,
                        // which triggers processing.
                        if (lastLoggedChunk != currentChunk) {
                            // Every 3 seconds process data
                            if (currentChunk % 3 == 0) {
                                processBuffer(bufferRealtime)
                            }
                            lastLoggedChunk = currentChunk
                        }


                    } else {
                        // A read of zero or less (a negative value is an error code) ends recording;
                        // the recorder is still stopped and released below.
                        Log.d(TAG, "AudioRecord error, bytes read: $bytesRead")
                        break
                    }
                }

                // Pass on the audio read since the last drain, ending the stream when finishing.
                processBuffer(bufferRealtime)
            } finally {
                try {
                    audioRecord.stop()
                } finally {
                    audioRecord.release()
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error...", e)
            stopTimer()
            sendUpdate(RecorderStatus.STOPPED)
        }
    }


    /**
     * Processes the audio data from the buffer.
     *
     * This method takes a buffer containing audio data and performs the following steps:
     * 1. Prepares the buffer for reading.
     * 2. Reads the audio data from the buffer.
     * 3. Normalizes the audio data.
     * 4. Sends the normalized data based on whatever is finishing or not.
     *
     * @param bufferRealtime The buffer containing the audio data.
     */
    private fun processBuffer(bufferRealtime: ByteBuffer) {
        // flip exposes everything written since the last drain. clear afterwards resets the buffer
        // for new writes.
        bufferRealtime.flip()
        bufferRealtime.order(ByteOrder.nativeOrder())
        val samples = FloatArray(bufferRealtime.remaining() / 2)
        for (i in samples.indices) {
            // Two bytes make one sample; dividing by 32768 maps it into [-1, 1). For example,
            // 16384 becomes 0.5.
            samples[i] = bufferRealtime.short / 32768.0f
        }
        bufferRealtime.clear()
        sendDataBasedOnStatus(samples)
    }

    private fun sendDataBasedOnStatus(samples: FloatArray) {
        if (isFinishing()) {
            sendData(samples)
            setFinish()
        } else {
            sendData(samples)
        }
    }

    private fun setFinish() {
        // An empty array marked as the last sample ends the stream. Clearing isFinishing allows
        // start again.
        sendData(FloatArray(0), isLastSample = true)
        sendUpdate(RecorderStatus.FINISHED)
        isFinishing.set(false)
    }

    private fun calculateVolume(buffer: ByteArray, bytesRead: Int): Int {
        var sumOfSquares = 0.0
        // Two bytes make one 16-bit sample, in the same order as processBuffer reads them.
        val samples = ByteBuffer.wrap(buffer, 0, bytesRead).order(ByteOrder.nativeOrder()).asShortBuffer()
        val sampleCount = samples.remaining()
        for (i in 0 until sampleCount) {
            val sample = samples.get(i).toDouble()
            sumOfSquares += sample * sample
        }
        // The only caller passes bytesRead > 0; a lone byte holds no sample and the NaN result
        // converts to 0. For example, an RMS of 50 gives a volume of 500.
        val rootMeanSquare = sqrt(sumOfSquares / sampleCount)
        return (rootMeanSquare * 10).toInt() // Scale up the volume
    }

    private fun detectSpeakingLevel(volume: Int): SpeakingLevel {
        // Ranges are half-open: 1000 is LOW, 5000 is MEDIUM, 9000 is LOUD.
        return when {
            volume < SPEAKING_THRESHOLD_LOW -> SpeakingLevel.SILENCE
            volume in SPEAKING_THRESHOLD_LOW until SPEAKING_THRESHOLD_MEDIUM -> SpeakingLevel.LOW
            volume in SPEAKING_THRESHOLD_MEDIUM until SPEAKING_THRESHOLD_LOUD -> SpeakingLevel.MEDIUM
            else -> SpeakingLevel.LOUD
        }
    }


}
