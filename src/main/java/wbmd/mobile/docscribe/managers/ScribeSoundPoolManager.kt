package wbmd.mobile.docscribe.managers

import android.content.Context
import android.media.AudioManager
import android.media.RingtoneManager
import android.media.SoundPool
import android.media.ToneGenerator

import wbmd.mobile.docscribe.utils.IToneGenerator
import wbmd.mobile.docscribe.utils.ToneGeneratorWrapper

class ScribeSoundPoolManager(val context: Context) {
    private var soundPool: SoundPool? = null

    private var playingCalled: Boolean = false
    private var playing: Boolean = false
    private var loaded: Boolean = false
    private val actualVolume: Float
    private val maxVolume: Float
    private val volume: Float
    private val audioManager: AudioManager

    /**
     * Ring volume is sampled once at construction, e.g. index 5 of max 7 gives about 0.71. Later
     * changes to ring volume are not picked up.
     */
    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Current volume Index of particular stream type.
        actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING).toFloat()

        // Maximum volume Index of particular stream type.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING).toFloat()

        // Volume (0 --> 1)
        volume = actualVolume / maxVolume

        // Create the sound pool and track when a sound has loaded
        soundPool = SoundPool.Builder().setMaxStreams(1).build()
        soundPool?.setOnLoadCompleteListener { _: SoundPool?, _: Int, _: Int ->
            loaded = true
        }
    }

    // play user chosen notification sound
    fun playNotificationSound() {
        // Any exception from resolving or playing the default notification sound is printed and
        // swallowed, so callers never see it.
        try {
            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(context, notification)
            r.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // create a tone generator
    private fun getToneGenerator(volumeLevel: Int): IToneGenerator {
        // ToneGenerator volume runs 0 to 100, so level 14 gives 98.
        return ToneGeneratorWrapper(ToneGenerator(AudioManager.STREAM_MUSIC, volumeLevel * 7))
    }

    // release sound pool
    fun release() {
        // Nulling after release makes repeat calls do nothing.
        soundPool?.release()
        soundPool = null
    }

    // stop
    fun emergencyStop() {

    }
}
