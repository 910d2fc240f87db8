/*
 * Serializable holder of optional extra data, where every field defaults to null when its key is
 * absent.
 */
package com.welrafen.ads.formulary.model

import kotlinx.serialization.Serializable

@Serializable
data class ExtraObject(
    val hpName: String? = null,
    val actDtls: List<ActDetails>? = null,
    val nid: String? = null,
    val actInst: String? = null,
    val invitationCount: Int? = null,
    val isValidEmail: Int?=null
)
