// Stand-in for com.konovalov.vad.webrtc.VadWebRTC (native WebRTC voice-activity detector):
// decides speech by the RMS energy of the frame, with the same speech/silence durations.
package com.konovalov.vad.webrtc

import com.konovalov.vad.webrtc.config.FrameSize
import com.konovalov.vad.webrtc.config.Mode
import com.konovalov.vad.webrtc.config.SampleRate
import kotlin.math.sqrt

class VadWebRTC(
    var sampleRate: SampleRate,
    var frameSize: FrameSize,
    var mode: Mode,
    var speechDurationMs: Int = 0,
    var silenceDurationMs: Int = 0,
) {
    private var speechMs = 0
    private var silenceMs = 0
    private var speaking = false

    /** True once speech has lasted [speechDurationMs], false once silence has lasted [silenceDurationMs]. */
    fun isSpeech(audioData: ShortArray): Boolean {
        if (audioData.isEmpty()) return speaking
        var sum = 0.0
        for (s in audioData) sum += s.toDouble() * s
        val rms = sqrt(sum / audioData.size)
        val frameMs = audioData.size * 1000 / sampleRate.value
        // A more aggressive mode needs a louder frame to call it speech.
        val threshold = 300.0 + 200.0 * mode.value
        if (rms >= threshold) {
            speechMs += frameMs
            silenceMs = 0
            if (speechMs >= speechDurationMs) speaking = true
        } else {
            silenceMs += frameMs
            speechMs = 0
            if (silenceMs >= silenceDurationMs) speaking = false
        }
        return speaking
    }

    fun close() = Unit
}
