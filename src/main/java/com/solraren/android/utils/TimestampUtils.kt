/*
 * Converts a millisecond count into a protobuf Timestamp made of whole seconds plus the leftover
 * nanoseconds.
 */
package com.solraren.android.utils

import com.google.protobuf.Timestamp

import java.util.concurrent.TimeUnit

internal fun toTimestamp(timestamp: Long): Timestamp {
  val seconds = TimeUnit.MILLISECONDS.toSeconds(timestamp)
  // For 1500 ms this gives seconds 1, a remainder of 500 ms and nanos 500000000.
  val nanoseconds =
    TimeUnit.MILLISECONDS.toNanos(
      timestamp - TimeUnit.SECONDS.toMillis(seconds),
    ).toInt()

  return Timestamp.newBuilder()
    .setSeconds(seconds)
    .setNanos(nanoseconds)
    .build()
}
