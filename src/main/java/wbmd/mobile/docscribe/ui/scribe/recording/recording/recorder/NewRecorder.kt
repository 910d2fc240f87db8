/*
 * Records 16 kHz mono 16-bit PCM from the microphone in a background coroutine and streams it to
 * the whisper manager as float samples. Each chunk read goes through WebRTC voice detection and an
 * RMS volume meter, and the resulting SpeakingLevel goes to the listener. The same bytes pile up
 * in a five-second buffer, which is converted and sent at every third second of audio and once
 * more when the loop exits. Two atomic flags, a mutex and a session counter coordinate start,
 * pause, stop and finish. Finish makes the final drain end the stream with an empty last sample.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import com.konovalov.vad.webrtc.VadWebRTC
import com.konovalov.vad.webrtc.config.FrameSize
import com.konovalov.vad.webrtc.config.Mode
import com.konovalov.vad.webrtc.config.SampleRate
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.ArrayDeque
import kotlin.math.log10
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper.WhisperManager

/**
 * One instance can run several sessions in turn; the timer, flags and volume history outlive each
 * session.
 */
class NewRecorder(
    val listener: RecorderListener,
    val fileRecordManager: FileRecordManager,
    val whisperManager: WhisperManager,
) : AudioRecorder {
    /**
     * inProgress keeps the read loop running. isFinishing makes the loop's last chunk end the
     * stream.
     */
    private val inProgress = AtomicBoolean(false)
    private val isFinishing = AtomicBoolean(false)
    private val recordLock = Mutex()
    /**
     * Incremented by each start that begins a loop, so a loop can tell whether a newer start has
     * taken over inProgress.
     */
    private val recordSession = AtomicInteger(0)
    /**
     * Reassigned by each startTimer, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private var timer = Timer()
    /**
     * Holds the last ten raw volumes, oldest first, for smoothVolume; it is not cleared between
     * sessions.
     */
    private var volumeHistory = ArrayDeque<Int>(10)

    /**
     * Built on first use, which is the first chunk on the recording thread. A frame of 480 samples
     * at 16 kHz lasts 30 ms.
     */
    private val vad by lazy {
        VadWebRTC(
            sampleRate = SampleRate.SAMPLE_RATE_16K,
            frameSize = FrameSize.FRAME_SIZE_480,
            mode = Mode.VERY_AGGRESSIVE,
            150,
            500,
        )
    }

    override fun start() {
        // A start call is ignored while a recording or a finish is already under way. Recording
        // loops take turns on a lock, so two loops never read the microphone at once.
        if (!isFinishing.get() && inProgress.compareAndSet(false, true)) {
            val session = recordSession.incrementAndGet()
            startTimer()
            whisperManager.whisper.start()
            sendUpdate(RecorderStatus.RECORDING)
            CoroutineScope(Dispatchers.Default).launch {
                recordLock.withLock { record() }
                // A later start owns the flag, so only the latest session clears it.
                if (recordSession.get() == session) inProgress.set(false)
            }
        }
    }

    private fun startTimer() {
        // Stop any running timer so only one keeps sending time updates
        timer.cancel()
        timer = Timer().apply {
            // The first run fires at once, since Date() is now, and then repeats every 1000 ms.
            schedule(object : TimerTask() {
                override fun run() {
                    listener.timeUpdate()
                }
            }, Date(), 1000)
        }
    }

    /**
     * Volume is smoothed even when no speech is detected, so the history keeps the real level. A
     * non-speech chunk still reports SILENCE, because 0 falls in the lowest band.
     */
    private fun readSpeakingBuffer(audioData: ByteArray, bytesRead: Int) {
        val isSpeaking = checkVadProcess(audioData, bytesRead)
        val volume = smoothVolume(calculateVolume(audioData, bytesRead))
        val speakingLevel = detectSpeakingLevel(if (isSpeaking) volume else 0)
        listener.voiceVolumeUpdate(speakingLevel)
    }

    private fun stopTimer() {
        timer.cancel()
    }

    /**
     * When start begins a new loop, it repeats the timer restart and the status update. If a loop
     * is still running or a finish is pending, start does nothing and only these two steps take
     * effect.
     */
    override fun resume() {
        startTimer()
        sendUpdate(RecorderStatus.RECORDING)
        start()
    }

    /**
     * Clearing inProgress ends the loop after its current read. The loop then sends what is
     * buffered but does not end the stream, because isFinishing stays false.
     */
    override fun pause() {
        stopTimer()
        sendUpdate(RecorderStatus.PAUSED)
        inProgress.set(false)
    }

    /**
     * Behaves like pause apart from the reported status; the whisper stream is not ended here.
     */
    override fun stop() {
        stopTimer()
        sendUpdate(RecorderStatus.STOPPED)
        inProgress.set(false)
    }

    override fun finish() {
        stopTimer()
        // isFinishing is set before inProgress is cleared, so the loop's last chunk ends the stream.
        isFinishing.set(true)
        inProgress.set(false)
        // The running loop passes on its last audio first; the stream ends after it.
        CoroutineScope(Dispatchers.Default).launch {
            // The lock makes this wait for any running loop. If that loop's last drain already
            // called setFinish, isFinishing is false and nothing more is sent. With no loop
            // running, this coroutine sends the end marker itself.
            recordLock.withLock { if (isFinishing()) setFinish() }
        }
    }

    private fun isInProgress(): Boolean = inProgress.get()
    private fun isFinishing(): Boolean = isFinishing.get()

    private fun sendData(
        samples: FloatArray,
        isLastSample: Boolean = false,
    ) {
        whisperManager.writeBuffer(samples, isLastSample)
    }

    private fun sendUpdate(status: RecorderStatus) {
        whisperManager.whisper.setStatus((status))
    }

    @SuppressLint("MissingPermission")
    private fun record() {
        try {
            val sampleRate = 16000
            // The platform minimum size serves both as the AudioRecord buffer and as the chunk
            // size for each read.
            val bufferSize =
                AudioRecord.getMinBufferSize(
                    sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                )
            val audioRecord =
                AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                )

            try {
                audioRecord.startRecording()

                // 16,000 samples/s × 2 bytes × 5 s = 160,000 bytes. A drain at each third second
                // normally leaves it holding about 96,000 bytes plus one chunk.
                val bufferRealtime = ByteBuffer.allocateDirect(5 * sampleRate * 2) // 5 seconds

                val audioData = ByteArray(bufferSize)
                var totalBytesRead = 0
                var previousTime = 0

                // The loop ends once recording stops; what is left in the buffer is passed on after it.
                while (isInProgress()) {
                    // Blocks until a chunk is ready. Zero or a negative error code breaks out of
                    // the loop, and the partial buffer is still drained after it.
                    val bytesRead = audioRecord.read(audioData, 0, bufferSize)
                    if (bytesRead <= 0) {
                        Log.d(TAG, "AudioRecord error, bytes read: $bytesRead")
                        break
                    }
                    // Store audio data in bufferRealtime
                    bufferRealtime.put(audioData, 0, bytesRead)
                    readSpeakingBuffer(audioData, bytesRead)
                    totalBytesRead += bytesRead

                    // Time counts from the start of this loop, so second 0 never drains. For
                    // example, 96,000 bytes gives 96,000 / 32,000 = 3, a new multiple of 3, so the
                    // buffer drains; 64,000 bytes gives 2, so it does not.
                    val currentTime = totalBytesRead / (sampleRate * 2) // Get current time in seconds
                    if (previousTime != currentTime) {
                        previousTime = currentTime
                        if (currentTime % 3 == 0) {
                            processBuffer(bufferRealtime)
                        }
                    }
                }

                // Pass on the audio read since the last drain, ending the stream when finishing.
                processBuffer(bufferRealtime)
            } finally {
                // The nested finally lets release run even if stop throws.
                try {
                    audioRecord.stop()
                } finally {
                    audioRecord.release()
                }
            }
        } catch (e: Exception) {
            // inProgress is left as it is here; the coroutine in start clears it once record
            // returns.
            Log.e(TAG, "Error...", e)
            stopTimer()
            sendUpdate(RecorderStatus.STOPPED)
        }
    }

    private fun processBuffer(bufferRealtime: ByteBuffer) {
        // flip sets the limit to the bytes written and the position to 0, so only audio written
        // since the last drain is read.
        bufferRealtime.flip()
        bufferRealtime.order(ByteOrder.nativeOrder())
        // Each sample takes two bytes, so 96,000 bytes become 48,000 floats. Dividing by 32768
        // maps −32768 to −1.0 and 32767 to just under 1.0.
        val shortBuffer = bufferRealtime.remaining() / 2
        val floatArray =
            FloatArray(shortBuffer) {
                bufferRealtime.getShort() / 32768.0f
            }
        // clear rewinds the buffer for the next writes, and the byte order set above stays in
        // effect.
        bufferRealtime.clear()
        sendDataBasedOnStatus(floatArray)
    }

    /**
     * An odd trailing byte is dropped, since asShortBuffer covers only whole 16-bit values.
     */
    private fun checkVadProcess(audioData: ByteArray, bytesRead: Int): Boolean {
        val shortAudioData =
            ByteBuffer
                .wrap(audioData, 0, bytesRead)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
        val shortArray = ShortArray(shortAudioData.remaining())
        shortAudioData.get(shortArray)
        return vad.isSpeech(shortArray)
    }

    private fun sendDataBasedOnStatus(floatArray: FloatArray) {
        // While finishing, the chunk goes out first and the empty end marker follows it, which
        // keeps the stream in order.
        if (isFinishing()) {
            sendData(floatArray)
            setFinish()
            return
        }
        sendData(floatArray)
    }

    /**
     * An empty array flagged isLastSample marks the end of the stream. Clearing isFinishing
     * afterwards lets start run again.
     */
    private fun setFinish() {
        sendData(FloatArray(0), isLastSample = true)
        sendUpdate(RecorderStatus.FINISHED)
        isFinishing.set(false)
    }

    private fun calculateVolume(
        buffer: ByteArray,
        readSize: Int,
    ): Int {
        val referenceLevel = 90.0
        val maxAmplitude = 32767.0

        var sum = 0L
        var count = 0

        // Stepping by two and checking i + 1 skips an unpaired final byte, and each pair is
        // decoded little-endian into a signed sample. A square is at most 32768² = 1,073,741,824,
        // which fits in an Int.
        for (i in 0 until readSize step 2) {
            if (i + 1 < readSize) {
                val sample = ((buffer[i + 1].toInt() shl 8) or (buffer[i].toInt() and 0xFF)).toShort()
                sum += sample * sample
                count++
            }
        }

        if (count == 0) return 0

        // For example, RMS 32767 gives 0 dB, then (0 + 90) / 90 = 1.0, so 100. RMS near 1036 gives
        // about −30 dB, then 60 / 90, so 66. Silence gives RMS 0, and log10 returns −∞, which
        // toInt turns into Int.MIN_VALUE and coerceIn raises to 0.
        val rms = sqrt(sum.toDouble() / count)
        val dB = 20 * log10(rms / maxAmplitude)
        val normalizedDb = (dB + referenceLevel) / referenceLevel

        return (normalizedDb * 100).toInt().coerceIn(0, 100)
    }

    private fun detectSpeakingLevel(volume: Int): SpeakingLevel =
        when {
            // The bands sit on the 0–100 scale; for example, 66 falls in MEDIUM.
            volume <= 20 -> SpeakingLevel.SILENCE
            volume <= 50 -> SpeakingLevel.LOW
            volume <= 80 -> SpeakingLevel.MEDIUM
            else -> SpeakingLevel.LOUD
        }

    /**
     * Computes a weighted mean with weights 1 to n, the newest value heaviest. For 30, 60 and 90
     * it gives (30 + 120 + 270) / 6 = 70, with integer division truncating.
     */
    private fun smoothVolume(volume: Int): Int {
        if (volumeHistory.size >= 10) volumeHistory.removeFirst()
        volumeHistory.add(volume)
        return volumeHistory
            .mapIndexed { index, value -> value * (index + 1) }
            .sum() / volumeHistory.indices.sumOf { it + 1 }
    }

    companion object {
        private const val SPEAKING_THRESHOLD_LOW = 1000
        private const val SPEAKING_THRESHOLD_MEDIUM = 5000
        private const val SPEAKING_THRESHOLD_LOUD = 9000
        const val TAG = "Recorder"
    }
}
