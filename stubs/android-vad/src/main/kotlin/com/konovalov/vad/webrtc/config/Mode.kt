// Stand-in for the WebRTC VAD library's aggressiveness setting (com.konovalov.vad.webrtc.config).
package com.konovalov.vad.webrtc.config

enum class Mode(val value: Int) {
    NORMAL(0),
    LOW_BITRATE(1),
    AGGRESSIVE(2),
    VERY_AGGRESSIVE(3),
}
