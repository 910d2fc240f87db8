/*
 * Loading, Success with a value, or Failure with an AppError; out variance lets Loading and
 * Failure fit any T.
 */
package com.raltelor.android.util

sealed class DataResource<out T> {
    object Loading : DataResource<Nothing>()

    data class Success<out ValueType>(
        val value: ValueType,
    ) : DataResource<ValueType>()

    data class Failure(
        val error: AppError,
    ) : DataResource<Nothing>()
}
