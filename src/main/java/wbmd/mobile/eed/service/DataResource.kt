/*
 * Result wrapper for flows: Success holds a value, Failure holds an AppError, and Loading carries
 * no data.
 */
package wbmd.mobile.eed.service

sealed class DataResource<out T> {

    data class Success<out T>(val value: T) : DataResource<T>()
    data class Failure(val error: AppError) : DataResource<Nothing>()
    object Loading : DataResource<Nothing>()
}
