/*
 * Signals that VideoManager publishes through playerLifecycleState, starting at NONE.
 */
package com.welrafen.uicomponents.components.video

enum class VideoState {

    NONE,
    RESUME,
    PAUSE,
    /**
     * Emitted when the network returns after a recorded loss.
     */
    RECREATE_MEDIA_PLAYER,
    CHECK_MEDIA_PLAYER_VISIBILITY
}
