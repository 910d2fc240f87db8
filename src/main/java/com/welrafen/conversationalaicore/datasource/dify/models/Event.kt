package com.welrafen.conversationalaicore.datasource.dify.models

/**
 * A named event with its data.
 *
 * @property name The event name.
 * @property data The event data.
 */
data class Event(val name: String = "", val data: String = "")
