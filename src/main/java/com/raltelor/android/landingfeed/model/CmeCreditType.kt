/*
 * Holds a CME credit type's optional ID, name and credit amount; Java-serializable.
 */
package com.raltelor.android.landingfeed.model

import java.io.Serializable

data class CmeCreditType(
        val creditTypeID : Int? = null,
        val creditTypeName: String? = null,
        val cmeCredits: Float? = null) : Serializable
