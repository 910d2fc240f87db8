// Stand-in for the WebRTC VAD library's sample-rate setting (com.konovalov.vad.webrtc.config).
package com.konovalov.vad.webrtc.config

enum class SampleRate(val value: Int) {
    SAMPLE_RATE_8K(8000),
    SAMPLE_RATE_16K(16000),
    SAMPLE_RATE_32K(32000),
    SAMPLE_RATE_48K(48000),
}
