package com.welrafen.conversationalai.ui.utils

/** Direction of the detected scroll. */
enum class ScrollDirection { UP, DOWN }
