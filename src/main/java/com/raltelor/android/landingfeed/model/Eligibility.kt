package com.raltelor.android.landingfeed.model

import java.io.Serializable

/**
 * Eligibility/ CME Credit Type
 * @param type credit type name
 * @param credits credit value associated with a type
 */
open class Eligibility(
        val type: String? = null,
        val credits: Float? = null
): Serializable
