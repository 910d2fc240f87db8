/*
 * Playback states; each TogglePlayback chooses its action from the current one.
 */
package wbmd.mobile.nativearticles.domain.audio

enum class AudioPlayerStatus {
    Inactive,
    Preparing,
    Play,
    Pause,
    Error
}
