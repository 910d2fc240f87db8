/*
 * Closed set of error kinds; each keeps its text in errorMessage, not Exception.message.
 */
package com.raltelor.android.util

sealed class AppError : Exception() {
    class Timeout(val errorMessage: String?) : AppError()
    class Parsing(val errorMessage: String?) : AppError()
    class NetworkUnreachable(val errorMessage: String?) : AppError()
}
