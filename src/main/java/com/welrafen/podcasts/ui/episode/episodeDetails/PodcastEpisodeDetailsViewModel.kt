package com.welrafen.podcasts.ui.episode.episodeDetails

/**
 * Fixed count of episodes to list, visible only inside this file.
 */
private const val NO_OF_EPISODES_TO_BE_LISTED = 6
