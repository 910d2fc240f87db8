// Stand-in for the analytics SDK's time extension (absent).
package com.solraren.core.util.extensions

import com.google.protobuf.Timestamp
import java.util.Date

fun Timestamp.toDate(): Date = Date(seconds * 1000 + nanos / 1_000_000)
