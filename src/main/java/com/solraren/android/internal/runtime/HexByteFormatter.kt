package com.solraren.android.internal.runtime

/*
 * Formats a byte as at least two lowercase hex digits.
 */
internal val HexByteFormatter: (Number) -> String = { String.format("%02x", it.toByte()) }
