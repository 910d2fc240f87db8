package com.raltelor.android.activity.saved.model

import java.io.Serializable

/**
 * Blanket class, which is used to keep information about Tab Layout data.
 *
 * @property name - the name of the tab element
 * @property isSelected - identify if the tab is selected
 * @property isUpdatable - identify if the tab is updatable
 */
open class TabLayoutElement(val name: String, var isSelected: Boolean = false, var isUpdatable: Boolean = false) : Serializable
