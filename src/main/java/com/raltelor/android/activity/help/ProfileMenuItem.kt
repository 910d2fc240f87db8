package com.raltelor.android.activity.help

/**
 * Only text and isLogOut may change after construction.
 */
class ProfileMenuItem(
    var text: String = "",
    var isLogOut: Boolean = false,
    val isInvites: Boolean = false,
    val isToggle: Boolean = false,
    /**
     * Indicates whether the menu item has a text-only format.
     */
    val isSingleText: Boolean = false,
    val subText: String? = null
)
