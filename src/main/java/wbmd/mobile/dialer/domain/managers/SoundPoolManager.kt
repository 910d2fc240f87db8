/*
 * Plays call sounds: a looping ring and a one-shot disconnect from a single-stream SoundPool, plus
 * short keypad tones from a new ToneGenerator for each press. Both samples load asynchronously in
 * init. If a ring is requested before the ring sample is ready, the request is saved and the load
 * listener replays it. The playing flag stops the ring from starting twice and blocks the
 * disconnect sound while ringing. After release the pool is null, so later pool calls do nothing.
 */
package wbmd.mobile.dialer.domain.managers

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.media.ToneGenerator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.ui.screens.dialpad.IToneGenerator
import wbmd.mobile.dialer.ui.screens.dialpad.NumPadKeys
import wbmd.mobile.dialer.ui.screens.dialpad.ToneGeneratorWrapper
import wbmd.mobile.dialer.ui.screens.dialpad.getDialTone

class SoundPoolManager(context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING).toFloat()
    private val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING).toFloat()
    /**
     * Computed once at construction; for example, ring volume 5 of max 7 gives about 0.71, and
     * later changes to the ring volume are not picked up.
     */
    private val volume: Float = actualVolume / maxVolume
    private var soundPool: SoundPool? = SoundPool.Builder().setMaxStreams(1).build()

    private var ringingSoundId: Int = 0
    private var disconnectSoundId: Int = 0
    private var ringingStreamId: Int = 0
    private var playing = false
    private var loaded = false
    private var playingCalled = false


    init {
        // Start ringing once loading completes if it was requested earlier
        soundPool?.setOnLoadCompleteListener { _, sampleId, _ ->
            if (sampleId != ringingSoundId) return@setOnLoadCompleteListener
            loaded = true
            // Runs once per loaded sample; loaded turns true when the ring sample finishes,
            // and a ring request made before that is replayed here.
            if (playingCalled) {
                playRinging()
                playingCalled = false
            }
        }

        // load returns sample IDs at once, but decoding finishes later and fires the listener
        // registered above.
        soundPool?.let { pool ->
            ringingSoundId = pool.load(context, R.raw.ring, 1)
            disconnectSoundId = pool.load(context, R.raw.disconnect, 1)
        }
    }

    fun playRinging() {
        // Loop -1 repeats until stopRinging, which needs the saved stream ID.
        if (loaded && !playing) {
            soundPool?.let { pool ->
                ringingStreamId = pool.play(ringingSoundId, volume, volume, 1, -1, 1f)
            }
            playing = true
        } else {
            // Deferred until the ring sample loads, when the listener calls playRinging again.
            playingCalled = true
        }
    }

    fun stopRinging() {
        if (playing) {
            soundPool?.stop(ringingStreamId)
            playing = false
        }
    }

    fun playDisconnect() {
        // Loop count 0 plays the disconnect sound once.
        if (loaded && !playing) {
            soundPool?.play(disconnectSoundId, volume, volume, 1, 0, 1f)
            playing = false
        }
    }

    fun playKeypadTone(key: NumPadKeys) {
        // Read fresh on every key press, unlike the volume field fixed at construction.
        val vol = audioManager.getStreamVolume(AudioManager.STREAM_RING)
        val toneGenerator = getToneGenerator(vol)
        toneGenerator.stopTone()
        // The tone lasts 100 ms, and the generator is released 200 ms later on the main thread,
        // after the tone has ended.
        toneGenerator.startTone(getDialTone(key), 100)
        CoroutineScope(Dispatchers.IO).launch {
            delay(200)
            withContext(Dispatchers.Main) {
                toneGenerator.release()
            }
        }
    }

    private fun getToneGenerator(volume: Int): IToneGenerator {
        // Scales the stream index into ToneGenerator's volume range; for example, index 5 becomes
        // 35.
        return ToneGeneratorWrapper(ToneGenerator(AudioManager.STREAM_MUSIC, volume * 7))
    }

    /**
     * The played/loaded flags are not reset, but with soundPool null every later play or stop
     * skips the pool.
     */
    fun release() {
        soundPool?.let { pool ->
            pool.unload(ringingSoundId)
            pool.unload(disconnectSoundId)
            pool.release()
        }
        soundPool = null
    }
}
