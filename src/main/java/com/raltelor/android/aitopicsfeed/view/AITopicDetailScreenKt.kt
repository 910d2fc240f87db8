package com.raltelor.android.aitopicsfeed.view

import androidx.compose.runtime.State

// Small helpers that read values from Compose state holders for the AI topic detail screen.

private fun readBooleanState(state: State<Boolean>): Boolean {
    // Reading value during composition makes the caller recompose when this state changes.
    return state.value
}

private fun readNullableIntState(state: State<Int?>): Int? {
    return state.value
}

private fun readIntState(state: State<Int>): Int {
    return state.value
}
