/*
 * Pairs an Int type with any object; Java serialization fails if obj isn't serializable.
 */
package com.welrafen.podcasts.modelkt

import java.io.Serializable

data class PodcastPlayModel(val type: Int, val obj: Any?) : Serializable
