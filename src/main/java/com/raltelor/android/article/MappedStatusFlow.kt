/*
 * Presents a Flow of AudioStatus as a Flow of AudioPlayerStatus without buffering.
 */
package com.raltelor.android.article

import com.raltelor.android.player.audio.AudioStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.nativearticles.domain.audio.AudioPlayerStatus

class MappedStatusFlow(private val flow: Flow<AudioStatus>) : Flow<AudioPlayerStatus> {
    override suspend fun collect(collector: FlowCollector<AudioPlayerStatus>) {
        // Each collection subscribes to the source flow, and every value is mapped before it
        // reaches the collector.
        flow.collect(MappedStatusCollector(collector))
    }
}
