package com.beltenex.networkgate.api

/**
 * Service code for NetworkGate API (e.g. "msp").
 */
enum class ServiceCode(val value: String) {
    /**
     * The lowercase value is the string form; the enum name is not.
     */
    MSP("msp"),
}
