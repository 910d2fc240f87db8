/*
 * Two-case result type that carries either the data or a typed error.
 */
package wbmd.mobile.docscribe.data

sealed interface DataResult<out D, out E : Error> {
    data class Success<out D, out E : Error>(val data: D): DataResult<D, E>

    data class Failure<out D, out E : Error>(val error: E): DataResult<D, E>
}
