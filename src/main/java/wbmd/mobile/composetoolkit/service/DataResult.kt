/*
 * Either Success carrying data or Failure carrying an Error-bounded error.
 */
package wbmd.mobile.composetoolkit.service

sealed interface DataResult<D, E: Error> {
    data class Success<D, E: Error>(val data: D) : DataResult<D, E>
    data class Failure<D, E: Error>(val error: E) : DataResult<D, E>
}
