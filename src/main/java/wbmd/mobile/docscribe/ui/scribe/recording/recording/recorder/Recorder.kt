/*
 * Adds a shorthand check for whether a SpeakingLevel is SILENCE.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

fun SpeakingLevel.isSilence(): Boolean = this == SpeakingLevel.SILENCE
