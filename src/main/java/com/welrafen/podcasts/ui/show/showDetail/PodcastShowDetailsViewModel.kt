package com.welrafen.podcasts.ui.show.showDetail

/**
 * Compile-time constant, private to this file.
 */
private const val NO_OF_EPISODES_TO_BE_LISTED = 7
