package com.beltenex.raltelor.live.explorelivevents.exceptions

/**
 * Thrown when the host has not supplied a listener an action needs.
 */
class UnimplementedListenerException(message: String) : RuntimeException(message)
