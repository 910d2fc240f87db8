/*
 * Runs the given suspending API call inline and returns its result unchanged.
 */
package wbmd.mobile.nativearticles.domain.engagement

internal suspend inline fun <T> safeExecuteApiCall(crossinline apiCall: suspend () -> T): T {
    return apiCall()
}
