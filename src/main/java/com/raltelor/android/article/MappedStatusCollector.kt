/*
 * Wraps a library collector so that each app AudioStatus is translated to an AudioPlayerStatus
 * before it is emitted downstream.
 */
package com.raltelor.android.article

import com.raltelor.android.player.audio.AudioStatus
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.nativearticles.domain.audio.AudioPlayerStatus

class MappedStatusCollector (private val collector: FlowCollector<AudioPlayerStatus>) : FlowCollector<AudioStatus> {
    override suspend fun emit(value: AudioStatus) {
        // The five known statuses map one-to-one by name, and any other AudioStatus value becomes
        // Inactive.
        val mappedStatus = when(value) {
            AudioStatus.Preparing -> AudioPlayerStatus.Preparing
            AudioStatus.Play -> AudioPlayerStatus.Play
            AudioStatus.Pause -> AudioPlayerStatus.Pause
            AudioStatus.Error -> AudioPlayerStatus.Error
            AudioStatus.Inactive -> AudioPlayerStatus.Inactive
            else -> AudioPlayerStatus.Inactive
        }
        collector.emit(mappedStatus)
    }
}
