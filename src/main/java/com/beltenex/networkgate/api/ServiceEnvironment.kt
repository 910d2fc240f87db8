package com.beltenex.networkgate.api

/**
 * Environment for NetworkGate API.
 * Maps to base URL: https://www[urlPrefix].gateway.example
 */
enum class ServiceEnvironment(val urlPrefix: String) {
    /**
     * Each prefix carries its own leading dot because it is appended straight after "www".
     */
    QA00(".qa00"),
    QA01(".qa01"),
    QA02(".qa02"),
    QA03(".qa03"),
    PERF(".perf"),
    DEV04(".dev04"),
    DEV05(".dev05"),
    /**
     * An empty prefix yields the bare www host.
     */
    PRODUCTION(""),
}
