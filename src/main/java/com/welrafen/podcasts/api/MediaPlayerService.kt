package com.welrafen.podcasts.api

/**
 * A constant representing an undetermined speed value.
 */
const val UNDETERMINED_SPEED = -1f
