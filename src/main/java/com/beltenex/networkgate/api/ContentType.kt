package com.beltenex.networkgate.api

/**
 * Content types supported by NetworkGate API. Written from its caller (the podcast hub host, which
 * sends ContentType.PODCASTS.value): only that entry is asked for.
 */
enum class ContentType(val value: String) {
    PODCASTS("podcasts")
}
