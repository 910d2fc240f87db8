/*
 * Three failure kinds, each holding an optional message, that safeApiCall maps caught exceptions
 * into.
 */
package wbmd.mobile.eed.service

sealed class AppError : Exception() {

    class NetworkUnreachable(val errorMessage: String?) : AppError()

    class Timeout(val errorMessage: String?) : AppError()

    class Parsing(val errorMessage: String?) : AppError()
}
