package com.welrafen.podcasts.api

/**
 * DataResource is a sealed class representing the state of a data fetching operation.
 * It can be in one of three states: Success, Failure, or Loading.
 *
 * @param T The type of data being fetched.
 */
sealed class DataResource<out T> {

    /**
     * Represents a successful data fetching operation.
     *
     * @param value The fetched data.
     */
    data class Success<T>(val value: T) : DataResource<T>()

    /**
     * Represents a failed data fetching operation.
     *
     * @param error The error that occurred during the data fetching operation.
     */
    data class Failure(val error: AppError) : DataResource<Nothing>()

    /**
     * Represents a data fetching operation that is currently in progress.
     */
    object Loading : DataResource<Nothing>()
}
