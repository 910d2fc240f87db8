package com.welrafen.qxcalculator.model.download

/**
 * Enumerates PDF download types, either AIRQ or NONE.
 */
enum class DownloadPdfType {
    AIRQ,
    NONE
}
