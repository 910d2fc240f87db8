package com.raltelor.android.contentviewer

/** Text sizes of the content screens, by the reader's text-size setting (-1: not set). */
object ContentUtils {
    private val FONT_SIZES = floatArrayOf(14f, 16f, 18f, 22f)

    @JvmStatic
    fun getTextFontSize(textSizeIndex: Int): Float = FONT_SIZES[if (textSizeIndex in FONT_SIZES.indices) textSizeIndex else 1]
}
