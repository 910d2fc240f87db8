/*
 * Sorts failures into Local and Network kinds; Network covers HTTP status with optional
 * ErrorResponse, serialization, no internet, timeout and unknown.
 */
package wbmd.mobile.composetoolkit.service

sealed interface DataError: Error {
    sealed class Local: DataError
    sealed class Network: DataError {
        data class HttpError(
            val code: Int,
            val errorResponse: ErrorResponse?
        ) : Network()

        data object Serialization: Network()

        data object Unknown: Network()

        data object NoInternet: Network()

        data object RequestTimeout: Network()
    }
}
