package com.welrafen.registration.model

/**
 * States a NetworkState can be in.
 */
enum class Status {
    SUCCESS,
    RUNNING,
    RUNNING_LOADING,
    FAILED
}
