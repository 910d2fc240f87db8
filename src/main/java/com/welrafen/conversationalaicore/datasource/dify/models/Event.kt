package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A named event with its data.
 *
 * @property name The event name.
 * @property data The event data.
 */
@Serializable
data class Event(@SerialName("event") val name: String = "", val data: String = "")
