/*
 * Keeps font resource ids as Ints, one per weight, so the font choice stays Serializable.
 */
package com.welrafen.conversationalai.data

import java.io.Serializable

data class ConversationalAIFontsRes(
    val medium: Int,
    val semiBold: Int,
    val bold: Int
) : Serializable
