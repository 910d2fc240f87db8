package com.welrafen.ads.formulary.model

import kotlinx.serialization.Serializable

/**
 * Serializable holder whose four nullable string fields all default to null.
 */
@Serializable
data class ActDetails(
    val a: String? = null,
    val i: String? = null,
    val j: String? = null,
    val ct: String? = null,
)
