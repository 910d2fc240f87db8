package com.welrafen.podcasts.api

/**
 * AppError is a sealed class representing various error types that can occur in the application.
 */
sealed class AppError : Exception() {

    /**
     * Represents a parsing error in the application.
     *
     * @param errorMessage The error message describing the parsing error.
     */

    class Parsing(val errorMessage: String?) : AppError()

    /**
     * Represents a timeout error in the application.
     *
     * @param errorMessage The error message describing the timeout error.
     */
    class Timeout(val errorMessage: String?) : AppError()

    /**
     * Represents a network unreachable error in the application.
     *
     * @param errorMessage The error message describing the network unreachable error.
     */
    class NetworkUnreachable(val errorMessage: String?) : AppError()

}
