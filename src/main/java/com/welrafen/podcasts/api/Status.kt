package com.welrafen.podcasts.api

/**
 * Enum class for status codes used to manage running, success and failed states
 */
enum class Status {
    /**
     * RUNNING while work is in flight, then SUCCESS or FAILED.
     */
    RUNNING,
    SUCCESS,
    FAILED
}
