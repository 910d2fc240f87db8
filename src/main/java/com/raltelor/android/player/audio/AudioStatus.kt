/*
 * Lists the audio playback states, grouped by the predicates in AudioStatusKt.
 */
package com.raltelor.android.player.audio

enum class AudioStatus {
    Loading,
    Inactive,
    Initialising,
    Initialised,
    Preparing,
    Play,
    Pause,
    Error
}
