/*
 * The phase of an ApiResponse: loaded, failed or still in progress.
 */
package wbmd.mobile.sso.shared.api.manager

enum class ApiResponseStatus {
    SUCCESS,
    ERROR,
    LOADING
}
