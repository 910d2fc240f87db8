/*
 * Derives the mic icon, the animation state, boolean checks and the next state from a
 * RecordingStatus. toggle drives the start/pause button: it switches between recording and paused,
 * and a not-started recording starts.
 */
package wbmd.mobile.docscribe.extensions

import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingStatus
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus

val RecordingStatus.toImage
	get() = when (this) {
		// Only the paused state shows the muted icon; not-started and recording share the plain
		// mic.
		RecordingStatus.PAUSED -> R.drawable.mic_mute
		RecordingStatus.NOT_STARTED -> R.drawable.mic
		RecordingStatus.RECORDING -> R.drawable.mic
	}

val RecordingStatus.isNotStarted
	get() = this == RecordingStatus.NOT_STARTED

val RecordingStatus.isPaused
	get() = this == RecordingStatus.PAUSED

val RecordingStatus.isRecording
	get() = this == RecordingStatus.RECORDING

val RecordingStatus.toAnimationStatus
	get() = when (this) {
		RecordingStatus.PAUSED -> AnimationStatus.PAUSED
		RecordingStatus.NOT_STARTED -> AnimationStatus.NOT_STARTED
		RecordingStatus.RECORDING -> AnimationStatus.ACTIVE
	}

fun RecordingStatus.toggle() =
	when (this) {
		// Starting for the first time and resuming both move to RECORDING, so the same action
		// handles both.
		RecordingStatus.PAUSED, RecordingStatus.NOT_STARTED -> RecordingStatus.RECORDING
		RecordingStatus.RECORDING -> RecordingStatus.PAUSED
	}
