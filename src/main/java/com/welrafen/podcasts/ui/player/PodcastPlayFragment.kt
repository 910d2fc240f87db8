package com.welrafen.podcasts.ui.player

/**
 * Private to this file.
 */
private const val NO_OF_EPISODES_TO_BE_LISTED = 3
