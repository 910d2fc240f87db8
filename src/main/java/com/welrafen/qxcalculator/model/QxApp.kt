package com.welrafen.qxcalculator.model

/**
 * Lists the two app variants, each with a lowercase name.
 */
enum class QxApp(name: String) {
    QXMD("qxmd"),
    RALTELOR("raltelor");
}
