package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

// The first measured height is kept as the reference; a smaller height later means the keyboard is shown
internal class HeightChangeHandler(
    private val height: MutableIntState,
    private val isKeyboardVisible: MutableState<Boolean>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Zero means no height has been measured yet, so the first call only records it. Example:
        // 2000 then 1200 means shown, and a later 2000 means hidden again.
        if (height.value == 0) height.value = size.height
        else isKeyboardVisible.value = size.height < height.value
    }
}
